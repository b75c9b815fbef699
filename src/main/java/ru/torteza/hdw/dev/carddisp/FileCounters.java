package ru.torteza.hdw.dev.carddisp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Реализация сервиса <code>Counters</code> с использованием файла
 *  для сохранения в постоянной памяти изменения количества карт в секциях кардридера.
 *
 */
public class FileCounters implements Counters {
    /** Фйал для хранения */
    private File file;

    /** Конструктор
     *
     * @param file Фйал для хранения данных
     */
    public FileCounters(File file) {
        if (file == null)
            throw new NullPointerException("File is null");
        this.file = file;
    }

    @Override
    public BoxContent get() {
        // A missing or empty file or an object of another type ends in a zero
        // BoxContent. That zero content is then written back over the file.
        // Data that cannot be read raises an exception and leaves the file as it is.
        if (file.isFile() && file.length() > 0) {
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                Object obj = ois.readObject();
                if (obj != null && obj instanceof BoxContent) {
                    return (BoxContent) obj;
                }
            } catch (Exception ex) {
                throw new IllegalStateException("Cannot read counters file " + file, ex);
            } finally {
                closeQuetly(fis);
                closeQuetly(ois);
            }
        }

        BoxContent bc = new BoxContent();
        update(bc);
        return bc;
    }

    @Override
    public void update(BoxContent bc) {
        if (bc == null) {
            throw new NullPointerException("BoxContent is null");
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {

            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(bc);
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot write counters file " + file, ex);
        } finally {
            closeQuetly(fos);
            closeQuetly(oos);
        }
    }

    /** Безопасное закрытие ресурса
     *
     * @param closeable Закрываемый ресурс
     */
    protected void closeQuetly(Closeable closeable) {
        // A null resource is allowed, and close errors are ignored.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
            }
        }
    }
}
