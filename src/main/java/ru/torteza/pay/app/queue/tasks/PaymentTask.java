/*
 * Base for queued payment tasks: _process loads the PayItem by id and passes it to the subclass's
 * process. A missing payment, or one whose local state is 3, is skipped with the same not-found
 * log.
 */
package ru.torteza.pay.app.queue.tasks;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.payments.ProgressView;
import ru.torteza.pay.srv.Connector;

abstract class PaymentTask extends ProgressibleTask {
	
	private long id;
	
	public PaymentTask(long id, ProgressView progressView) {
		super(progressView);
		this.id = id;
	}

	@Override
	public void _process(Connector connector, Store store) {
		PayItem pi = store.selectById(id);
		if (pi != null && pi.getLocalState() != (short) 3) {
			Logger.i("Process payment: " + pi);			
			process(connector, store, pi);
		} else {
			Logger.e("Can't process, payment with id=" + id + " is not found");			
		}
	}
	
	protected abstract void process(Connector connector, Store store, PayItem pi);

}
