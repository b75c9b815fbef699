/*
 * Queues an encashment send: an item with a positive processing id is only logged, and every other
 * item goes to QueueUtils.processEncashment.
 */
package ru.torteza.pay.app.queue.tasks;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueUtils;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.encashment.EncashmentItem;
import ru.torteza.pay.gui.payments.ProgressView;
import ru.torteza.pay.srv.Connector;

public class ProcessEncashmentTask extends EncashmentTask {

	public ProcessEncashmentTask(long id, ProgressView progressView) {
		super(id, progressView);
	}

	@Override
	public void process(Connector connector, Store store, EncashmentItem item) {
		// This check means processEncashment's own processing-id branch is never reached from this
		// task.
		if (item.getProcessingId() > 0) {
			Logger.i("Encashment already in processing, check state");
		} else {
			Logger.i("Needs to send encashment");
			QueueUtils.processEncashment(connector, store, item);
		}
	}

}
