/*
 * Contract every queue task implements: one process call with connector and store.
 */
package ru.torteza.pay.app.queue.tasks;

import ru.torteza.pay.db.Store;
import ru.torteza.pay.srv.Connector;

public interface QueueTask {

	void process(Connector connector, Store store);

}
