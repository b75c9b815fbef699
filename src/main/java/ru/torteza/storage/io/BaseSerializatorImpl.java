/*
 * Stores each object twice, first in the main file and then in the backup file. Files are reopened
 * on every operation, through the subclass writeObject and the shared readObjectByStream, so no
 * file handles stay open between calls.
 */
package ru.torteza.storage.io;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Base для сериализаторов, которые пишут объект и в main, и в backup файл,
 * открывая их заново при каждой операции.
 */
abstract class BaseSerializatorImpl extends BaseSerializator {

    private final File mainFile;
    private final File backupFile;
    
    public BaseSerializatorImpl(FileSet fileSet) throws WrongPathException, PathLockException {
        super(fileSet);
        mainFile = new File(fileSet.getDir(), fileSet.getMainFile());
        backupFile = new File(fileSet.getDir(), fileSet.getBackupFile());
    }    

    @Override
    protected final Object readObjectImpl() {
        // A null from the main file falls back to the backup. The main file gives null when it is
        // missing, empty or unreadable. If the process stopped while writing the main file, the
        // backup still holds the previous copy.
        Object res = readObjectByStream(mainFile);
        if (res == null) {
            res = readObjectByStream(backupFile);
        }
        return res;
    }

    @Override
    protected final void writeObjectImpl(Serializable t) {        
        writeObject(t, mainFile);                
        writeObject(t, backupFile);                

    }

    /**
     * There is nothing to release, because files are opened and closed within each operation.
     */
    @Override
    protected void closeImpl() throws IOException {
        
    }
    
    protected abstract void writeObject(Serializable t, File mainFile);    
}
