package ru.torteza.pay.gui.payments;

/**
 * Implemented by PaymentFragment. Calling showProgress(false) also rebuilds the list and
 * re-registers for store updates.
 */
public interface ProgressView {
	
	// Shows or hides the progress indicator.
	public void showProgress(final boolean show);
	
	
	
}
