/*
 * Abstract base for payment-entry screens. It creates a `BaseProviderController` in `onCreateView`
 * and forwards most state and payment logic to it. This class handles the sum fields, the print
 * checkbox, the options menu and navigation. Subclasses inflate their own layout, since
 * `onCreateView` here returns null, and must then call `afterSetContent` so the three linked sum
 * fields get their watchers and filters. The controller reports back through the
 * `IBaseProviderView` methods implemented here, such as `printIsChecked` and `activityCancel`.
 */
package ru.torteza.pay.gui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.device.card_reader.SmartCardHandlerImpl;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.common.ServiceDetailsActivity;
import ru.torteza.pay.gui.common.ServiceDetailsFragment;
import ru.torteza.pay.util.Utils;

public abstract class BaseProviderFragment extends BaseFragment implements IBaseProviderView {

    protected static final int ONLINE = 0;

    /**
     * Both menu items stay null until `onCreateOptionsMenu` has run.
     */
    protected MenuItem infoItem;
    protected MenuItem nextItem;
    /**
     * The sum fields stay null until `afterSetContent` runs; `processPayment` checks the in and
     * out fields for this.
     */
    protected EditText sumInEditText;
    protected EditText sumOutEditText;
    protected EditText sumProvEditText;
    protected EditText sumCommEditText;

    private CheckBox isPrint;

    protected BaseProviderController baseController;

    public BaseProviderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseFragmentActivity) getActivity()).getActivityActionBar().setDisplayHomeAsUpEnabled(true);

        // A new controller is built on each view creation from the fragment arguments and any
        // saved state. Every delegating method below assumes this has already happened.
        baseController = new BaseProviderController(getArguments(), savedInstanceState, this);
        baseController.changeMenuItemLocale(getBaseApplication().getAppLocale().getLanguage());
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the controller's localized service name as the title when it has one, otherwise a
        // generic pay-service title.
        if(baseController.getLocalizedMenuItemName() != null) {
            getActivity().setTitle(baseController.getLocalizedMenuItemName());
        } else {
            getActivity().setTitle(getString(R.string.pay_service));
        }
        // The options menu is switched on in `onResume` and off in `onPause`, so it contributes
        // only while this fragment is resumed.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller writes its own state into the bundle that `onCreateView` later passes
        // back to the new controller.
        baseController.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        setHasOptionsMenu(false);
    }

    protected void setError(String element, String error, slat.model.MenuItem menuItem) {
        baseController.setError(element, error, menuItem);
    }

    public boolean isCardReagerEnabled() {
        return baseController.isCardReagerEnabled();
    }

    public void setCardReagerEnabled(boolean cardReagerEnabled) {
        baseController.setCardReagerEnabled(cardReagerEnabled);
    }

    public SmartCardHandlerImpl getSmartCardHandlerBase() {
        return baseController.getSmartCardHandler();
    }

    public void setSmartCardHandler(SmartCardHandlerImpl smartCardHandler) {
        baseController.setSmartCardHandler(smartCardHandler);
    }

    /**
     * When called with null, the fragment's own root view is used, which exists only after
     * `onCreateView` has returned a view. Otherwise the passed view is searched.
     */
    protected void afterSetContent(View fragmentView) {
        View view;
        if(fragmentView == null) {
            view = getView();
        } else {
            view = fragmentView;
        }
        sumInEditText = (EditText) view.findViewById(R.id.prov_sum_input);
        sumOutEditText = (EditText) view.findViewById(R.id.prov_sum_output);
        sumCommEditText = (EditText) view.findViewById(R.id.prov_sum_comm);
        sumProvEditText = (EditText) view.findViewById(R.id.prov_sum_prov);
        View sumProviderLayout = view.findViewById(R.id.prov_layout_prov_sum);

        // The currency code is derived from the app locale, so that locale must include a country;
        // for example, a Russian-Russia locale yields "RUB".
        baseController.setLocalCurrency(Currency.getInstance(getApplication().getAppLocale()).getCurrencyCode());

        // `showCurrencyLabel` also relabels the sum fields and refreshes the controller's ratio.
        // It has to run before the ratio is read below, because the watchers are built with that
        // ratio.
        if(baseController.getMenuItem() != null && showCurrencyLabel(view, baseController.getMenuItem())) {
            sumProviderLayout.setVisibility(View.VISIBLE);
        } else {
            sumProviderLayout.setVisibility(View.GONE);
        }

        if(baseController.getMenuItem() != null) {
            slat.model.MenuItem menuItem = baseController.getMenuItem();
            float ratio = baseController.getRatio();
            SumInTextWatcher sitw = new SumInTextWatcher(sumOutEditText, sumCommEditText, sumProvEditText, menuItem.getCommission(), ratio);
            SumOutTextWatcher sotw = new SumOutTextWatcher(getActivity(), sumInEditText, sumCommEditText, sumProvEditText, menuItem.getCommission(), ratio);
            SumProvTextWatcher sptw = new SumProvTextWatcher(getActivity(), sumInEditText, sumOutEditText, sumCommEditText, menuItem.getCommission(), ratio);
            // The three watchers are cross-linked after construction because each needs the other
            // two, so an edit in one field can update the others.
            sitw.setSumOutAndSumProv(sotw, sptw);
            sotw.setSumInAndSumProv(sitw, sptw);
            sptw.setSumInAndSumOut(sitw, sotw);

            sumInEditText.setFilters(new InputFilter[] { new SumInputFilter() });
            sumOutEditText.setFilters(new InputFilter[] { new SumInputFilter() });
            sumProvEditText.setFilters(new InputFilter[]{new SumInputFilter()});

            sumInEditText.addTextChangedListener(sitw);
            sumOutEditText.addTextChangedListener(sotw);
            sumProvEditText.addTextChangedListener(sptw);

            // A service with equal positive min and max has a fixed amount: the out field is
            // prefilled with the formatted amount, and both the in and out fields are locked.
            if (menuItem.getMin() > 0 && menuItem.getMin() == menuItem.getMax()) {
                sumOutEditText.setText(Utils.formatSum(menuItem.getMin()));
                sumOutEditText.setEnabled(false);
                sumInEditText.setEnabled(false);
            }
            // The print checkbox is configured only when a menu item exists; otherwise it stays
            // null and `printIsChecked` reports false.
            printerConfig(view);
        }

    }

    protected void printerConfig(View view) {
        isPrint = (CheckBox)view.findViewById(R.id.prov_print);
        // With a dummy printer the checkbox is hidden. Otherwise it starts from the saved
        // "to_print" preference (false by default), and each toggle is passed to the controller.
        if (PrinterManager.getInstance().currentPrinterIsDummy((BaseFragmentActivity) getActivity())) {
            isPrint.setVisibility(View.GONE);
        } else {
            isPrint.setVisibility(View.VISIBLE);
            isPrint.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("to_print", false));
            /** сохранение статуса для чекбокса */
            isPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    baseController.saveToPrint(isChecked);
                }
            });
        }
    }

    /**
     * Returns true only when the service currency is non-empty and differs from the local one. In
     * that case it appends codes to the labels: the service code on the provider sum, the local
     * code on the others, e.g. "Sum (USD)" next to "Sum (RUB)".
     */
    private boolean showCurrencyLabel(View fragmentView, slat.model.MenuItem menuItem) {
        String miCurrency = menuItem.getCurrency();
        String localCurrency = baseController.getLocalCurrency();
        boolean result;
        if (miCurrency != null && !TextUtils.isEmpty(miCurrency) && !miCurrency.equals(localCurrency)) {
            Logger.i("Service currency: " + menuItem.getCurrency());
            TextView sumProvTextView = (TextView) fragmentView.findViewById(R.id.prov_sum_prov_text);
            TextView sumInTextView = (TextView) fragmentView.findViewById(R.id.prov_sum_in_text);
            TextView sumOutTextView = (TextView) fragmentView.findViewById(R.id.prov_sum_out_text);
            TextView sumCommTextView = (TextView) fragmentView.findViewById(R.id.prov_sum_comm_text);
            sumProvTextView.setText(sumProvTextView.getText() + " (" + menuItem.getCurrency() +")");
            sumInTextView.setText(sumInTextView.getText() + " (" + localCurrency + ")");
            sumOutTextView.setText(sumOutTextView.getText() + " (" + localCurrency + ")");
            sumCommTextView.setText(sumCommTextView.getText() + " (" + localCurrency + ")");
            baseController.updateCurrencyRatio();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces any existing entries with the provider menu and keeps references to its info
        // and add-payment items.
        if(menu != null) {
            menu.clear();
            inflater.inflate(R.menu.provider, menu);
            infoItem = menu.findItem(R.id.action_show_service_info);
            nextItem = menu.findItem(R.id.action_add_payment);
        }
        // Only the next item is hidden here; the info item stays visible.
        if(!isShowAddPayment()) {
            nextItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();
        // Add payment calls the subclass's `process` with no view.
        if (item.getItemId() == R.id.action_add_payment) {
            process(null);
        } else if (item.getItemId() == R.id.action_show_service_info) {
            // Service info goes into the tab container when a "menu_pager" fragment exists,
            // otherwise into the main content container. A non-laptop layout without the pager
            // opens a separate details activity instead. In every other case this fragment is
            // detached and replaced by a back-stack entry, so Back returns to it.
            FragmentManager fm = getBaseFragmentActivity().getSupportFragmentManager();
            int resId = R.id.fragment_content;
            if (fm.findFragmentByTag("menu_pager") != null) {
                resId = R.id.realtabcontent;
            }
            if (!baseFragmentActivity.isLaptop() && resId != R.id.realtabcontent) {
                Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
                intent.putExtra("item", baseController.getMenuItem());
                getActivity().startActivity(intent);
            } else {
                ServiceDetailsFragment serviceDetailsFragment = new ServiceDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", baseController.getMenuItem());
                serviceDetailsFragment.setArguments(bundle);
                baseFragmentActivity.getSupportFragmentManager().beginTransaction().detach(this)
                        .replace(resId, serviceDetailsFragment)
                        .addToBackStack(null)
                        .commit();
            }
        } else if (item.getItemId() == android.R.id.home) {
            // Home on a non-laptop layout without the pager restarts the entry activity with
            // `CLEAR_TOP`; otherwise it acts as Back.
            if (!baseFragmentActivity.isLaptop() && getFragmentManager().findFragmentByTag("menu_pager") == null) {
                Intent intent = new Intent(getActivity(), EntryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                baseFragmentActivity.onBackPressed();
            }
        }
        // Every branch still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    protected void showInfoMenuItem(boolean show) {
        if(infoItem != null) {
            infoItem.setVisible(show);
        }
    }

    public abstract boolean isShowAddPayment();

    public abstract void process(View view);

    protected void exitToActions() {
        Intent intent = new Intent(getActivity(), EntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    protected void exitToMenu() {
        getActivity().finish();
    }

    /**
     * Passes the caller's limits and the three sum fields to the controller and returns the view
     * it reports.
     */
    protected View checkSums(int min, int max) {
        return baseController.checkSums(min, max, sumInEditText, sumOutEditText, sumProvEditText);
    }

    /**
     * Requires `afterSetContent` to have run. The raw texts of the in, out and provider fields are
     * handed to the controller unparsed.
     */
    protected void processPayment(List<InputElement> data, String comment, boolean isOnline) {
        if (sumInEditText == null) {
            throw new NullPointerException("SumIn is not set");
        }
        if (sumOutEditText == null) {
            throw new NullPointerException("SumOut is not set");
        }
        baseController.processPayment(data, comment, isOnline, getBaseFragmentActivity(),
                sumInEditText.getText().toString(), sumOutEditText.getText().toString(), sumProvEditText.getText().toString());
    }

    protected boolean checkDoubleLastHalfHour(String id1, int sumIn) {
        return baseController.checkDoubleLastHalfHour(id1, sumIn);
    }

    protected MenuItem getInfoItem() {
        return infoItem;
    }

    protected MenuItem getNextItem() {
        return nextItem;
    }

    @Override
    public boolean printIsChecked() {
        // Returns false when the checkbox was never set up.
        return isPrint != null ? isPrint.isChecked() : false;
    }

    @Override
    public void activityCancel() {
        // Clears the back stack down to the entry activity and closes this activity, the same
        // steps as `exitToActions`.
        Intent intent = new Intent(getActivity(), EntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    protected void finishThisPayment(List<InputElement> data, slat.model.MenuItem menuItem, int sumIn, int sumOut, int sumProv, String comment, boolean isOnline, boolean isLastCheck) {
        baseController.finishThisPayment(data, menuItem, sumIn, sumOut, sumProv, comment, isOnline, isLastCheck);
    }

    protected ArrayList<View> getAllChildren(View v) {
        return baseController.getAllChildren(v);
    }

}
