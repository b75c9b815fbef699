/*
 * Runnable that drives manual entry of one key. init sets the tag, length and listener, and the
 * other methods start component entry, cancel it or load the key.
 */
package ru.torteza.hdw.dev.epp.init;

import ru.torteza.hdw.dev.epp.ComponentEntryListener;
import ru.torteza.hdw.dev.epp.KeyTag;

public interface ManualKeyInHandler extends Runnable {

	void init(KeyTag keyTag, int keyLen, ManualKeyInListener listener);
	
	int mustEnter(); 
	
	void startComponentEntry(ComponentEntryListener entryListener);
	
	void cancel();
	
	void loadKey();

}
