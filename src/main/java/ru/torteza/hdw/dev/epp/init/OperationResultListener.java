/*
 * Reports that an operation succeeded, or why it failed as text.
 */
package ru.torteza.hdw.dev.epp.init;

public interface OperationResultListener {
	void onSuccess();
	void onError(String text);
}
