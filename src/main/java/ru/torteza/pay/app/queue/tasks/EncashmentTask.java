/*
 * Base for queued encashment tasks: _process loads the encashment by the id given at construction
 * and passes it to the subclass's process. When Store returns null, it only logs an error.
 */
package ru.torteza.pay.app.queue.tasks;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.encashment.EncashmentItem;
import ru.torteza.pay.gui.payments.ProgressView;
import ru.torteza.pay.srv.Connector;

public abstract class EncashmentTask extends ProgressibleTask {
	
	private long id;
	
	public EncashmentTask(long id, ProgressView progressView) {
		super(progressView);
		this.id = id;
	}

	@Override
	public void _process(Connector connector, Store store) {
		EncashmentItem item = store.getEncashmentById(id);
		if (item != null) {
			Logger.i("Process encashment: " + item);			
			process(connector, store, item);
		} else {
			Logger.e("Can't process, encashment with id=" + id + " is not found");			
		}
	}

	protected abstract void process(Connector connector, Store store, EncashmentItem item);

}
