package slat.io;

/**
 * Listener of server handler
 */
public interface ServerHandlerListener {

    /**
     * Called with each serialized response before it is written out.
     */
    void onResponse(String data, String commandName);
    
}
