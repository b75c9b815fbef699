/*
 * Adds to BaseInitializator two abstract hooks that subclasses implement to load a master key and
 * a work key for a given key tag.
 */
package ru.torteza.hdw.dev.epp.init;

import java.io.IOException;

import ru.torteza.hdw.InitException;
import ru.torteza.hdw.dev.epp.KeyTag;

public abstract class KeyTagInitializator extends BaseInitializator {

	protected abstract byte[] _loadMasterKey( KeyTag keyTag, byte[] data, byte[] kcv, boolean store ) throws IOException, InitException;
	protected abstract byte[] _loadWorkKey( KeyTag keyTag, byte[] data ) throws IOException, InitException ;
		
}
