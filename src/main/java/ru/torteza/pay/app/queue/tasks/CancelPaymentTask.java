package ru.torteza.pay.app.queue.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueUtils;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.payments.ProgressView;
import ru.torteza.pay.srv.Connector;

/**
 * Cancels one payment by id. Its local state and error decide between a server cancel and a purely
 * local one.
 */
public class CancelPaymentTask extends ProgressibleTask {

	private long id;

	public CancelPaymentTask(long id, ProgressView progressView) {
		super(progressView);
		this.id = id;
	}

	@Override
	public void _process(Connector connector, Store store) {
		PayItem pi = store.selectById(id);
		if (pi == null) {
			Logger.i("Payment not found, nothing to cancel");
			return;
		}

		short localState = pi.getLocalState();
		// Local state 3 is cancelled on the server. The other listed states are closed locally and
		// the cashier counter is reduced by the income sum.
		if (localState == 3) {
			Logger.i("Try to cancel payment");
			QueueUtils.cancel(connector, store, pi);
		} else if (localState == 2
				&& pi.getLocalError() == 12) { // если платеж не прошел на локальной базе
			Logger.i("Payment in local DB error, cancel it");
			// Closed as final remote state 80 without contacting the server.
			store.setRemoteState(pi.getId(), (short)80,
								(short) 8, (short) 16, true);
			// вычтем из отчета для кассира, т.к. он не прошел ранее
			Context context = connector.getContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

			BaseApplication.reduceCounter(pref, pi.getSumIncome());

		} else if (localState == 4 && pi.getLocalError() == -1) { // ошибка соединения
			Logger.i("In 'connection error' state, cancel it");
			// Local cancels store state 3 with error -2. PaymentTask skips local state 3, so the
			// payment is not sent again through it.
			store.setLocalError(pi.getId(), (short) 3, -2); // err = -2 - локальная ошибка

			// вычтем из отчета для кассира, т.к. он не прошел
			Context context = connector.getContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

			BaseApplication.reduceCounter(pref, pi.getSumIncome());
		}
		else if (localState == 0 // если платеж создан, но на сервер не посылали
				|| localState == -1) {// или не удалось отослать
			Logger.i("In new state, cancel it");
			store.setLocalError(pi.getId(), (short) 3, -2);

			// вычтем из отчета для кассира, т.к. он не прошел
			Context context = connector.getContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

			BaseApplication.reduceCounter(pref, pi.getSumIncome());
		} else {
			// Any other state can be cancelled on the server only when a processing id is present.
			if (pi.getProcessingId() > 0) {
				Logger.i("Cancel payment");
				QueueUtils.cancel(connector, store, pi);
			} else
				Logger.i("Unknown action");
		}
	}

}
