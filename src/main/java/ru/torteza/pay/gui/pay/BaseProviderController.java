/*
 * Drives one payment for a menu item, from the entered sums to a stored record, an online
 * submission and a printed receipt. processPayment turns the sums into hundredths and applies an
 * optional sum-threshold confirmation and a balance lock. prePay then either starts an
 * asynchronous server check of the form or goes straight to the duplicate checks, depending on the
 * item's verify type. checkDouble warns about repeated id1/sum pairs, and finishThisPayment
 * validates the form, stores a PayItem, and then submits it online or prints it at once. The task
 * listeners update the stored record from the result, print, and for card-reader payments write
 * the returned data to the card, while the shared BaseProviderModel is restored from and saved to
 * the instance-state bundle.
 */
package ru.torteza.pay.gui.pay;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueProblem;
import ru.torteza.pay.app.queue.QueueUtils;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.device.card_reader.SmartCardHandlerImpl;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.pay.OnlinePayTask.InternalTaskListener;
import ru.torteza.pay.gui.pay.OnlinePayTask.OnlinePayTaskListener;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;
import ru.torteza.pay.tasks.VerifyPaymentDataTask;
import ru.torteza.pay.util.DoubleUtils;

import slat.model.Currency;
import slat.model.Locale;
import slat.model.MenuItem;
import slat.model.ProcessingResult;
import slat.model.ProcessingResultType;
import slat.model.msg.MsgUtils;

public class BaseProviderController {

    /**
     * Sentinel meaning "no limit". It is the default for the "can_use" preference in
     * processPayment and disables the minLimit/maxLimit checks in checkSums.
     */
    public final static int EMPTY_BALANCE = -1;
    /**
     * Form key whose value identifies the payer. It is used for duplicate lookups and for the
     * PayItem, and its value may be at most 40 characters.
     */
    private final static String ID1 = "id1";

    private BaseProviderModel model;
    private IBaseProviderView baseProviderView;
    @Inject
    Connector connector;
    @Inject
    BaseApplication context;
    @Inject
    QueueProblem queueProblem;
    @Inject
    Store store;

    /** Set while a payment whose sum the user confirmed over the threshold runs again. */
    private boolean sumThresholdConfirmed;

    private static final int SERVER_ERROR = 10;
    private static final int DATABASE_ERROR = 12;

    /**
     * Injection runs first so that connector, context, queueProblem and store are set before any
     * other call. A saved model under "base_provider_model" wins over the arguments, so the menu
     * item from "item" is read only on a fresh start.
     */
    public BaseProviderController(Bundle arg, Bundle savedInstanceState, IBaseProviderView view) {
        BaseApplication.getComponentManager().inject(this);
        this.baseProviderView = view;
        if(savedInstanceState != null && savedInstanceState.containsKey("base_provider_model")) {
            model = savedInstanceState.getParcelable("base_provider_model");
        } else {
            model = new BaseProviderModel();
            if (arg != null && arg.containsKey("item")) {
                Serializable serializable = arg.getSerializable("item");
                model.setMenuItem((MenuItem) serializable);
            }
        }
    }

    /**
     * Does nothing when no menu item is set. The log line shows the previous locale, because it
     * runs before the new one is stored.
     */
    public void changeMenuItemLocale(String lang){
    	if (model.getMenuItem() != null){
    		Logger.i("Begin payment: " + model.getMenuItem() + "\n menu local = "+model.getMenuItemLocale());
    		model.setMenuItemLocale(model.getMenuItem().getLocale(lang));
    	}
    }

    /**
     * Builds a line such as "Error on create payment(#5 - Gas). bad" for code 5 and name "Gas".
     * With no menu item the part in brackets becomes "(#-)".
     */
    public void setError(String param, String message, MenuItem menuItem){
        StringBuilder sb = new StringBuilder();
        sb.append("Error on ").append(param).append("(#");
        if(menuItem != null){
            sb.append(menuItem.getCode()).append(" - ").append(menuItem.getName());
        } else {
            sb.append("-");
        }
        sb.append("). ").append(message);
        queueProblem.addError(sb.toString());
    }

    /**
     * Formats its line the same way as setError, with "Warning on" as the prefix, and queues it as
     * a warning instead of an error.
     */
    public void setWarning(String param, String message, MenuItem menuItem){
        StringBuilder sb = new StringBuilder();
        sb.append("Warning on ").append(param).append("(#");
        if(menuItem != null){
            sb.append(menuItem.getCode()).append(" - ").append(menuItem.getName());
        } else {
            sb.append("-");
        }
        sb.append("). ").append(message);
        queueProblem.addWarning(sb.toString());
    }

    public MenuItem getMenuItem(){
        return model.getMenuItem();
    }

    public float getRatio(){
        return model.getRatio();
    }

    public boolean isError(){
        return model.isError();
    }

    /**
     * The name from the chosen locale comes first, then the item's own name. The result is null
     * when neither a locale nor a menu item is set.
     */
    public String getLocalizedMenuItemName(){
    	String name = null;
    	if (model.getMenuItemLocale() != null){
    		name = model.getMenuItemLocale().getName();
    	} else if (model.getMenuItem() != null){
    		name = model.getMenuItem().getName();
    	}
    	return name;
    }

    public boolean isCardReagerEnabled(){
        return model.isCardReagerEnabled();
    }

    public void setCardReagerEnabled(boolean cardReagerEnabled){
        model.setCardReagerEnabled(cardReagerEnabled);
    }

    /**
     * Held only by this controller and not in the model, so onSaveInstanceState does not save it.
     * finishOnlinePayment reads it to pick the card listener.
     */
    private SmartCardHandlerImpl smartCardHandler = null;

    public SmartCardHandlerImpl getSmartCardHandler(){
    	return smartCardHandler;
    }

    public void setSmartCardHandler(SmartCardHandlerImpl smartCardHandler){
    	Logger.i("-  Установка карточного обработчика");
    	this.smartCardHandler = smartCardHandler;
    }

    public String getLocalCurrency(){
        return model.getLocalCurrency();
    }

    public void setLocalCurrency(String localCurrency){
        model.setLocalCurrency(localCurrency);
    }


    public boolean isOnline(){
        return model.isOnline();
    }

    public void setOnline(boolean isOnline){
        model.setOnline(isOnline);
    }

    public void setError(boolean error){
        model.setError(error);
    }

    /**
     * Despite its name, returns hundredths as an int: "12,5" becomes 12.5 and then 1250. Text that
     * cannot be parsed, including an empty string, throws NumberFormatException.
     */
    private int convertToFloat(String str){
        str = str.replace(',', '.');
        return Math.round(((Float.parseFloat(str)) * 100));
    }

    @SuppressWarnings("unused")
	private class SumThresholdOkListener implements android.content.DialogInterface.OnClickListener {
        private final BaseFragmentActivity activity;
        private final String sumIn, sumOut, sumProv;

        SumThresholdOkListener(BaseFragmentActivity activity, String sumIn, String sumOut, String sumProv) {
            this.activity = activity;
            this.sumIn = sumIn;
            this.sumOut = sumOut;
            this.sumProv = sumProv;
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            sumThresholdConfirmed = true;
            processPayment(model.getData(), model.getComment(), model.isOnline(), activity, sumIn, sumOut, sumProv);
        }
    }

    @SuppressWarnings("unused")
	private class DoubleOkListener implements android.content.DialogInterface.OnClickListener{

        public void onClick(DialogInterface dialogInterface, int i) {
            finishPayment();
        }
    }

    /**
     * Entry point of a payment. data must be non-null and non-empty, because getId1 falls back to
     * its first element. A bad sumIn or sumOut throws out of here, while a bad sumProv only
     * becomes 0.
     */
    protected void processPayment(List<InputElement> data, String barcode, boolean isOnline, BaseFragmentActivity activity,
                                        String sumIn, String sumOut, String sumProv){
        if (data == null){
            throw new NullPointerException("Data is not set");
        }
        if (data.isEmpty()){
            throw new IllegalArgumentException("Data is not set");
        }

        Logger.i("Payment data: " + data);

        // The model is filled before the threshold dialog may stop this call, so that
        // SumThresholdOkListener can rerun it from the model.
        model.setOnline(isOnline);
        model.setSumIn(convertToFloat(sumIn));
        model.setSumOut(convertToFloat(sumOut));
        try{
        	model.setSumProv(convertToFloat(sumProv));
        } catch( NumberFormatException exc ) {
        	model.setSumProv(0);
        }
        model.setData(data);
        model.setComment(barcode);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        String value = pref.getString("sum_threshold", null);
        boolean ok = false;
        // The threshold is read only when it is 1 to 6 digits, and it is scaled by 100 to match
        // sumIn: "500" becomes 50000. If sumIn reaches it while the activity is shown, a
        // confirmation is shown and this call ends here; confirming runs it again past this check.
        if (value != null && value.matches("^\\d{1,6}$")){
            int th = Integer.parseInt(value) * 100;
            if (model.getSumIn() >= th && !sumThresholdConfirmed) {
                if (activity.isShow()) {
                    DialogHelper.Builder builder = new DialogHelper.Builder(activity);
                    builder.setTitle(R.string.attention);
                    builder.setMessage(R.string.prov_sum_threshold_message);
                    builder.setPositiveButton(R.string.add, new SumThresholdOkListener(activity, sumIn, sumOut, sumProv));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                    ok = true;
                }
            }
        }
        // The flag is cleared after every check, so one confirmation covers only the single rerun
        // it starts. When the activity is not shown, no dialog appears, ok stays false and the
        // payment continues without a prompt.
        sumThresholdConfirmed = false;
        if (ok) {
            return;
        }

        Logger.i("Проверяю баланс");
        boolean lock = false;
        try{
	        // The "can_use" limit is compared with sumOut only when the application enables
	        // balance checks and the stored value is not the -1 default. For example, a limit of
	        // 5000 with sumOut 6000 locks the payment. A value that fails to parse is logged and
	        // leaves the payment unlocked.
	        long limit = Long.parseLong(pref.getString("can_use",String.valueOf(EMPTY_BALANCE)));
	        if (context.isCheckBalance() && limit != EMPTY_BALANCE && model.getSumOut() > limit ){
	        	lock = true;
	        }
        } catch (Exception exc){
        	Logger.e("Error on get balance", exc);
        }

        // Only an IllegalArgumentException thrown synchronously inside prePay is caught here. That
        // happens when the verify type is NO and finishThisPayment runs in this same call.
        if (!lock) {
	        try {
	            prePay(data);
	        } catch (IllegalArgumentException ex) {
	            DialogHelper.show(activity, ex.getMessage());
	            setError("create payment", ex.getMessage(), model.getMenuItem());
	        }
        } else {
        	Logger.e("Недостаточно средств, ban");
        	DialogHelper.show(activity, activity.getString(R.string.entry_balance_lock));
        }
    }

    /**
     * Receives the result of the server verification of the form. It decides from the item's
     * verify type whether to go on to the duplicate checks.
     */
    private class LocalUniversalTaskListener implements UniversalTaskListener<Integer> {

        public void onStart() {
            progressStart();
        }

        @Override
        public void onResult(Integer data) {
            MenuItem  menuItem = model.getMenuItem();
            Logger.i("Online verify result: data = " + data + "; verify type = " + menuItem.getVerifyType());
            // The progress dialog is closed only while the activity is shown. Otherwise this step
            // is skipped and the result is still handled.
            if (baseProviderView != null && baseProviderView.getBaseFragmentActivity()!= null && baseProviderView.getBaseFragmentActivity().isShow()) {
            	ProgressDialog dialog = baseProviderView.getBaseFragmentActivity().getProgressDialog();
            	if (dialog !=null && dialog.isShowing()) dialog.dismiss();
            }

            // VERIFY goes on only on result 0. HALF_ONLINE goes on on any result except 1, so 2
            // continues and 1 does not. OPTIONAL always goes on. Every other case shows a
            // verification error and ends the payment.
            if (data == 0 && VerifyType.VERIFY == VerifyType.getTypeById(menuItem.getVerifyType())) {
                checkDouble();
            } else if (data != 1 && VerifyType.HALF_ONLINE == VerifyType.getTypeById(menuItem.getVerifyType())) {
                checkDouble();
            } else if (VerifyType.OPTIONAL == VerifyType.getTypeById(menuItem.getVerifyType())) {
                checkDouble();
            } else if (baseProviderView != null && baseProviderView.getBaseFragmentActivity() != null && baseProviderView.getBaseFragmentActivity().isShow()){
                DialogHelper.show(baseProviderView.getBaseFragmentActivity(), baseProviderView.getBaseFragmentActivity().getString(R.string.task_verify_error));
            }
        }

        @Override
        public void onError(int errorCode) {
            if (baseProviderView != null && baseProviderView.getBaseFragmentActivity() != null && baseProviderView.getBaseFragmentActivity().isShow()){
                progressStop();
                DialogHelper.show(baseProviderView.getBaseFragmentActivity(), errorCode);
            }
        }

        @Override
        public void onError(Exception ex) {
            if (baseProviderView != null && baseProviderView.getBaseFragmentActivity() != null && baseProviderView.getBaseFragmentActivity().isShow()){
                progressStop();
                DialogHelper.show(baseProviderView.getBaseFragmentActivity(), baseProviderView.getBaseFragmentActivity().getString(R.string.task_network_error));
            }
            // For OPTIONAL items a network failure does not stop the payment. After the error
            // dialog the flow continues to the duplicate checks without verification.
            if (VerifyType.OPTIONAL == VerifyType.getTypeById(model.getMenuItem().getVerifyType())) {
                checkDouble();
            }
        }
    }

    /**
     * The three verifying types start an asynchronous check, and NO goes straight to checkDouble.
     * A type that matches none of the four starts nothing.
     */
    private void prePay(List<InputElement> data) {
        MenuItem menuItem = model.getMenuItem();
        if (VerifyType.VERIFY == VerifyType.getTypeById(menuItem.getVerifyType()) || VerifyType.HALF_ONLINE == VerifyType.getTypeById(menuItem.getVerifyType()) || VerifyType.OPTIONAL == VerifyType.getTypeById(menuItem.getVerifyType())) {
            onlineVerify(data);
        } else if (VerifyType.NO == VerifyType.getTypeById(menuItem.getVerifyType())) {
            checkDouble();
        }
    }

    private void onlineVerify(List<InputElement> data) {
        // The task receives the form and the item's sid. Its results come back through
        // LocalUniversalTaskListener, which calls progressStart when the task starts.
        VerifyPaymentDataTask verifyTask = new VerifyPaymentDataTask(data, model.getMenuItem().getSid(), new LocalUniversalTaskListener());
        verifyTask.execute();
    }

    /**
     * Runs two checks in order. If the half-hour check already showed its dialog, the payment
     * stops here. Otherwise the stored duplicates for the same id1 and sumIn decide between a
     * confirmation and finishing at once.
     */
    private void checkDouble() {
        if (checkDoubleLastHalfHour(getId1(), model.getSumIn())){
            return;
        }
        int count = store.getDoubles(getId1(), model.getSumIn());
        // When the activity is not shown, the payment finishes without asking, even if duplicates
        // exist.
        if (baseProviderView.getBaseFragmentActivity() != null && baseProviderView.getBaseFragmentActivity().isShow() && count > 0) {
            DialogHelper.Builder builder = new DialogHelper.Builder(baseProviderView.getBaseFragmentActivity());
            builder.setTitle(R.string.attention);
            builder.setMessage(R.string.prov_sum_double_message);
            builder.setPositiveButton(R.string.add, new DoubleOkListener());
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        } else  finishPayment();
    }

    /**
     * Returns true only when it actually showed the warning. Its OK button has no listener, so
     * that payment ends without being stored. The check runs only if the application enables
     * half-hour duplicate checks.
     */
    public boolean checkDoubleLastHalfHour(String id1, int sumIn){
        if (context.isCheckHalfHourDouble()) {
            int doubleLastHalfHour = store.getDoublesLastHalfHour(id1, sumIn);
            if (baseProviderView.getBaseFragmentActivity() != null && baseProviderView.getBaseFragmentActivity().isShow() && doubleLastHalfHour > 0){
                DialogHelper.Builder builder = new DialogHelper.Builder(baseProviderView.getBaseFragmentActivity());
                builder.setTitle(R.string.attention);
                builder.setMessage(R.string.prov_sum_double_half_hour_message);
                builder.setPositiveButton("OK", null);
                builder.show();
                return true;
            }
        }
        return false;
    }

    /**
     * The card listener is chosen by the company name reported by the card handler. It is used
     * only while the card reader is enabled and a handler is set, and without one the payment is
     * submitted with no listener.
     */
    private void finishOnlinePayment(long id){
        boolean onlineWasExecuted = false;
        InternalTaskListener listener = null;

        if (model.isCardReagerEnabled() && smartCardHandler != null) {
        	String name = smartCardHandler.getCardCompanyName();
        	if (name.equals("azersu")){
	        	listener = new AsarsuPaymentTaskCardListener(id, smartCardHandler);
        	} else if (name.equals("az")){
	        	listener = new SocarPaymentTaskCardListener();
		    } else {
                // listener is still null on this branch, so the submission started after the
                // dialog has no card follow-up. onlineWasExecuted stops the code below from
                // submitting a second time before the dialog runs.
                final InternalTaskListener finalListener = listener;
                onlineWasExecuted = true;
                queueProblem.addError(context.getString(R.string.error_card_listener) + " (Unknown handler: " + name + ")");
                DialogHelper.showAnyway(baseProviderView.getBaseFragmentActivity(), context.getString(R.string.error_card_listener) + "\n(Unknown handler: " + name + ")", new Runnable() {
                    @Override
                    public void run() {
                        executeOnline(finalListener, id);
                    }
                });
		    }
        }

        if (!onlineWasExecuted) {
            executeOnline(listener, id);
        }
    }
    private void executeOnline(InternalTaskListener listener, long id){
        // The task reads the record back from the store by id and converts it through QueueUtils.
        // The record must therefore already have been added by finishThisPayment.
        OnlinePayTask onlinePayTask = new OnlinePayTask(new LocalOnlinePayTaskListener(listener), QueueUtils.convert(store.selectById(id)), id);
        onlinePayTask.execute();
    }

    /**
     * Offline payments count as successful at once, and the receipt is printed without any server
     * round trip.
     */
    private void finishOfflinePayment(long id, boolean isLastCheck){
        successAndPrintCheck(null, true, id, isLastCheck);
    }

    private void finishPayment(){
        finishThisPayment(model.getData(), model.getMenuItem(), model.getSumIn(),model.getSumOut(), model.getSumProv(), model.getComment(), model.isOnline(), true);
    }

    /**
     * Stores the payment and then finishes it online or offline. Any id1 or id2 value longer than
     * 40 characters, or a form without an id1 entry, throws IllegalArgumentException before
     * anything is written.
     */
    protected void finishThisPayment(List<InputElement> data, MenuItem menuItem, int sumIn, int sumOut, int sumProv, String barcode, boolean isOnline, boolean isLastCheck){
        boolean contains = false;

        for (InputElement ie : data) {
            if (ID1.equals(ie.getKey())) contains = true;
            if ((ID1.equals(ie.getKey()) || (("id2".equals(ie.getKey())))) && ie.getValue().length() > 40) {
                throw new IllegalArgumentException("Value " + ie.getKey() + " must be equals or less 40 symbols");
            }
        }

        if (!contains) {
            throw new IllegalArgumentException("Can't create payment, id1 not found!");
        }

        String id1 = getId1(data);
        // The fifth amount is derived as sumIn minus sumOut, so sumIn 10000 and sumOut 9500 store
        // 500. All sums are in hundredths, as set by convertToFloat.
        PayItem payItem = new PayItem(menuItem.getSid(), getLocalPrintName(menuItem), menuItem.getCheck(), id1,
                data, menuItem.getCommission().getId(), sumIn, sumOut, sumIn - sumOut, sumProv, barcode, isOnline, false, 0);
        Logger.i("Add "+ (isOnline ? "online" : "offline")+" payment in DB");
        long id = store.addItem(payItem);

        // The record is written even when the activity is gone, but submission and printing happen
        // only while it is shown.
        if (baseProviderView.getBaseFragmentActivity() != null && baseProviderView.getBaseFragmentActivity().isShow()) {
            if (isOnline) {
                finishOnlinePayment(id);
            } else {
                finishOfflinePayment(id, isLastCheck);
            }
        }
    }

    /**
     * Uses the locale chosen through changeMenuItemLocale and falls back to the item name. It
     * expects the menu item to be set.
     */
    private String getLocalPrintName(){
    	return model.getMenuItemLocale()!=null ? model.getMenuItemLocale().getPrintName() : model.getMenuItem().getName();
    }

    /**
     * Uses the application's current language rather than the model's chosen locale. A null item
     * yields an empty string.
     */
    private String getLocalPrintName(MenuItem menuItem){
    	if (menuItem == null) return "";
    	Locale locale = menuItem.getLocale(context.getAppLocale().getLanguage());
    	return locale!=null ? locale.getPrintName() : menuItem.getName();
    }

    private String getId1(){
        return getId1(model.getData());
    }

    /**
     * The first id1 value wins. Without an id1 entry, the first element's value is used, which is
     * why the list must not be empty.
     */
    private String getId1(List<InputElement> data){
        String id1 = null;
        for (InputElement ie : data){
            if (ID1.equals(ie.getKey())) {
                id1 = ie.getValue();
                break;
            }
        }
        if (id1 == null){
            id1 = data.get(0).getValue();
        }
        return id1;
    }

    /**
     * Records the sum in the shared counter before anything else, whether the payment succeeded or
     * not. On failure an error element is saved with the payment so that the printed check shows
     * it. addData, such as items returned by the server, is saved afterwards.
     */
    private void successAndPrintCheck(final List<InputElement> addData, boolean success, long id, boolean isLastCheck) {
        BaseApplication.increaseCounter(PreferenceManager.getDefaultSharedPreferences(baseProviderView.getBaseFragmentActivity()),
        		model.getSumIn());
        BaseFragmentActivity activity = baseProviderView.getBaseFragmentActivity();
        if (success){
            Toast.makeText(activity, R.string.prov_add_success, Toast.LENGTH_SHORT).show();
        } else {
            InputElement ie = new InputElement(activity.getString(R.string.online_error_title_check), activity.getString(R.string.online_error_title_check),
                    activity.getString(R.string.online_error_message_check));
            List<InputElement> elementList = new LinkedList<InputElement>();
            elementList.add(ie);
            store.addData(elementList, id);
        }
        if (addData != null){
            Logger.i("Add data in payment: " + addData);
            store.addData(addData, id);
        }

        // Printing happens only with a real printer and the print option checked, and the screen
        // is then closed by LocalPrinterStateListener. Otherwise the screen is closed at once.
        if (!PrinterManager.getInstance().currentPrinterIsDummy(activity) && baseProviderView.printIsChecked()) {
            PrinterManager.getInstance().printCheck(activity, store.selectById(id), baseProviderView.getBaseFragment().getPrintStateListener(new LocalPrinterStateListener(isLastCheck)));
        } else {
        	baseProviderView.activityCancel();
        }
    }

    /**
     * Closes the screen after printing only when isLastCheck is set. Otherwise the screen stays
     * open after the print finishes.
     */
    private class LocalPrinterStateListener implements PrinterManager.PrinterFinishPrintListener {
        private boolean isLastCheck;
        public LocalPrinterStateListener(boolean isLastCheck) {
            this.isLastCheck = isLastCheck;
        }

        public void printFinish() {
            if (isLastCheck) {
                baseProviderView.activityCancel();
            }
        }
    }

    protected ArrayList<View> getAllChildren(View v) {

        // A view that is not a ViewGroup returns a list that contains only itself.
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View child = viewGroup.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    /**
     * commit writes the "to_print" flag synchronously before this method returns.
     */
    public void saveToPrint(boolean checked) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();
        pref.putBoolean("to_print", checked);
        pref.commit();
    }

    /**
     * The first currency whose code matches the item's currency sets the ratio to nominal divided
     * by rate. For example, nominal 100 and rate 50 give 2. With no list or no match, the ratio
     * stays unchanged.
     */
    public void updateCurrencyRatio(){
        List<Currency> curList = context.getReferences().getCurrencies();
        if (curList != null){
            for (Currency c : curList){
                if (c.getCurrency().equals(model.getMenuItem().getCurrency())){
                    model.setRatio(c.getNominal() / c.getRate());
                    break;
                }
            }
        }
    }

    /**
     * Checks the entered sums in hundredths, so "12,50" becomes 1250, and sets error texts on the
     * fields. It returns the last field found invalid, or null. sumIn is checked last, so its
     * field wins the focus. Null sum fields are looked up in the view, and text that cannot be
     * parsed throws NumberFormatException.
     */
    public View checkSums(int minLimit, int maxLimit, EditText editSumIn, EditText editSumOut, EditText editProvSum) {
        Logger.i("Limit min = " + minLimit + "; max = " + maxLimit);
        View focusView = null;
        if (editSumIn == null) {
            editSumIn = (EditText) baseProviderView.getView().findViewById(R.id.prov_sum_input);
        }
        if (editSumOut == null) {
            editSumOut = (EditText) baseProviderView.getView().findViewById(R.id.prov_sum_output);
        }

        editSumIn.setError(null);
        String sumInStr = editSumIn.getText().toString().replace(',', '.');
        editSumOut.setError(null);
        String sumOutStr = editSumOut.getText().toString().replace(',', '.');

        MenuItem menuItem = model.getMenuItem();

        if (sumOutStr.length() == 0) {
            focusView = editSumOut;
            editSumOut.setError(context.getString(R.string.sum_error_void));
        } else {
            int i = Math.round(Float.parseFloat(sumOutStr) * 100);
            if (i == 0) {
                focusView = editSumOut;
                editSumOut.setError(context.getString(R.string.sum_error_void));
            } else if (menuItem.getMin() > 0 && i < menuItem.getMin()){
                focusView = editSumOut;
                String error = MessageFormat.format(context.getString(R.string.prov_sum_output_error_min),
                        (float) menuItem.getMin() / 100);
                Logger.i(error);
                editSumOut.setError(error);
            } else if (menuItem.getMax() > 0 && i > menuItem.getMax()) {
                focusView = editSumOut;
                String error = MessageFormat.format(context.getString(R.string.prov_sum_output_error_max),
                        (float) menuItem.getMax() / 100);
                Logger.i(error);
                editSumOut.setError(error);
            } else if (menuItem.getCurrency() != null && menuItem.getCurrency().length() != 0 && DoubleUtils.isDoubleZero(model.getRatio()) && !menuItem.getCurrency().equals(this.model.getLocalCurrency())){
                focusView = editProvSum;
                DialogHelper.show(baseProviderView.getBaseFragmentActivity(), baseProviderView.getBaseFragmentActivity().getString(R.string.prov_sum_prov_error));
            }
            // The caller's limits are checked after the menu limits and overwrite their error, so
            // minLimit 500 with a sum of 300 shows the minLimit message.
            if (minLimit != EMPTY_BALANCE) {
                if (i < minLimit) {
                    focusView = editSumOut;
                    String error = MessageFormat.format(context.getString(R.string.prov_sum_output_error_min),
                            (float) minLimit / 100);
                    Logger.i(error);
                    editSumOut.setError(error);
                }
            }
            if (maxLimit != EMPTY_BALANCE) {
                if (i > maxLimit) {
                    focusView = editSumOut;
                    String error = MessageFormat.format(context.getString(R.string.prov_sum_output_error_max),
                            (float) maxLimit / 100);
                    Logger.i(error);
                    editSumOut.setError(error);
                }
            }
        }

        if (sumInStr.length() == 0) {
            focusView = editSumIn;
            editSumIn.setError(context.getString(R.string.sum_error_void));
        } else {
            int i = Math.round(Float.parseFloat(sumInStr) * 100);
            if (i == 0) {
                focusView = editSumIn;
                editSumIn.setError(context.getString(R.string.sum_error_void));
            }
        }
        return focusView;
    }

    /**
     * Both helpers expect a non-null view and activity. They do nothing when the activity has no
     * progress dialog.
     */
    private void progressStart(){
        ProgressDialog dialog = baseProviderView.getBaseFragmentActivity().getProgressDialog();
        if (dialog != null) dialog.show();
    }

    private void progressStop(){
        ProgressDialog dialog = baseProviderView.getBaseFragmentActivity().getProgressDialog();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Handles the outcome of OnlinePayTask and passes it on to the optional card listener. Store
     * updates happen even after the activity is gone, but UI work, printing and the card listener
     * run only while it exists.
     */
    private class LocalOnlinePayTaskListener implements OnlinePayTaskListener {

        private InternalTaskListener listener;

        public LocalOnlinePayTaskListener(InternalTaskListener listener){
        	this.listener = listener;
        }

        @Override
        public void onStart() {
            progressStart();
        }

        @Override
        public void onResult(ProcessingResult result, long id) {
            boolean contextKilled = baseProviderView == null || baseProviderView.getBaseFragmentActivity() == null;
            BaseFragmentActivity activity = null;
            if (!contextKilled) {
                activity = baseProviderView.getBaseFragmentActivity();
                progressStop();
            }
            Logger.i("Online pay result: " + result);
            // On Ok the record is marked successful with the server operation id. The receipt is
            // printed with the returned items, and then the card listener receives the result.
            if (result.getType() == ProcessingResultType.Ok) {
                store.setSuccessOnline(id, result.getIdOperation());
                if (!contextKilled) {
                    successAndPrintCheck(result.getItems(), true, id, true);
                	if (listener != null){
                		listener.onResult(result);
                	}
                }
            } else if (result.getType() == ProcessingResultType.Error) {
                if (!contextKilled) {
                    DialogHelper.show(activity, activity.getString(R.string.provider_error));
                }
                // A provider error shows its dialog and updates the record's remote state, and no
                // receipt is printed.
                store.setRemoteState(id, (short)80,(short)5,(short)0, true);
            } else if (result.getType() == ProcessingResultType.Unknown) {
                // An unknown outcome marks the record locally unknown and still prints a receipt,
                // but with the error marker from successAndPrintCheck.
                store.setLocalUnknown(id, result.getIdOperation());
                if (!contextKilled){
                    successAndPrintCheck(result.getItems(), false, id, true);
                    Toast.makeText(activity, R.string.task_get_pay_data_error, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onError(Exception ex, final long id) {
            // The record is kept but marked unknown. Cancelling the error dialog prints a check
            // that carries the failure marker.
            store.setLocalUnknown(id);
            Logger.e("Online pay Exception ", ex);
            if (baseProviderView == null || baseProviderView.getBaseFragmentActivity() == null) {
                return;
            }
            progressStop();
            DialogHelper.show(baseProviderView.getBaseFragmentActivity(), R.string.task_network_error, ex, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    successAndPrintCheck(null, false, id, true);
                }
            });
        	if (listener != null){
        		listener.onError(ex);
        	}
        }

        @Override
        public void onError(int errorCode, long id) {
            Logger.e("Error code: " + MsgUtils.getMessage(errorCode));
            // A server error code deletes the stored record, so the failed payment leaves nothing
            // in the store.
            store.deletePaymentbyId(id);
            if (baseProviderView == null || baseProviderView.getBaseFragmentActivity() == null) {
                return;
            }
            progressStop();
            DialogHelper.show(baseProviderView.getBaseFragmentActivity(), errorCode);

            if (listener != null){
                listener.onError(errorCode);
            }
        }
    }

    /**
     * Card follow-up for the "az" handler. After a successful payment it writes the returned items
     * to the card, and progressStop runs on every path of onResult.
     */
    private class SocarPaymentTaskCardListener implements InternalTaskListener{

		@Override
		public void onStart() {
			progressStart();
		}

		@Override
		public void onResult(ProcessingResult object) {
			if (object != null && object.getType() == ProcessingResultType.Ok){
            	Logger.i("Обновляю информацию на карте");
            	try{
	            	// The returned items are passed as a key-to-original-value map. A failed write
	            	// is only reported through cardUpdateError and does not change the payment
	            	// record.
	            	smartCardHandler.execute("write", getParams(object.getItems()));
	            	Logger.i("Карта обновлена!");
	            	Toast.makeText(context, R.string.toast_card_update_success, Toast.LENGTH_LONG).show();
            	}  catch(Exception exc){
            		Logger.e("Ошибка обновления карты!", exc);
            		cardUpdateError("az", exc.getMessage());
            	}
            } else {
        		cardUpdateError("az", "data for card is not received");
            }
			progressStop();
		}

		@Override
		public void onError(int errorCode) {
			progressStop();
			DialogHelper.show(baseProviderView.getBaseFragmentActivity(), errorCode);
		}

		@Override
		public void onError(Exception ex) {
			progressStop();
			DialogHelper.show(baseProviderView.getBaseFragmentActivity(), baseProviderView.getBaseFragmentActivity().getString(R.string.task_network_error));
		}

        /**
         * When keys repeat, the later element's value overwrites the earlier one.
         */
        private Map<String, String> getParams(List<InputElement> ie){
        	Map<String, String> params = new HashMap<String, String>();
        	for (InputElement inputElement : ie){
        		params.put(inputElement.getKey(), inputElement.getOriginalValue());
        	}
        	return params;
        }
    };

    /**
     * Card follow-up for the "azersu" handler. After the card write it stores a separate zero-sum
     * record that copies the original form and adds the card outcome.
     */
    private class AsarsuPaymentTaskCardListener implements InternalTaskListener{

    	private static final String ATTR_CARD_UPDATED = "card-updated";
    	private static final String SC_OFFLINE_CONFIRM = "sc_offline_confirm";
    	private static final String GATEWAY_NEXT_STEP = "next-step";

    	long onlineId; SmartCardHandlerImpl smartCardHandler;
    	public AsarsuPaymentTaskCardListener(long id, SmartCardHandlerImpl smartCardHandler){
    		this.onlineId = id; this.smartCardHandler = smartCardHandler;
    	}

    	@Override
		public void onStart() {
			progressStart();
		}

		@Override
		public void onResult(ProcessingResult object) {
			if (object != null && object.getType() == ProcessingResultType.Ok){
            	List<InputElement> paymentItems = new ArrayList<InputElement>();

            	// keep only the first "data-from-card" element of the original payment
            	int dataFromCount = 0;
            	// The original form is read back from the store by the online record's id.
            	for (InputElement ie : store.selectById(onlineId).getForm()) {
            		if ("data-from-card".equals(ie.getKey())){
            			dataFromCount++;
            			if (dataFromCount > 1) continue;
            		}
            		paymentItems.add(ie);
            	}
            	Logger.i("Обновляю информацию на карте");
            	try{
	            	smartCardHandler.execute("write", getParams(object.getItems()));
	            	Logger.i("Карта обновлена!");
	            	Toast.makeText(context, R.string.toast_card_update_success, Toast.LENGTH_LONG).show();
	            	// The card-updated element records whether the write succeeded: true on
	            	// success, false after an exception. Either way the zero-sum record is still
	            	// stored.
	            	paymentItems.add(new InputElement(ATTR_CARD_UPDATED, ATTR_CARD_UPDATED, Boolean.TRUE.toString()));
            	}  catch(Exception exc){
            		paymentItems.add(new InputElement(ATTR_CARD_UPDATED, ATTR_CARD_UPDATED, Boolean.FALSE.toString()));
            		Logger.e("Ошибка обновления карты!", exc);
            		cardUpdateError("azersu", exc.getMessage());
            	}
            	paymentItems.add(new InputElement("repeat_payment",
            			"repeat_payment", Boolean.FALSE.toString()));

            	paymentItems.add(new InputElement(SC_OFFLINE_CONFIRM, SC_OFFLINE_CONFIRM, Boolean.TRUE.toString()));
            	// next-step is copied from the server's returned items. It is null when the result
            	// has no such item.
            	paymentItems.add(new InputElement(GATEWAY_NEXT_STEP, GATEWAY_NEXT_STEP, getParams(object.getItems()).get(GATEWAY_NEXT_STEP)));

            	String id1 = getId1();
        		MenuItem menuItem = model.getMenuItem();
                // The new record uses the model's id1 and print name and the same comment as the
                // original, with all four sums at 0. It is stored as a non-online payment.
                PayItem payItem = new PayItem(menuItem.getSid(), getLocalPrintName(), menuItem.getCheck(), id1,
                		paymentItems, menuItem.getCommission().getId(), 0, 0, 0, 0,
                        model.getComment(), false, false, 1024);
                Logger.i("Try to add zero payment in DB");
                long id = store.addItem(payItem);
                Logger.i("Add zero payment in DB(id="+id+")");
        	} else {
        		cardUpdateError("azersu", "data for card is not received");

        	}
			progressStop();
		}

		@Override
		public void onError(int errorCode) {
			progressStop();
			DialogHelper.show(baseProviderView.getBaseFragmentActivity(), errorCode);
		}

		@Override
		public void onError(Exception ex) {
			progressStop();
			DialogHelper.show(baseProviderView.getBaseFragmentActivity(), baseProviderView.getBaseFragmentActivity().getString(R.string.task_network_error));
		}

        Map<String, String> getParams(List<InputElement> ie){
        	Map<String, String> params = new HashMap<String, String>();
        	for (InputElement inputElement : ie){
        		params.put(inputElement.getKey(), inputElement.getOriginalValue());
        	}
        	return params;
        }
    };

    /**
     * Saves the model under the same key the constructor restores from. The card handler is not
     * part of the model and is not saved.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable("base_provider_model", model);
        }
    }

    /**
     * Shows a toast to the user and queues an error naming the handler, such as "Error on update
     * az card info: ...".
     */
    private void cardUpdateError(String hander, String error){
    	Toast.makeText(context, R.string.toast_card_update_error, Toast.LENGTH_LONG).show();
    	queueProblem.addError("Error on update "+hander+" card info: "+error);
    }

}
