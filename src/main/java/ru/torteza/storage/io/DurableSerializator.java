/*
 * Keeps the main and backup files open and locked from construction until close, each through a
 * FileHolder opened with synchronous writes. A write serializes the object into memory and then
 * replaces the content of both files in turn. A read rewinds the main file and deserializes it,
 * falling back to the backup when that yields nothing. close releases both holders through
 * closeImpl, and the base class then releases and deletes the lock file.
 */
package ru.torteza.storage.io;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 *  Реализация сериализатора, в которой главный и резервные файлы открыты до закрытия.
 *  Внимание!!! После использования обязательно закрыть.
 */
public final class DurableSerializator extends BaseSerializator {
    
    private FileHolder mainFile;
    private FileHolder backupFile;
    
    public DurableSerializator(FileSet fileSet) throws WrongPathException, PathLockException {
        super(fileSet);
        try {
            this.mainFile = new FileHolder(new File(fileSet.getDir(), fileSet.getMainFile()));
            this.backupFile = new FileHolder(new File(fileSet.getDir(), fileSet.getBackupFile()));
        } catch (PathLockException | WrongPathException ex) {
            release();
            throw ex;
        }
    }
    
    @Override
    public void writeObjectImpl(Serializable obj) {
        writeObject(obj, mainFile);
        writeObject(obj, backupFile);
    }
    
    @Override
    public final Object readObjectImpl() {
        Object res = readObject(mainFile);
        if (res == null) {
            res = readObject(backupFile);
        }
        return res;
    }
    
    private void writeObject(Serializable object, FileHolder holder) {
        RandomAccessFile file = holder.getRandomAccessFile();
        ObjectOutputStream oos = null;
        try {
            // Truncating to zero also moves the file pointer to the start. The following write
            // therefore lands at offset 0, and no bytes of a longer previous object remain.
            file.setLength(0);
            // The object is serialized into memory and written with one call, so the file is
            // written only once the whole byte image exists.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            file.write(baos.toByteArray());
        } catch (IOException ex) {
            notifyException(ex);
        } finally {
            // Closing this stream affects only the in-memory buffer, and the held file stays open.
            closeQuetly(oos);
        }
    }
    
    private Object readObject(FileHolder holder) {
        Object res = null;
        File f = holder.getFile();
        // A missing or empty file yields null without reporting an error.
        if (f.isFile() && f.length() > 0) {
            RandomAccessFile raf = holder.getRandomAccessFile();
            ObjectInputStream ois = null;
            try {
                // Rewinds because the pointer sits wherever the last write or read left it.
                raf.seek(0);
                // RandomInputStream inherits a close that does nothing, so closing ois below
                // leaves the held file open for later calls.
                ois = new ObjectInputStream(new RandomInputStream(raf));
                
                // A truncated stream ends in EOFException, which is dropped silently and gives
                // null. Other read failures go to the error listener.
                res = ois.readObject();
            } catch (EOFException ex) {
            } catch (ClassNotFoundException | IOException ex) {
                notifyException(ex);
            } finally {
                closeQuetly(ois);
            }
        }
        return res;
    }    
    
    @Override
    public void closeImpl() throws IOException {
        release();
    }
    
    private void release() {
        if (mainFile != null) {
            mainFile.release();
        }
        if (backupFile != null) {
            backupFile.release();
        }        
    }
    
    @Override
    public String toString() {
        return "DurableSerializator{" + '}';
    }

    /**
     * Presents the held RandomAccessFile as an InputStream, reading one byte per call from the
     * file's current pointer.
     */
    private class RandomInputStream extends InputStream {
        
        private final RandomAccessFile file;
        
        public RandomInputStream(RandomAccessFile file) {
            this.file = file;
        }

        @Override
        public int read() throws IOException {
            return file.read();
        }        
    }                    
}
