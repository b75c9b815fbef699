/*
 * Screen for entering the SMS code: it inflates the PIN layout, forces the keyboard open and hands
 * every action to a ConfirmController, acting as its IConfirmView and as the task listener. A tap
 * on the next button sends the code only when it is four characters long. Task results and errors
 * come back here and pass straight to the controller.
 */
package ru.torteza.pay.gui.common.confirm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.tasks.UniversalTaskListener;

public class ConfirmFragment extends BaseFragment implements IConfirmView, View.OnClickListener, UniversalTaskListener<Integer> {

    private ConfirmController confirmController;
    private EditText smsPincode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A controller is made each time the view is created, so its model is restored from
        // savedInstanceState when the fragment is recreated.
        confirmController = new ConfirmController(this.getArguments(), savedInstanceState, this);

        View view = inflater.inflate(R.layout.enter_pincode_layout, container, false);
        smsPincode = (EditText) view.findViewById(R.id.smsCodeEditText);
        smsPincode.requestFocus();
        view.findViewById(R.id.nextBtn).setOnClickListener(this);
        showSoftKeyboard();

        return view;
    }

    private void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A forced toggle opens the keyboard without the user tapping the field.
        if (inputMethodManager != null)
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the controller store its model in the same bundle.
        confirmController.onSavedInstanceState(outState);
    }

    @Override
    public void showProgressDialog(boolean visible) {
        // Uses the host activity's shared progress dialog.
        if (visible) getBaseFragmentActivity().getProgressDialog().show();
        else getBaseFragmentActivity().getProgressDialog().dismiss();
    }

    @Override
    public void onClick(View v) {

        // Exactly four characters are required; "123" or "12345" shows the validation error and
        // nothing is sent.
        if (smsPincode.getText().length() == 4) confirmController.sendPincode(this, smsPincode.getText().toString());
        else smsPincode.setError(getString(R.string.pin_validation));
    }

    @Override
    public void onResult(Integer data) {
        confirmController.onResult(data);
    }

    @Override
    public void onError(int errorCode) {
        confirmController.onError(errorCode, null);
    }

    @Override
    public void onError(Exception ex) {
        // Exceptions are reported with the network-error string id as the error code.
        confirmController.onError(R.string.task_network_error, ex);
    }
}
