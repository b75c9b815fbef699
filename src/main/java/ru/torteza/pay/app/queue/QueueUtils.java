/*
 * Sends locally stored payments and encashments to the server through Connector and records each
 * outcome in Store. It also refreshes or cancels payments the server already holds. Offline and
 * online sends call connector.ping() only when the payment's local state is 0 or -1, then convert
 * the PayItem into a Payment and branch on the response's result code. checkState and cancel both
 * pass their server response to updatePaymentState, which writes the remote state and, for state
 * 60 with substate 6, reduces the counter kept in the default SharedPreferences. All methods are
 * static and keep no state between calls.
 */
package ru.torteza.pay.app.queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.encashment.EncashmentItem;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorException;

import slat.model.Encashment;
import slat.model.EncashmentStste;
import slat.model.FormElement;
import slat.model.Payment;
import slat.model.PaymentState;
import slat.model.ProcessingResult;
import slat.model.ProcessingResultType;
import slat.model.Response;

public class QueueUtils {

	/**
	 * Copies the PayItem into the server model field by field. The int cast narrows the long id,
	 * so an id above Integer.MAX_VALUE wraps. The form goes through the list overload of convert.
	 */
	public static Payment convert(PayItem pi) {
		Payment p = new Payment();
		p.setId((int) pi.getId());
		p.setDate(pi.getCreated());
		p.setServiceId(pi.getServiceId());
		p.setSumIncome(pi.getSumIncome());
		p.setSumOutcome(pi.getSumOutcome());
		p.setSumComm(pi.getSumComm());
		p.setSumProv(pi.getSumProv());
		p.setComissionId(pi.getCommissionId());
		p.setForm(convert(pi.getForm()));
		p.setDoc(pi.getDoc());
		p.setFlag(pi.getFlag());
		return p;
	}

	/**
	 * Builds the Encashment positionally: id, amount, income rest and rest are narrowed by int
	 * casts, and the fourth constructor argument is always null.
	 */
	public static Encashment convert(EncashmentItem item) {
		return new Encashment((int) item.getId(), item.getDate(), (int) item.getAmount(), null, item.isPartial(), (int) item.getIncomeRest(), (int) item.getRest());
	}

	/**
	 * Maps each InputElement to a FormElement in the same order, keeping key, key title, value and
	 * value title; a null list throws NullPointerException in the loop.
	 */
	public static List<FormElement> convert(List<InputElement> elements) {
		List<FormElement> res = new LinkedList<>();
		for (InputElement ie : elements) {
			res.add(new FormElement(ie.getKey(), ie.getKeyTitle(), ie.getValue(), ie.getValueTitle()));
		}
		return res;
	}

	public static void processPayment(Connector connector, Store store, PayItem pi) {
		Logger.i("Send payment: id = " + pi.getId() + "; service = " + pi.getServiceName());

		// Stays 0 when the local state is neither 0 nor -1, so such payments go straight to
		// sendPayment without a ping.
		int ping = 0;
		short localState = pi.getLocalState();
		if (localState == 0  // если платеж создан, но на сервер не посылали
			|| localState == -1 ) { // или не удалось отослать
			try {
				ping = connector.ping();
			} catch (ConnectorException e) {
				// A ping exception is stored with the same -1 and 0 as a nonzero ping other than
				// 16 below, and nothing is sent.
				store.setLocalError(pi.getId(), (short) -1, 0);
				return;
			}
		}

		try {
			if (ping == 0) {
				Response<Long> res = connector.sendPayment(convert(pi));

				// Result 0 without data means the server answered but gave no external id, so the
				// payment is marked unknown instead of succeeded.
				if (res.getResult() == (short)0 && res.getData() == null) {
					Logger.e("Set Unknown for payment: id = " + pi.getId());
					store.setLocalUnknown(pi.getId());
				} else if (res.getResult() == (short)0) {
					Logger.i("Set external id: " + res.getData() + " to payment: " + pi.getId());
					store.setExternalId(pi.getId(), res.getData());
					Logger.i("Success!");
				} else if (res.getResult() == (short)13) {      // INSUFFICIENT_FINDS
					Logger.e("INSUFFICIENT_FINDS! to payment:" + pi.getId());
					// Stored with 3 and the local code -4 rather than the server's 13.
					store.setLocalError(pi.getId(), (short) 3, -4);
				} else if (res.getResult() == 7) {      // WRONG_DATA
					Logger.i("Set WRONG_DATA error");
					store.setLocalError(pi.getId(), (short) 3, 7);
				} else {
					Logger.i("Set error:" + res.getResult());
					// Any other result code is stored unchanged through the two-argument
					// setLocalError.
					store.setLocalError(pi.getId(), res.getResult());
				}
			} else if (ping == 16) {      // APP_TOO_OLD
				Logger.i("Set error: APP_TOO_OLD");
				store.setLocalError(pi.getId(), (short) 3, 16);
			} else { // другая ошибка связи
				store.setLocalError(pi.getId(), (short) -1, 0);
			}
		} catch (ConnectorException ex) {
			Logger.e("Error on send payments", ex);
			// A failure inside sendPayment, as opposed to inside ping, is stored as 4 and -1;
			// CancelPaymentTask checks for exactly this pair when cancelling after a connection
			// error.
			store.setLocalError(pi.getId(), (short) 4, -1);
		}
	}


	public static void processEncashment(Connector connector, Store store, EncashmentItem item) {
		Logger.i("Send encashment: id = " + item.getId() + "; amount = " + item.getAmount());

		int ping = 0;
		// With a positive processing id the ping is skipped, but ping stays 0, so the send below
		// still runs.
		if (item.getProcessingId() > 0) {
			// все уже есть.
		} else {
			try {
				// A ping exception returns with no log and no Store call, leaving the stored
				// encashment as it was.
				ping = connector.ping();
			} catch (ConnectorException e) { return; }
		}

		// A nonzero ping, a nonzero result, a result without data or an exception leaves the stored
		// encashment unchanged.
		if (ping == 0) {
			try {
				Response<EncashmentStste> res = connector.sendEncashment(convert(item));
				if (res.getResult() == 0 && res.getData() != null) {
					// Success stores the id of the returned EncashmentStste against the local
					// encashment id.
					store.successEncashmentState(item.getId(), res.getData().getId());
					Logger.i("Success encashment!");
				}
			} catch (ConnectorException ex) {
				Logger.e("Error on send encashment", ex);
			}
		}
	}

	/**
	 * Uses the same ping-then-send order as processPayment. Every outcome where the server may or
	 * may not have handled the request ends in setLocalUnknown: ping exception, any nonzero ping
	 * (16 included), missing data and send exception.
	 */
	public static void processOnlinePayment(Connector connector, Store store, PayItem pi) {

		Logger.i("Send online payment: id = " + pi.getId() + "; service = " + pi.getServiceName());

		int ping = 0;
		short localState = pi.getLocalState();
		if (localState == 0  // если платеж создан, но на сервер не посылали
				|| localState == -1 ) { // или не удалось отослать
			try {
				ping = connector.ping();
			} catch (ConnectorException e) {
				// статус "неизвестно" - означает что не определено, был или не был отработан запрос на сервере
				store.setLocalUnknown(pi.getId());
				return;
			}
		}

		try {
			if (ping == 0) {
				Response<ProcessingResult> res = connector.sendOnlinePayment(convert(pi));
				Logger.i("Response: " + res.toString());
				// Within a zero result, the ProcessingResult type picks the branch: no data, no
				// type or Unknown gives unknown; Error gives a final remote state; any other type
				// is success.
				if (res.getResult() == (short)0) {

					if (res.getData() == null) {
						Logger.e("Set Unknown for payment: id = " + pi.getId());
						store.setLocalUnknown(pi.getId());
					} else if (res.getData() != null && (
							res.getData().getType() == null ||
							res.getData().getType() != null && res.getData().getType() == ProcessingResultType.Unknown)) {
						Logger.e("Set Unknown for payment: id = " + pi.getId());
						// Unlike the null-data case, the operation id from the response is stored
						// along with the unknown mark.
						store.setLocalUnknown(pi.getId(), res.getData().getIdOperation());
					} else if (res.getData() != null &&  res.getData().getType() == ProcessingResultType.Error) {
						Logger.e("Set error for payment: id = " + pi.getId());

						// Remote state 80, substate 5 and error 0, with the final flag set;
						// updatePaymentState writes the same values when a zero result has no
						// data.
						store.setRemoteState(pi.getId(), (short) 80,
								(short) 5, (short) 0, true);
					} else {
						Logger.i("Set external id: " + res.getData() + " to payment: " + pi.getId());

						// Server items are saved before the payment is marked successful with its
						// operation id.
						if (res.getData() != null && res.getData().getItems() != null)    // сохранение данных с сервера
							store.addData(res.getData().getItems(), pi.getId());
						store.setSuccessOnline(pi.getId(), res.getData().getIdOperation());
						Logger.i("Success!");
					}
				} else if (res.getResult() == (short)13) {      // INSUFFICIENT_FINDS
					Logger.e("INSUFFICIENT_FINDS! for payment: id = " + pi.getId());
					store.setLocalError(pi.getId(), (short) 3, -4);
				} else if (res.getResult() == (short)10) {      // INTERNAL_ERROR
					Logger.e("Set finish INTERNAL_ERROR " + res.getResult());
					store.setLocalError(pi.getId(), (short) 3, res.getResult());
				} else {
					Logger.e("Set finish error " + res.getResult());
					store.setLocalError(pi.getId(), (short) 3, res.getResult());
				}
			} else { // другая ошибка связи
				// статус "неизвестно" - означает что не определено, был или не был отработан запрос на сервере
				store.setLocalUnknown(pi.getId());
			}
		} catch (ConnectorException ex) {
			Logger.e("Error on send payments", ex);
			// статус "неизвестно" - означает что не определено, был или не был отработан запрос на сервере
			store.setLocalUnknown(pi.getId());
		}
	}

	/**
	 * Asks for the state of a payment that already has a processing id, keyed by that id and the
	 * creation date, and passes the answer to updatePaymentState.
	 */
	public static void checkState(Connector connector, Store store, PayItem pi) {
		Logger.i("Check state: " + pi);
		try {
			Response<PaymentState> res = connector.getState(pi.getProcessingId(), pi.getCreated());
			updatePaymentState(res, store, pi, connector);
		} catch (ConnectorException ex) {
			Logger.e("Error on send payments", ex);
			// Writes -1 only when the local state is not already -1, so repeated connection
			// failures cause a single Store write.
			if (pi.getLocalState() != -1) // если ошибка не случилась ранее
				store.setLocalError(pi.getId(), -1);
		}
	}

	/**
	 * Requests cancellation with the processing id, creation date, the id1 form value and the
	 * outcome sum; unlike checkState, a connection failure always writes -1.
	 */
	public static void cancel(Connector connector, Store store, PayItem pi) {
		Logger.i("Cancel payment: " + pi);
		try {
			// getId1 can fail only with a non-Connector exception, so an empty form escapes this
			// catch and leaves cancel.
			String id1 = getId1(pi.getForm());
			Response<PaymentState> res = connector.cancel(pi.getProcessingId(), pi.getCreated(), id1, pi.getSumOutcome());
			updatePaymentState(res, store, pi, connector);
		} catch (ConnectorException ex) {
			Logger.e("Error on cancel payment", ex);
			store.setLocalError(pi.getId(), -1);
		}		
	}

	/**
	 * A zero result writes the remote state from PaymentState. A nonzero result is stored as a
	 * local error for offline payments and as unknown for online ones, matching how
	 * processOnlinePayment treats uncertain outcomes.
	 */
	private static void updatePaymentState(Response<PaymentState> res, Store store, PayItem pi, Connector connector) {

		if (res.getResult() == (short)0) {
			PaymentState ps = res.getData();
			Logger.i("Set server state: " + ps + " to payment: " + pi.getId());

			if (ps != null) {
				// A final state date selects the Store call that also saves the date. In both
				// branches the final flag is true only for state 60 or 80; for example, state 60
				// with substate 6 is final and also reduces the counter.
				if (ps.getFinalStateDate() != null) {
					store.setRemoteStateAndDateCancel(
							pi.getId(), ps.getState(), ps.getSubstate(), ps.getErrorCode(),
							ps.getState() == (short) 60 || ps.getState() == (short) 80,
							ps.getFinalStateDate());

					// если отмена прошла - вычтем из отчета для кассира
					if (ps.getState() == (short) 60 && ps.getSubstate() == (short) 6) {
						// The counter sits in the default SharedPreferences of the connector's
						// context and is lowered by the payment's sumIncome.
						Context context = connector.getContext();
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

						BaseApplication.reduceCounter(pref, pi.getSumIncome());
					}


				} else {
					store.setRemoteState(
							pi.getId(), ps.getState(), ps.getSubstate(), ps.getErrorCode(),
							ps.getState() == (short) 60 || ps.getState() == (short) 80);
				}
			} else { // ответ удачный, но нет данных (результата в обработке по платежу), не известно что делать дальше
				// Same values as the Error branch of processOnlinePayment.
				store.setRemoteState(pi.getId(), (short) 80,
						(short) 5, (short) 0, true); // финальное состояние
			}

			Logger.i("Update payment state success!");
		} else {
			Logger.e("Set error to payment: " + pi);
			if (!pi.isOnline()) // если платеж не онлайн
				store.setLocalError(pi.getId(), res.getResult());
			else
				store.setLocalUnknown(pi.getId());
		}
	}

	/**
	 * Returns the value of the first element keyed "id1", or else the value of the first form
	 * element.
	 */
	private static String getId1(List<InputElement> data) {
		String id1 = null;
		
		for (InputElement ie : data) {
			if ("id1".equals(ie.getKey())) {
				id1 = ie.getValue();
				break;
			}			
		}

		// A form without an "id1" entry falls back to element 0; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		if (id1 == null)
			id1 = data.get(0).getValue();
		
		return id1;
	}
}
