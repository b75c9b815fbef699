/*
 * Writes each copy by opening the file in rwd mode, serializing the object into memory, sizing the
 * file to exactly that byte count, writing from the start and closing the file. Reading and the
 * backup fallback come from BaseSerializatorImpl.
 */
package ru.torteza.storage.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * Реализация сериализатора, в которой файл открывается и записывается заново при каждой записи.
 */
public final class SolidSerializator extends BaseSerializatorImpl {

    public SolidSerializator(FileSet fileSet) throws WrongPathException, PathLockException {
        super(fileSet);
    }

    @Override
    protected void writeObject(Serializable t, File f) {
        RandomAccessFile raf = null;
        ObjectOutputStream oos = null;
        try {
            raf = new RandomAccessFile(f, "rwd");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(t);
            // Setting the length cuts off the tail of a longer previous value: 500 old bytes
            // followed by 300 new ones leave a 300-byte file.
            raf.setLength(baos.size());
            // A freshly opened RandomAccessFile starts at offset 0, so these bytes replace the
            // content from the start.
            raf.write(baos.toByteArray());            
        } catch (IOException ex) {
            notifyException(ex);
        } finally {
            closeQuetly(oos);
            // The buffer stream and the file are closed separately, and errors on close are
            // ignored.
            closeQuetly(raf);
        }
    }

    @Override
    public String toString() {
        return "SolidSerializator{" + '}';
    }

}
