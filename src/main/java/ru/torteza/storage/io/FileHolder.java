/*
 * Opens a file for read-write access and takes an exclusive lock on it through its channel. It
 * fails if this process or another one already holds the lock. With sync on, the mode is rwd, so
 * every content write reaches the storage device before returning. release frees the lock and
 * closes the file, ignoring errors.
 */
package ru.torteza.storage.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Упакованый файл, залоченный RandomAccessFile. Есть возможность освобождения.
 */
class FileHolder {

    private final File file;
    private final RandomAccessFile raf;
    private final FileLock lock;

    public FileHolder(File file) throws WrongPathException, PathLockException {
        this(file, true);
    }

    public FileHolder(File file, boolean sync) throws WrongPathException, PathLockException {
        this.file = file;
        String mode = sync ? "rwd" : "rw";
        try {
            raf = new RandomAccessFile(file, mode);
            FileChannel channel = raf.getChannel();
            try {
                // tryLock does not wait. An overlapping lock already held in this JVM throws
                // OverlappingFileLockException, which is reported as PathLockException. The file
                // is closed on each failure path, so no handle is left open.
                lock = channel.tryLock();
            } catch (OverlappingFileLockException ex) {
                try {
                    raf.close();
                } catch (IOException ex1) {
                }
                throw new PathLockException("Can't lock " + file.getAbsolutePath(), ex);
            } catch (IOException ex) {
                try {
                    raf.close();
                } catch (IOException ex1) {
                }
                // The outer catch turns this rethrown exception into WrongPathException, the same
                // as a failure to open the file.
                throw ex;
            }
            // tryLock возвращает null, если файл заблокирован другим процессом
            if (lock == null) {
                try {
                    raf.close();
                } catch (IOException ex1) {
                }
                throw new PathLockException("Can't lock " + file.getAbsolutePath());
            }
        } catch (IOException ex) {
            throw new WrongPathException("Can't open " + file.getAbsolutePath(), ex);
        }
    }

    public File getFile() {
        return file;
    }
        
    public RandomAccessFile getRandomAccessFile() {
        return raf;
    }

    public void release() {
        try {
            // The lock is released before the file is closed. A failure in either step is ignored,
            // so the other step still runs.
            lock.release();
        } catch (IOException ex) {
        }
        try {
            raf.close();
        } catch (IOException ex) {
        }
    }
}
