/*
 * Runs one full pass over the queue through QueueUtils. It first sends new offline payments, new
 * online payments and new encashments. It then checks server state for the offline list, the
 * online list and the selectForStatesCancel list. The number of handled items is logged only when
 * nonzero.
 */
package ru.torteza.pay.app.queue.tasks;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueUtils;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.encashment.EncashmentItem;
import ru.torteza.pay.gui.payments.ProgressView;
import ru.torteza.pay.srv.Connector;

public class ProcessQueueTask extends ProgressibleTask {

	/**
	 * Passed only to selectNewPayments and selectForStates; the online, encashment and cancel
	 * queries do not take it.
	 */
	private boolean force;
	
	public ProcessQueueTask(boolean force, ProgressView progressView) {
		super(progressView);
		this.force = force;	
	}

	@Override
	public void _process(Connector connector, Store store) {
		int i = 0;
		
		for (PayItem pi: store.selectNewPayments(force)) {
			QueueUtils.processPayment(connector, store, pi);
			i++;
		}
		for (PayItem pi: store.selectNewOnlinePayments()) {
			QueueUtils.processOnlinePayment(connector, store, pi);
			i++;
		}
		
		for (EncashmentItem item: store.selectAllNewEncashments()) {
			QueueUtils.processEncashment(connector, store, item);
			i++;
		}
		
		for (PayItem pi: store.selectForStates(force)) {		
			QueueUtils.checkState(connector, store, pi);
			i++;
		}
		for (PayItem pi: store.selectOnlineForStates()) {
			QueueUtils.checkState(connector, store, pi);
			i++;
		}
		for (PayItem pi: store.selectForStatesCancel()) {		
			QueueUtils.checkState(connector, store, pi);
			i++;
		}
		
		if (i != 0)
			Logger.i("Process items: " + i);
	}

}
