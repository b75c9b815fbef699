/*
 * Drives a scripted payment scenario inside an Android screen. The constructor restores or creates
 * the model, and initAdvancedForm must run next: it loads the scenario by the menu item's code,
 * installs AndroidEnvironment and the server connector, and starts a USB card reader when the
 * scenario asks for hardware. showScreenSafe turns screen ids into view screens, and those screens
 * report user actions to LocalScreenListener. That listener runs the matching action sequence,
 * which calls back into AndroidEnvironment to show the next screen, open dialogs or run tasks.
 * Card insertion fires screen event rules through the same listener, and releaseCardReader undoes
 * the hardware setup.
 */
package ru.torteza.pay.gui.pay.adv;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.hdw.dev.crd.CardStateListener;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.AdvancedCommissionCalculator;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.Printer;
import ru.torteza.input.model.advanced.Rounding;
import ru.torteza.input.model.advanced.SimpleEnvironment;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.hdw.CardDispenserHandler;
import ru.torteza.input.model.advanced.actions.hdw.CardReaderHandler;
import ru.torteza.input.model.advanced.actions.hdw.HardwareException;
import ru.torteza.input.model.advanced.actions.hdw.SmartCardHandler;
import ru.torteza.input.model.advanced.actions.hdw.WebcamHandler;
import ru.torteza.input.model.advanced.actions.request.ServerConnector;
import ru.torteza.input.model.advanced.messages.B;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.screen.EventRule;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.ScenarioStore;
import ru.torteza.pay.R;
import ru.torteza.pay.app.CommissionCalc;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.device.card_reader.CardProcessorStore;
import ru.torteza.pay.device.card_reader.CardReaderFactory;
import ru.torteza.pay.device.card_reader.CardReaderHandlerImpl;
import ru.torteza.pay.device.card_reader.SmartCardHandlerImpl;
import ru.torteza.pay.device.card_reader.USBCardReader;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.menu.Launcher;
import ru.torteza.pay.gui.pay.BaseProviderController;
import ru.torteza.pay.gui.pay.Synonyms;
import ru.torteza.pay.gui.pay.adv.screen.ConfirmScreen;
import ru.torteza.pay.gui.pay.adv.screen.DigitalScreen;
import ru.torteza.pay.gui.pay.adv.screen.InfoContextScreen;
import ru.torteza.pay.gui.pay.adv.screen.LetterScreen;
import ru.torteza.pay.gui.pay.adv.screen.Screen;
import ru.torteza.pay.gui.pay.adv.screen.ScreenListener;
import ru.torteza.pay.gui.pay.adv.screen.SelectorScreen;
import ru.torteza.pay.update.UpdateManager;
import ru.torteza.smartcard.az.CardProcessor;

import slat.model.MenuItem;

public class AdvancedProviderController {

    /**
     * Category passed to baseController.setError for every scenario failure that showScreenSafe
     * records.
     */
    public static final String SCENARIOSTR = "scenario";

    /***************************************************************************
     *  Private                                                                *
     **************************************************************************/

    private AdvancedProviderModel model;

    private IAdvancedProviderView view;

    private BaseProviderController baseController;

    /**
     * Created in initAdvancedForm and handed to scenario actions through
     * AndroidEnvironment.getConnector; it is null until then.
     */
    private ServerConnector connector;

    private CardReaderFactory cardReaderFactory;

    /**
     * Set only when the scenario declares nonzero features, otherwise it stays null;
     * releaseCardReader and the smart-card setup both test it.
     */
    private USBCardReader cardReader = null;

    private CardStateListener cardStateListener;

    /**
     * One listener is shared by every screen built in getScreen, by the 'void' screen path and by
     * card events; it resolves action ids against the current screen's action map.
     */
    private ScreenListener screenListener = new LocalScreenListener();

    /**
     * Non-null only when card features are enabled. Its presence gates the smart-card setup in
     * initAdvancedForm, and it is what getHardwareApi returns to scenarios.
     */
    private CardReaderHandlerImpl cardReaderHandler = null;


    /***************************************************************************
     *   Constructor                                                           *
     **************************************************************************/
    public AdvancedProviderController(IAdvancedProviderView view, Bundle savedInstanceState, Bundle arguments,
                                      BaseProviderController serviceController) {

        this.view = view;

        this.baseController = serviceController;

        // A saved model is used as is and scenario_data is ignored. Without saved state, arguments
        // must be non-null, because containsKey is called on it.
        if (savedInstanceState != null && savedInstanceState.containsKey("advanced_provider_model")) {
            model = savedInstanceState.getParcelable("advanced_provider_model");
        } else {
            model = new AdvancedProviderModel();
            if (arguments.containsKey("scenario_data")) {
                AdvancedDataSerializable data = (AdvancedDataSerializable) arguments.getSerializable("scenario_data");
                if (data != null) {
                    model.setData(data.getData());
                }
            }
        }
    }

    /**
     * With no collected data (a null or empty map), the scenario's begin screen is used. With
     * data, beginProcess is preferred and begin is the fallback when beginProcess is null. This
     * needs the scenario set by initAdvancedForm.
     */
    public String getStartScreen() {
        return model.getData() == null || model.getData().size() == 0 ? model.getScenario().getBegin() :
                model.getScenario().getBeginProcess() == null ? model.getScenario().getBegin() : model.getScenario().getBeginProcess();
    }

    /***************************************************************************
     *   Инициализация сценария                                                *
     **************************************************************************/
    public void initAdvancedForm(Bundle arguments) throws ParseException, HardwareException {

        // Both checks fail fast, because the menu item supplies the scenario code, the sid and the
        // commission that are used later.
        if(baseController == null) {
            throw new NullPointerException("BaseProviderController is NULL!");
        }

        if(baseController.getMenuItem() == null) {
            throw new NullPointerException("MenuItem is NULL!");
        }

        Logger.i("______________________________________________");

        File updateDir = UpdateManager.getUpdateDirectory(view.getBaseFragmentActivity());
        Logger.i("Update dir: " + updateDir);

        ScenarioStore scenarioStore = view.getBaseFragmentActivity().getBaseApplication().getScenarioStore();

        // clear defaults to true when there are no arguments. When arguments exist, a missing
        // 'clear' key reads as false, so earlier data is kept unless the model has none.
        boolean clear = true;
        if (arguments != null) {
            clear = arguments.getBoolean("clear");
        }

        if (clear || model.getData() == null) {
            model.setData(new HashMap<String, Object>());
        }

        /** Коннектор к серверу */
        connector = new AdvConnector();

        /** Локаль */
        B.setLocale(view.getBaseFragmentActivity().getBaseApplication().getAppLocale());

        /** Создаем окружение */
        model.setEnvironment(new AndroidEnvironment(view.getTaskAdapterListener()));

        Logger.i("Open scenario by code: " + baseController.getMenuItem().getCode());

        /** Время открытия скрипта */
        int code = baseController.getMenuItem().getCode();
        // The measured time covers scenario loading and the optional card hardware setup, and is
        // logged at the end.
        long startTime = System.currentTimeMillis();
        model.setScenario(scenarioStore.getScenario(code, null));

        // Any nonzero feature value turns on the USB card reader. Its thread is started only if
        // the reader is not already running.
        if (model.getScenario().getFeatures() != 0) {
            /** Здесь проверка на аппаратные фунции */
            /** На текущий момент только чтение карт */
            cardStateListener = new LocalCardStateListener();
            cardReaderFactory = new CardReaderFactory(view.getBaseFragment().getContext(), new LocalCardReaderStateListener());

            cardReader = cardReaderFactory.getUsbCardReader();

            cardReaderHandler = new CardReaderHandlerImpl(cardReader, cardStateListener);

            if(!cardReader.isRun()) {
                new Thread(cardReader).start();
            }
        }

        // Smart-card processing needs both a card handler name in the scenario and the reader
        // created above. A failure while building the processor is logged and rethrown as
        // HardwareException, which aborts initialization before the smart-card handler is
        // installed or the reader is flagged on.
        if (model.getScenario().getCardHandler() != null && cardReaderHandler != null) {
            Logger.i("-  Создаём карточный обработчик...");
            try {
                CardProcessor cardProcessor = new CardProcessor();
                CardProcessorStore.getInstance().setProcessor(cardProcessor);

                CardProcessorStore.getInstance().setCompanyName(model.getScenario().getCardHandler());
            } catch (Exception ex) {
                Logger.e("Get instance card processor error", ex);
                throw new HardwareException("Get instance card processor error", ex);
            }

            baseController.setSmartCardHandler(new SmartCardHandlerImpl(cardReader));
            baseController.setCardReagerEnabled(true);

            Logger.i("-  Карточный обработчик создан успешно!");
        }

        long endTime = System.currentTimeMillis();

        Logger.i("Open scenario time: " + (endTime - startTime) + " ms");

        Logger.i("Sc: " + model.getScenario());
    }


    /***************************************************************************
     * Элементы платежа из данных сценария
     **************************************************************************/

    public List<InputElement> getPayItems() {
        // StoreHelper converts the current scenario data map into the input elements used for the
        // payment.
        return StoreHelper.convert(model.getData());
    }


    /***************************************************************************
     *  Завершающая обработка, связанная с обработчиком пластиковых карт
     **************************************************************************/

    public void releaseCardReader() {
        // Each part is skipped if initAdvancedForm never created it, so without card features this
        // method does nothing.
        if (cardReaderFactory != null) {
            cardReaderFactory.DisabledReceiver(view.getBaseFragment().getContext());
        }
        if (cardReader != null) {
            cardReader.release();
            baseController.setCardReagerEnabled(false);
        }
    }

    /***************************************************************************
     *  Показать базовый экран
     **************************************************************************/
    private void showScreen(String screenId) throws InitException {

        /*
        Отладочная информация
         */
        try {
            // Logging is wrapped so that a failure while describing the current screen, for
            // example before any screen is current, does not stop navigation.
            Logger.i(" ->  Screen : " + model.getCurrentScreen());
            Logger.i(" ->  Data : " + model.getData());
            Logger.i(" ->  Screen type: " + model.getCurrentScreenDescriptionType());
            Logger.i(" ->  Screen desc: " + model.getCurrentScreenDescription());
            Logger.i(" ->  Current action map: " + model.getCurrentActionMap());
            Logger.i(" ->  Current events map: " + model.getCurrentEventsMap());
        } catch (Exception ex) {
            Logger.e("Show info error\n" + ex.getMessage());
        }

        // 'pay' is a reserved id that is not looked up in the scenario; it shows the payment
        // screen with the model's min, max and sum.
        if ("pay".equals(screenId)) {
            view.showPayScreen(model.getMin(), model.getMax(), model.getSum());
        } else {
            // An unknown id throws InitException before the current id changes, so the previous
            // screen stays current.
            if (!model.isScreenByIdExist(screenId)) {
                throw new InitException("Screen with id='" + screenId + "' not found");
            }

            /** Текущий id экрана */
            model.setCurrentId(screenId);

            // Only the part before the first '/' selects the screen type; for example
            // 'digital/phone' splits into ['digital', 'phone'] and 'digital' is used.
            String[] types = model.getCurrentScreenDescriptionType().split("/");

            // A 'void' screen shows nothing and fires its own 'next' action at once, with the
            // model data as local data. setCurrentId must come before this so that the listener
            // reads this screen's action map.
            if("void".equals(types[0])) {
                /** Пустой экан => переходи на следующий экран */
                screenListener.onAction("next", model.getData());

            } else {
                // A new screen is initialised with the current screen's description and the whole
                // model data map before the view displays it.
                Screen screen = getScreen(types[0]);
                screen.init(model.getCurrentScreen().getDescription(), model.getData());
                view.showOtherScreen(screen);
            }
        }
    }


    /***************************************************************************
     *  Выход в главное меню
     **************************************************************************/
    private void exitToActions() {

        // CLEAR_TOP brings an existing EntryActivity forward and drops the activities above it;
        // finishing the current activity then removes this one as well.
        Intent intent = new Intent(view.getBaseFragmentActivity(), EntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        view.getBaseFragmentActivity().startActivity(intent);
        view.getBaseFragmentActivity().finish();
    }

    private void exitToMenu() {

        // Only finishes the hosting activity, which returns to the activity that launched it.
        view.getBaseFragmentActivity().finish();
    }

    /***************************************************************************
     *  Переход на другой экран
     **************************************************************************/
    public void showScreenSafe(String nextScreen) {

        Logger.i("Go to screen: " + nextScreen);

        MenuItem menuItem =  baseController.getMenuItem();


        // If the base controller already holds an error, no screen is shown and the error is
        // recorded under SCENARIOSTR instead.
        if (baseController.isError()) {
            Logger.i("Error on parse scenario");
            baseController.setError(SCENARIOSTR, "on parse", menuItem);
            return;
        }

        try {
            showScreen(nextScreen);
        } catch (InitException | IllegalArgumentException ex) {
            Logger.i("Error on show screen", ex);
            view.showError(ex.getMessage());
            baseController.setError(SCENARIOSTR, ex.getMessage(), baseController.getMenuItem());
        }
    }

    public TransactionSum getMin() {
        return model.getMin();
    }

    public TransactionSum getMax() {
        return model.getMax();
    }

    /***************************************************************************
     *  Обработка результатов работы карт
     **************************************************************************/

    private class LocalCardStateListener implements CardStateListener {

        /**
         * Created lazily and then reused, so the dismiss on card insertion acts on the same dialog
         * that was shown while waiting for a card.
         */
        private ProgressDialog pd;

        public ProgressDialog getProgressDialog(int stringId) {
            /* создаём окно с активити */
            if (pd == null && view != null && view.getBaseFragmentActivity() != null) {

                pd = new ProgressDialog(view.getBaseFragmentActivity());
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.setMessage(view.getBaseFragmentActivity().getString(stringId));
            }
            return pd;
        }

        @Override
        public void onCardState(int state) {

            // State values follow the log text: 2 is handled as a card inside and 0 as no card;
            // any other value is only logged.
            switch (state) {
                case 2:
                    Logger.w("Карта вставлена");

                    if (model.getCurrentEventsMap() != null) {
                        String eventAction = null;
                        // The first event rule of type 0 on the current screen wins, and later
                        // matches are ignored.
                        for (EventRule rule : model.getCurrentEventsMap()) {
                            if (rule.getEvent().getType() == 0) {
                                eventAction = rule.getActionId();
                                break;
                            }
                        }

                        if (eventAction != null) {
                            Logger.i("Event action: " + eventAction);

                            final String finalEventAction = eventAction;
                            // The action is posted to the UI thread because actions may build
                            // screens and show dialogs.
                            view.getBaseFragmentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    screenListener.onAction(finalEventAction, model.getData());
                                }
                            });
                        } else {
                            Logger.e("Action is not found;" + model.getCurrentEventsMap());
                        }
                    } else {
                        Logger.e("Current events map is null");
                    }
                    try {
                        // Posted independently of the lookup above, so the wait dialog is
                        // dismissed even when no event rule matched or the events map is null.
                        view.getBaseFragmentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd = getProgressDialog(R.string.task_card_insert_wait);
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        Logger.e("Local card state listener error (CARD_STATE_INSIDE)", ex);
                    }

                    break;

                case 0:
                    Logger.w("Нет карты");
                    try {
                        // With no card present, a non-cancelable spinner asks for one until a
                        // later card-inside state dismisses it.
                        view.getBaseFragmentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd = getProgressDialog(R.string.task_card_insert_wait);
                                if (pd != null) {
                                    pd.show();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        Logger.e("Local card state listener error (CARD_STATE_NO_CARD)", ex);
                    }
                    break;

                default:
                    Logger.e("Х/з");
                    break;
            }
        }
    }


    /**
     * Reacts to the USB reader being attached or detached. Unlike the card dialog, its wait dialog
     * has a cancel button that leaves the scenario through view.exit.
     */
    private class LocalCardReaderStateListener implements CardReaderFactory.CardReaderStateListener {

        private ProgressDialog pd;

        public ProgressDialog getProgressDialog(int stringId) {
            if (pd == null) {
                // Unlike the card listener's dialog, this one assumes the activity is present when
                // it is first built.
                pd = new ProgressDialog(view.getBaseFragmentActivity());

                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.setMessage(view.getBaseFragmentActivity().getString(stringId));
                pd.setButton(ProgressDialog.BUTTON_NEGATIVE, view.getBaseFragmentActivity().getText(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                view.exit();
                            }
                        });
            }
            return pd;
        }

        @Override
        public void cardReaderAttached() {
            // Hides the wait dialog first, then starts the reader thread with the card listener. A
            // reader that is already running is released first and then enabled and restarted in
            // the same way as an idle one.
            getProgressDialog(R.string.task_card_reader_wait).dismiss();
            if (cardStateListener == null) {
                cardStateListener = new LocalCardStateListener();
            }

            if (cardReader != null) {
                if (!cardReader.isRun()) {
                    cardReader.enableDevice(cardStateListener);
                    new Thread(cardReader).start();
                } else {
                    cardReader.release();
                    cardReader.enableDevice(cardStateListener);
                    new Thread(cardReader).start();
                }
            }
        }

        @Override
        public void cardReaderDetached() {
            // While the reader is detached, the scenario is blocked behind a dialog whose only way
            // out is the cancel button.
            getProgressDialog(R.string.task_card_reader_wait).show();
        }
    }


    /***************************************************************************
     * Слушатель экранных действий
     **************************************************************************/
    private class LocalScreenListener implements ScreenListener {

        @Override
        public void onAction(String actionId, Map<String, Object> localData) {

            Logger.i("Process action: " + actionId + ", local data=" + localData + "\n \ndata= " + model.getData());

            // The action id is looked up in the current screen's action map, so the same id can
            // mean different actions on different screens; unknown ids are only logged.
            Action act = model.getCurrentActionMap().getActionByType(actionId);
            Logger.i("Action: " + act);
            if (act != null) {
                // Each action runs in a new context over the data that ContextHelper merges from
                // the model and the screen's local data, tagged with the menu item's sid.
                ActionContext context = new ActionContext(
                        model.getEnvironment(),
                        null,
                        act.getSequence(),
                        ContextHelper.mergeData(model.getData(), localData),
                        baseController.getMenuItem().getSid());
                // Running the sequence is what calls back into AndroidEnvironment, for example
                // showScreen for the next screen or showDialog.
                context.execute();
            } else {
                Logger.i("Action is not found");
            }
        }
    }

 
    public String getCurrentId() {
        return model.getCurrentId();
    }


    /***************************************************************************
     * Создаёт/возвращает окно (c настройками и регистрацией слушателя)
     **************************************************************************/
    private Screen getScreen(String type) {
        // digital and letter are matched after mapping the type through Synonyms, while selector,
        // confirm, info and info-context must match exactly. Any other type throws
        // IllegalArgumentException, which showScreenSafe reports. Each call builds a new screen.
        Screen sc;
        Logger.i("#>     Create " + type + " screen");
        if ("digital".equals(Synonyms.get(type))) {
            sc = new DigitalScreen(view.getBaseFragmentActivity(), screenListener);

        } else if ("selector".equals(type)) {
            sc = new SelectorScreen(view.getBaseFragmentActivity(), screenListener);

        } else if ("confirm".equals(type)) {
            sc = new ConfirmScreen(view.getBaseFragmentActivity(), screenListener);

        } else if ("letter".equals(Synonyms.get(type))) {
            sc = new LetterScreen(view.getBaseFragmentActivity(), screenListener);

        } else if ("info".equals(type) || "info-context".equals(type)) {
            sc = new InfoContextScreen(view.getBaseFragmentActivity(), screenListener);
        } else {
            throw new IllegalArgumentException("Unknown screen type: " + type);
        }

        return sc;
    }

    /**
     * Static, so it holds only the dialog action and the button's action type; a click passes that
     * type to onSelectAction.
     */
    private static class LocalDialogListener implements DialogInterface.OnClickListener {

        private DialogAction action;
        private String type;

        private LocalDialogListener(DialogAction action, String type) {
            this.action = action;
            this.type = type;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            action.onSelectAction(type);
        }
    }

    /**
     * Андроид-окружение сценария
     */
    private class AndroidEnvironment extends SimpleEnvironment {

        /**
         * TaskAdapter listener
         */
        private TaskAdapter.TaskAdapterListener listener;


        /**
         * The listener is stored for every TaskAdapter created in execute.
         */
        public AndroidEnvironment(TaskAdapter.TaskAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void showScreen(String nextScreen, Map<String, Object> data) {
            Logger.i("Show screen: " + nextScreen + ", data=" + data);
            // Requests that arrive after the view or its activity is gone are ignored.
            if (view == null || view.getBaseFragmentActivity() == null) {
                return;
            }
            // 'exit' and 'previos' are reserved targets: the first returns to EntryActivity and
            // clears the activities above it, the second only closes this activity.
            if ("exit".equals(nextScreen)) {
                Logger.i("Exit from advanced provider to main menu");
                exitToActions();
            } else if ("previos".equals(nextScreen)) {
                Logger.i("Exit from advanced provider to service menu");
                exitToMenu();
            } else {
                // The action's data is merged into the model before the screen is built, so the
                // new screen is initialised with it; keys that are already present are
                // overwritten.
                model.getData().putAll(data);
                showScreenSafe(nextScreen);
            }
        }

        @Override
        public void showDialog(DialogAction dialog) {
            Logger.i("Show dialog: " + dialog);

            // A fragment that is not attached cannot host the dialog, so the request is dropped.
            if (!view.getBaseFragment().isAdded()) {
                Logger.e("Base fragment not show!");
                return;
            }

            DialogHelper.Builder builder = new DialogHelper.Builder(view.getBaseFragmentActivity());

            builder.setTitle(R.string.result_text);
            builder.setMessage(dialog.getMessage());
            // Up to three actions become buttons: the first is positive, the second negative and
            // the third neutral, and any further actions are ignored. With no actions there is a
            // single OK button with no listener.
            if (dialog.getActionMap() != null && dialog.getActionMap().getActions() != null
                    && !dialog.getActionMap().getActions().isEmpty()) {
                List<Action> acts = dialog.getActionMap().getActions();
                builder.setPositiveButton(acts.get(0).getTitle(), new LocalDialogListener(dialog, acts.get(0).getType()));
                if (acts.size() > 1) {
                    builder.setNegativeButton(acts.get(1).getTitle(), new LocalDialogListener(dialog, acts.get(1).getType()));
                }
                if (acts.size() > 2) {
                    builder.setNeutralButton(acts.get(2).getTitle(), new LocalDialogListener(dialog, acts.get(2).getType()));
                }
            }
            else {
                builder.setNeutralButton("OK", null);
            }
            builder.show();
        }

        @Override
        public void showError(Exception ex) {
            Logger.i("Show exception: " + ex, ex);
            if (view.getBaseFragmentActivity() != null) {
                DialogHelper.show(view.getBaseFragmentActivity(), R.string.task_network_error, ex);
            }
        }

        @Override
        public void execute(AsyncTask task) {
            Logger.i("Execute task: " + task);
            // Each task gets a new TaskAdapter that reports to the view's task listener captured
            // at construction.
            new TaskAdapter(listener, task).execute();
        }

        @Override
        public void openService(short service, Map<String, Object> params) {
            // Non-null params replace the model's data map entirely before the other service is
            // launched.
            if (params != null) {
                model.setData(params);
            }
            Logger.i("Open service: " + service + ", params=" + params + ", data=" + model.getData());
            Launcher.open(service, view.getBaseFragmentActivity(), params);
        }

        @Override
        public ServerConnector getConnector() {
            // Returns the AdvConnector created in initAdvancedForm, or null if that method has not
            // run.
            return connector;
        }

        /**
         * Each call returns a new PrinterStub, and so does the hardware API's getPrinter.
         */
        public Printer getPrinter() {
            return new PrinterStub();
        }

        @Override
        public String getOffer(String id) {
            return "";
        }

        @Override
        public Map<String, String> getPointParams() {
            return new HashMap<>();
        }

        /**
         * calc-income: the sum to pay with the service's commission for a sum out, by the app's
         * CommissionCalc; UP and DOWN round it to whole units.
         */
        @Override
        public AdvancedCommissionCalculator getCommissionCalculator() {
            return new AdvancedCommissionCalculator() {
                @Override
                public Double calculateIncomeSum(double sum, Rounding rounding) {
                    // The sum is converted to hundredths and rounded, so 10.5 becomes 1050.
                    // calcIn2 applies the menu item's commission, and its sumIn is scaled back, so
                    // a sumIn of 1082 gives 10.82.
                    double income = CommissionCalc.calcIn2((int) Math.round(sum * 100),
                            baseController.getMenuItem().getCommission()).getSumIn() / 100.0;
                    // For 10.82, UP gives 11.0 and DOWN gives 10.0; any other rounding value,
                    // including null, returns 10.82 unchanged.
                    return rounding == Rounding.UP ? Math.ceil(income) : rounding == Rounding.DOWN ? Math.floor(income) : income;
                }
            };
        }

        @Override
        public AdvancedHardwareApi getHardwareApi() {
            // Scenarios see the smart-card handler held by the base controller, the card reader
            // handler (null without card features), a new PrinterStub, and null for the card
            // dispenser and webcam.
            return new AdvancedHardwareApi() {
                @Override
                public SmartCardHandler getSmartCardHandler() {
                    return baseController.getSmartCardHandler();
                }


                @Override
                public CardReaderHandler getCardReaderHandler() {
                    return cardReaderHandler;
                }

                @Override
                public Printer getPrinter() {
                    return new PrinterStub();
                }

                @Override
                public CardDispenserHandler getCardDispenserHandler() {
                    return null;
                }

                @Override
                public WebcamHandler getWebcamHandler() {
                    return null;
                }

            };
        }
    }
}
