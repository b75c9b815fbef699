/*
 * Wraps a queue task with an optional ProgressView. The view is shown as soon as the task is
 * constructed. After _process returns, a Message carrying false is posted to a Handler, which
 * hides the view on the Handler's thread.
 */
package ru.torteza.pay.app.queue.tasks;

import android.os.Handler;
import android.os.Message;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.payments.ProgressView;
import ru.torteza.pay.srv.Connector;

public abstract class ProgressibleTask implements QueueTask {

	private Handler handler;
	private ProgressView progressView;
	
	public ProgressibleTask(ProgressView progressView) {
		super();
		this.progressView = progressView;
		if (progressView != null) {
			progressView.showProgress(true);
			// The no-argument Handler binds to the constructing thread's Looper, so a task with a
			// view must be built on a thread that has one, usually the UI thread.
			handler = new LocalHandler();
		}
	}

	@Override
	public final void process(Connector connector, Store store) {
		Logger.i("  Process task");
		_process(connector, store);
		// handler exists only when a view was given, hence the same null check; if _process
		// throws, no hide message is posted.
		if (progressView != null)
			notifyState(false);
	}

	private void notifyState(boolean show) {
		Message msg = new Message();
        msg.obj = show;
        handler.sendMessage(msg);        
	}
	
	protected abstract void _process(Connector connector, Store store);
	
	private class LocalHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			progressView.showProgress((Boolean)msg.obj);
		} }
}
