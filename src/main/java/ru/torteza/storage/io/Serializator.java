/*
 * Defines the readObject and writeObject contract for storing one object, and provides shared
 * stream helpers and a process-wide error listener. The helpers never throw. Failures go to
 * notifyException, and reading returns null, so callers see storage errors only through the
 * listener. By default the listener prints the stack trace.
 */
package ru.torteza.storage.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *  Сериализатор разных объектов.
 */
public abstract class Serializator implements Closeable {

    /**
     * The field is static, so one listener serves every serializator. Setting it to null silences
     * error reporting.
     */
    private static SerializatorErrorListener listener = new StdoutErrorListener();

    public static void setErrorListener(SerializatorErrorListener listener) {
        Serializator.listener = listener;
    }
    
    /**
     * Сообщить о гнилой операции с хранилищем.
     */
    protected static void notifyException(Exception ex) {
        if (listener != null)
            listener.onError(ex);
    }
        
    protected static Object readObjectByStream(File f) {
        Object res = null;
        // Missing, non-regular or zero-length files return null without any notification.
        // BaseSerializator.checkPath creates such empty files up front.
        if (f.isFile() && f.length() > 0) {
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                ois = new ObjectInputStream(fis);
                
                res = ois.readObject();
            } catch (ClassNotFoundException | IOException ex) {
                notifyException(ex);                
            } finally {
                BaseSerializator.closeQuetly(fis);
                BaseSerializator.closeQuetly(ois);
            }
        }
        return res;
    }

    protected static void writeObjectByStream(Serializable t, File f) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the file when it opens, so an earlier, longer value
            // leaves nothing behind.
            fos = new FileOutputStream(f);
            oos = new ObjectOutputStream(fos);

            oos.writeObject(t);
        } catch (IOException ex) {
            notifyException(ex);
        } finally {
            BaseSerializator.closeQuetly(fos);
            BaseSerializator.closeQuetly(oos);

        }
    }

    public abstract Object readObject();

    public abstract void writeObject(Serializable obj);
    
    
    private static class StdoutErrorListener implements SerializatorErrorListener {

        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
        }       
    }
}
