package ru.torteza.storage.io;

/**
 * Слушатель событий ошибок при сериализации. Попытка избавится от глушителей
 * исключений, за которыми не видно грязи.
 */
public interface SerializatorErrorListener {
    
    /**
     * Словить ошибку
     */
    public void onError(Exception ex);
    
    
    
}
