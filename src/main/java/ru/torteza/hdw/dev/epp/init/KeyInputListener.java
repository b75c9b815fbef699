/*
 * Callbacks for entering one key part: a start signal, then each key code.
 */
package ru.torteza.hdw.dev.epp.init;

public interface KeyInputListener {
	void onBegin();
	void onAppend(int keyCode);
}
