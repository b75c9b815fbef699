/*
 * Runs a payment cancel request on a background thread and reports the outcome to a
 * UniversalTaskListener. The constructor stores the payment id, id1, sumOut and date, then injects
 * the connector. onStart fires before the work. onPostExecute, on the main thread, sorts the
 * single Object result into success, error code or exception.
 */
package ru.torteza.pay.gui.payments.paymentview;

import android.os.AsyncTask;

import java.util.Date;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.PaymentState;
import slat.model.Response;

public class CancelWithVerifyingTask extends AsyncTask<Void, Void, Object>{

	private long paymentId;
	private String id1;
	private int sumOut;
	private Date createdDate;
	@Inject
	Connector connector;
	private UniversalTaskListener<PaymentState> listener;
	
	public CancelWithVerifyingTask(long paymentId, String id1, int sumOut, Date dt,
			UniversalTaskListener<PaymentState> listener) {
		this.paymentId = paymentId;
		this.id1 = id1;
		this.sumOut = sumOut;
		this.createdDate = dt;
		this.listener = listener;
		BaseApplication.getComponentManager().inject(this);
	}
	
	@Override
	protected void onPreExecute() {
		listener.onStart();
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		try {
			Response res = connector.cancel(paymentId, createdDate, id1, sumOut);
			// A result code of 0 returns the response data. Any other code is returned boxed as an
			// Integer so onPostExecute can tell it apart.
			if(res.getResult() == 0)
				return res.getData();
			else
				return res.getResult();
		} catch (Exception e) {
			// Exceptions are returned rather than thrown so that they reach the listener on the
			// main thread.
			return e;
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof Exception) {
			listener.onError((Exception) result);
		} else if (result instanceof Integer) {
			listener.onError((Integer) result);
		}else {
			// Anything that is neither an Exception nor an Integer is cast to PaymentState, so a
			// successful response's data must be of that type.
			listener.onResult((PaymentState) result);
		}
	}
}
