/*
 * Writes each copy with plain Java serialization through Serializator.writeObjectByStream, which
 * truncates and rewrites the file. Reading and the backup fallback come from BaseSerializatorImpl.
 */
package ru.torteza.storage.io;

import java.io.File;
import java.io.Serializable;

/**
 * Простая реализация сериализатора который использует штатный сериализатор java.
 */
public final class CommonSerializator extends BaseSerializatorImpl {
           
    public CommonSerializator(FileSet fileSet) throws WrongPathException, PathLockException {
        super(fileSet);
    }        
    
    @Override
    protected void writeObject(Serializable t, File f) {
        writeObjectByStream(t, f);                
    }

    @Override
    public String toString() {
        return "CommonSerializator{" + '}';
    }            
}
