/*
 * Checks the directory and the main and backup files of a FileSet, creates any that are missing,
 * and then holds a lock file for as long as the serializator is open. The public writeObject and
 * readObject pass straight to the subclass hooks writeObjectImpl and readObjectImpl. close runs
 * the subclass closeImpl first. Then, even if closeImpl throws, it releases the lock and tries to
 * delete the lock file.
 */
package ru.torteza.storage.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Основа для Serializator. Обеспечивает наличие блокировки файла и освобождение
 * по закрытию. Также содержит заготовки по неинтересным медотам
 * производным классам.
 */
abstract class BaseSerializator extends Serializator {

    private final FileHolder lockHolder;

    /**
     * The directory is checked first because checkPath creates missing files inside it. The lock
     * is taken last, so a path error is thrown before any lock exists. The lock file is opened
     * without synchronous writes, since only its lock matters.
     */
    public BaseSerializator(FileSet fileSet) throws WrongPathException, PathLockException {
        checkDir(fileSet.getDir());
        checkPath(fileSet.getDir(), fileSet.getMainFile());
        checkPath(fileSet.getDir(), fileSet.getBackupFile());
        lockHolder = new FileHolder(new File(fileSet.getDir(), fileSet.getLockFile()), false);
    }

    /**
     * Accepts an existing directory that is readable, writable and traversable, or creates it
     * along with any missing parents. Anything else throws WrongPathException.
     */
    protected static final void checkDir(String dir) throws WrongPathException {
        File file = new File(dir);
        if (file.exists()) {
            if (!file.isDirectory()) {
                throw new WrongPathException("Is directory: " + file.getAbsolutePath());
            }
            if (!file.canExecute() || !file.canRead() || !file.canWrite()) {
                throw new WrongPathException("Wrong permission: " + file.getAbsolutePath());
            }
        } else if (!file.mkdirs()) {
            throw new WrongPathException("Can't create dirs: " + file.getAbsolutePath());
        }
    }

    /**
     * An existing file must be readable and writable. A missing one is created empty, so later
     * reads find a zero-length file rather than no file.
     */
    protected static final void checkPath(String dir, String fileName) throws WrongPathException {
        File file = new File(dir, fileName);
        if (file.exists()) {
            if (!file.canWrite()) {
                throw new WrongPathException("Can't write file: " + file.getAbsolutePath());
            }
            if (!file.canRead()) {
                throw new WrongPathException("Can't read file: " + file.getAbsolutePath());
            }
        } else {
            try {
                if (!file.createNewFile()) {
                    throw new WrongPathException("Can't create file: " + file.getAbsolutePath());
                }
            } catch (IOException ex) {
                throw new WrongPathException("Can't create file: " + file.getAbsolutePath(), ex);
            }
        }
    }

    @Override
    public final void writeObject(Serializable object) {
        if (lockHolder == null) {
            throw new IllegalStateException("Serilizator was closed");
        }
        writeObjectImpl(object);
    }

    @Override
    public Object readObject() {
        if (lockHolder == null) {
            throw new IllegalStateException("Serilizator was closed");
        }
        return readObjectImpl();
    }

    @Override
    public final void close() throws IOException {
        // The finally block keeps the lock release and file deletion running when closeImpl
        // throws, and the exception from closeImpl still propagates.
        try {
            closeImpl();
        } finally {
            lockHolder.release();
            lockHolder.getFile().delete();
        }
    }

    /**
     * Оболочка для тихого закрытия потоков.
     */
    protected static void closeQuetly(Closeable closeable) {
        // Accepts null, so callers can pass streams that were never opened. IO errors on close are
        // discarded.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
            }
        }
    }

    protected abstract void writeObjectImpl(Serializable t);

    protected abstract Object readObjectImpl();

    protected abstract void closeImpl() throws IOException;
}
