/*
 * Handles one payment. A positive processing id means the server already has the payment, so only
 * its state is checked through checkState. Otherwise isOnline picks the online or offline send in
 * QueueUtils.
 */
package ru.torteza.pay.app.queue.tasks;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueUtils;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.payments.ProgressView;
import ru.torteza.pay.srv.Connector;

public class ProcessPaymentTask extends PaymentTask {

	public ProcessPaymentTask(long id, ProgressView progressView) {
		super(id, progressView);
	}

	@Override
	public void process(Connector connector, Store store, PayItem pi) {
		if (pi.getProcessingId() > 0) {
			Logger.i("Payment already in processing, check state");
			QueueUtils.checkState(connector, store, pi);
		} else {
			if (!pi.isOnline()) { // если платеж не онлайн
				Logger.e(">>> Needs to send offline payment");
				QueueUtils.processPayment(connector, store, pi);
			} else {
				Logger.e(">>> Needs to send online payment");
				QueueUtils.processOnlinePayment(connector, store, pi);
			}
		}
	}

}
