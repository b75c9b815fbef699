/*
 * Reads one object from a Serializator at most once and writes objects through it, caching the
 * last value written or defaulted.
 */
package ru.torteza.storage.io;

import java.io.Serializable;

/** Вспомогательный класс который тупо считавает/записывает один объект.
Исключительно для постоянства написания/чтения.    */
public class ObjectIO <T extends Serializable> {

    private T data;
    private boolean readed;
    private Serializator serilizator;

    public ObjectIO(Serializator serilizator) {
        if (serilizator == null){
            throw new NullPointerException("Serilizator must be set");
        }
        this.serilizator = serilizator;
    }

    public synchronized T read() {
        // readed is set before the read, so even a failed or null read is not repeated. Later
        // calls return data, which only write and read(def) assign.
        if (readed || data != null) {
            return data;
        }
        readed = true;
        T res = null;
        try {
             // A ClassCastException from the unchecked cast is swallowed, and the result stays
             // null.
             res = (T)serilizator.readObject();
        } catch (ClassCastException ex){

        }
        return res;
    }

    public synchronized T read(T def) {
        Serializable res = read();
        if (res == null) {
            res = def;
        }
        // The default is cached, so later reads return it without touching storage.
        data = (T)res;
        return data;
    }

    public synchronized void write(T t) {
        data = t;
        serilizator.writeObject(t);
    }
}
