/*
 * Drives the SMS PIN confirmation step: it builds a Confirm request from a ConfirmModel, sends it
 * through ConfirmTask with a newly generated random password, and on the task's result either
 * saves the session and moves on or shows an error dialog. The model comes either from saved state
 * or from the fragment arguments, and onSavedInstanceState writes it back. The token exists only
 * in a field that sendPincode sets and onResult reads, so sendPincode must run before a success
 * result is handled. All UI work goes through the IConfirmView passed in.
 */
package ru.torteza.pay.gui.common.confirm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.SecureRandom;
import java.util.Calendar;

import org.apache.commons.lang.RandomStringUtils;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.common.PinCreateActivity;
import ru.torteza.pay.tasks.ConfirmTask;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.Confirm;

public class ConfirmController {

    /**
     * Password made by the latest sendPincode call; a success result saves it under the "password"
     * preference.
     */
    private String token;
    private ConfirmModel confirmModel;
    private IConfirmView confirmView;

    /**
     * Saved state takes precedence over the arguments, so a recreated screen keeps its model.
     * Otherwise ID_REQUEST is read as a short, and a missing key yields 0, which sendPincode
     * treats as "send the login".
     */
    public ConfirmController(Bundle args, Bundle savedInstance, IConfirmView confirmView) {
        this.confirmView = confirmView;
        if (savedInstance != null && savedInstance.containsKey("confirm_modle")) {
            confirmModel = savedInstance.getParcelable("confirm_modle");
        } else {
            confirmModel = new ConfirmModel();
            if (args != null) {
                confirmModel.setLogin(args.getString(IConfirmView.LOGIN));
                confirmModel.setIdRequest(args.getShort(IConfirmView.ID_REQUEST));
            }
        }
    }


    public void sendPincode(UniversalTaskListener listener, String pin) {

        Confirm confirm = new Confirm();
        // A non-zero request id takes precedence; the login is sent only when the id is 0.
        if (confirmModel.getIdRequest() != 0) confirm.setIdDealerRequest(confirmModel.getIdRequest());
        else confirm.setLogin(confirmModel.getLogin());

        confirm.setPin(pin);
        // Every send makes a new token and replaces the earlier one, so on success only the
        // password of the last request is stored.
        token = generateToken();
        confirm.setPassword(token);

        new ConfirmTask(confirmView, listener, confirm).execute();
    }

    /**
     * Returns 15 characters that SecureRandom picks from the letters, digits and punctuation
     * listed below; a start of 0 and an end of the array length cover the whole array.
     */
    private String generateToken() {
        char[] possibleCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789~`!@#$%^&*()-_=+[{]}\\|;:'\",<.>/?"
                .toCharArray();
        return RandomStringUtils.random(15, 0, possibleCharacters.length, false, false, possibleCharacters, new SecureRandom());
    }

    public void onSavedInstanceState(Bundle savedInstance) {
        if (savedInstance != null) {
            savedInstance.putParcelable("confirm_modle", confirmModel);
        }
    }

    /**
     * Returns the next local midnight: one day is added, then hour, minute and second are set to
     * zero. A call at 15:30 gives 00:00:00 of the following day, which is stored under
     * date_token_to.
     */
    private long getDateTokenTo() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Maps the ConfirmTask result code to an outcome: 0 completes the login, 2, 18, 19 and 20 each
     * show their own message, and any other code shows the network-error message.
     */
    public void onResult(Integer data) {
        switch (data) {
            case 0:
                // Hides the soft keyboard from whichever view has focus before the screen is left.
                View view = confirmView.getBaseFragmentActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager im = (InputMethodManager) confirmView.getBaseFragmentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(confirmView.getBaseFragmentActivity());
                final SharedPreferences.Editor editor = sharedPreferences.edit();

                // If the stored login differs from this one, or none is stored, the previous
                // user's avatar, PIN and local tables are discarded.
                if (!sharedPreferences.getString("login", "").equals(confirmModel.getLogin())) {

                    editor.remove("avatar");
                    editor.remove("pin");
                    confirmView.getBaseApplication().dropTables();
                }

                editor.putString("login", confirmModel.getLogin());
                editor.putString("password", token);
                editor.putLong("date_token_to", getDateTokenTo());

                // apply updates the in-memory preferences at once, so the pin read below already
                // reflects any removal made above.
                editor.apply();

                // With no stored PIN and a PIN required, the user is sent to PIN creation, so
                // after a change of account a required PIN is always created again.
                if (sharedPreferences.getString("pin", "").isEmpty() && confirmView.getBaseApplication().isRequiredPin()) {
                    confirmView.getBaseFragmentActivity().startActivity(new Intent(confirmView.getBaseApplication(), PinCreateActivity.class));

                } else {
                    // As InputActivity does before EntryActivity; PinCreateFragment starts them on the other path.
                    confirmView.getBaseApplication().startThreads();
                    confirmView.getBaseFragmentActivity().startActivity(new Intent(confirmView.getBaseApplication(), EntryActivity.class));
                }
                break;
            case 2:

                DialogHelper.show(confirmView.getBaseFragmentActivity(), confirmView.getBaseFragmentActivity().getString(R.string.auth_error));
                break;

            case 18:

                DialogHelper.show(confirmView.getBaseFragmentActivity(), confirmView.getBaseFragmentActivity().getString(R.string.registration_error));
                break;

            case 19:

                DialogHelper.show(confirmView.getBaseFragmentActivity(), confirmView.getBaseFragmentActivity().getString(R.string.incorrect_pincode));
                break;

            case 20:
                DialogHelper.show(confirmView.getBaseFragmentActivity(), confirmView.getBaseFragmentActivity().getString(R.string.unknown_error));
                break;

            default:
                DialogHelper.show(confirmView.getBaseFragmentActivity(), confirmView.getBaseFragmentActivity().getString(R.string.task_network_error));
                break;
        }
    }

    /**
     * Shows the dialog that includes the exception when one is given; otherwise the dialog is
     * built from the error code alone.
     */
    public void onError(int errorCode, Exception ex) {

        if (ex != null) {
            DialogHelper.show(confirmView.getBaseFragmentActivity(), errorCode, ex);
        } else
            DialogHelper.show(confirmView.getBaseFragmentActivity(), errorCode);
    }
}
