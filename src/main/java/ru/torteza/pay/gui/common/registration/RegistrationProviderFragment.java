/*
 * Shows a registration form built by the universal provider controller, checks it and sends it to
 * the server. onCreateView has the controller build the form for the registration type given in
 * the arguments, or returns an error layout if that fails; refill then lays the form out. The send
 * menu item calls process, which checks the components, splits their values into name, email,
 * phone and extra attributes, and runs a RegistrationTask. LocalTaskListener shows and hides the
 * progress dialog, stores the returned pin and opens the next screen.
 */
package ru.torteza.pay.gui.common.registration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.pay.common.Component;
import ru.torteza.pay.gui.pay.uni.UniversalProviderController;
import ru.torteza.pay.gui.pay.uni.UniversalProviderFragment;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Registration;

public class RegistrationProviderFragment extends UniversalProviderFragment {

    /**
     * Values under these keys go into the fixed Registration fields; values under any other key go
     * into the attribute list.
     */
    private static final String ATTR_NAME = "name";
    private static final String ATTR_EMAIL = "email";
    private static final String ATTR_PHONE = "phone";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View newView = super.onCreateView(inflater, container, savedInstanceState);
        // The universal form has no service here; its error would hide the send item.
        baseController.setError(false);

        // A new controller is built for each view from the saved state, and it must exist before
        // initRegistrationForm and refill use it.
        controller = new UniversalProviderController(savedInstanceState, this);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            // SystemParamsListener puts its intent extra under this same key.
            String regType = args.getString("legal_registration_type");
            Logger.i("Registration type: " + regType);

            // If parsing fails, the error layout is returned at once and the rest of setup is
            // skipped. Without arguments the form is not initialised here, but the normal layout
            // is still built.
            try {
                controller.initRegistrationForm(getApplication(), regType);
            } catch (Exception ex) {
                Logger.e("Error on parse form", ex);
                newView = inflater.inflate(R.layout.activity_uni_provider_error, container, false);
                baseController.setError(true);
                return newView;
            }
        }
        newView = inflater.inflate(R.layout.fragment_uni_provider, container, false);
        initSelectors();
        // scrollView has to be set before refill, which puts the form into it.
        scrollView = (ScrollView) newView.findViewById(R.id.prov_uni_scroll);
        refill();
        return newView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        showInfoMenuItem(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The send and home items are handled here, but res stays false for them; only other items
        // return the superclass answer.
        boolean res = false;
        if (item.getItemId() == R.id.action_add_payment) {
            process(item.getActionView());
        } else if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    public void process(View view) {
        View focus = validateFiled();
        if (focus != null) {
            focus.requestFocus();
        } else {
            Logger.i("Data ok, process registration");

            List<InputElement> attr = new ArrayList<>();

            // A field missing from the form stays null in the Registration, and if a key appears
            // in several components the later value wins. Example: values name="A" and city="X"
            // give name "A", null email and phone, and attr holding only the city element.
            String name = null, email = null, phone = null;

            for (Component comp : components) {
                for(InputElement inputElement : comp.extractValue().values()){
                    if (ATTR_NAME.equals(inputElement.getKey())){
                        name = inputElement.getValue();
                    } else if (ATTR_EMAIL.equals(inputElement.getKey())){
                        email = inputElement.getValue();
                    } else if (ATTR_PHONE.equals(inputElement.getKey())){
                        phone = inputElement.getValue();
                    } else {
                        attr.add(inputElement);
                    }
                }
            }

            Registration regInfo = new Registration(name, email, phone, attr);

            // execute runs the request off the main thread, and the listener gets the host
            // activity so it can use its progress dialog and dialogs.
            RegistrationTask task = new RegistrationTask(regInfo, new LocalTaskListener((BaseFragmentActivity) getActivity()));
            task.execute();
        }
    }

    /**
     * Проверяет компоненты формы, возвращает view первого невалидного компонента или null
     *
     */
    private View validateFiled() {
        View focus = null;

        // Looping backwards lets each invalid component overwrite focus, so the one kept is the
        // first invalid component in list order, and validate still runs on every component.
        // Example: if components 1 and 3 are invalid, i=3 sets focus and i=1 replaces it, so
        // component 1's view is returned. Null entries are skipped.
        for (int i = components.size() - 1; i >= 0; i--) {
            Component component = components.get(i);
            if (component != null && !component.validate()) {
                focus = component.getView();
            }
        }

        return focus;
    }

    @Override
    protected void refill() {
        // Each refill puts a new empty vertical layout into the scroll view, so the controller
        // rebuilds the form into ll instead of adding to old rows.
        ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        scrollView.removeAllViews();
        scrollView.addView(ll);
        controller.refill(getBaseFragmentActivity(), this);
    }

    private static final class LocalTaskListener implements RegistrationTask.RegistrationTaskListener {

        private BaseFragmentActivity activity;

        private LocalTaskListener(BaseFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            activity.getProgressDialog().show();
        }

        @Override
        public void onResult(String regPinCode) {
            closeDialog();
            // The pin is saved under "registration_pin" in the default shared preferences, and
            // commit writes it before the success dialog appears; the dialog's Runnable then opens
            // InputActivity.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor edt = sp.edit();
            edt.putString("registration_pin", regPinCode);
            edt.commit();

            DialogHelper.show(activity, activity.getString(R.string.reg_success), new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, InputActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public void onError(Exception ex) {
            closeDialog();
            DialogHelper.show(activity, ex);
        }

        @Override
        public void onError(int errorCode) {
            closeDialog();
            DialogHelper.show(activity, errorCode);
        }

        private void closeDialog() {
            ProgressDialog progressDialog = activity.getProgressDialog();
            // Skips a missing dialog or one that is already hidden, so every result path can call
            // it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
