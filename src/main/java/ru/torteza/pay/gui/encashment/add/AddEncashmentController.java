/*
 * Validates and saves a new encashment for the add screen, then prints a receipt if asked. The
 * fragment calls checkEncashmentParams first and calls addEncashment only when that returns true.
 * addEncashment parses both fields again, stores the record, lowers the pay counter by the
 * collected sum and then either prints or closes the screen through the view. Amounts are typed as
 * decimals and handled as hundredths, and the available money comes from the pay_counter
 * preference.
 */
package ru.torteza.pay.gui.encashment.add;

import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.Date;

import javax.inject.Inject;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.gui.encashment.EncashmentItem;

public class AddEncashmentController implements PrinterManager.PrinterFinishPrintListener {

    @Inject
    Store store;

    //проверка правильно ли введены данные
    private boolean addEncashmentQuest = false;
    private IAddEncashmentView view;

    public AddEncashmentController(IAddEncashmentView view) {
        // Injection runs before the view is stored, so store is set before any method can be
        // called.
        BaseApplication.getComponentManager().inject(this);
        this.view = view;
    }

    /**
     * получить значение счётчика платежей
     *
     * @return количество денег
     */
    public long getPayCounter() {
        // A missing counter reads as 0, and then every collect sum and every rest fails
        // validation.
        return PreferenceManager.getDefaultSharedPreferences(view.getBaseFragmentActivity()).getLong(
                "pay_counter", 0);
    }

    /**
     * получить последнюю инкассацию
     *
     * @return инкассация
     */
    public EncashmentItem getLastEncashmentItem() {
        return store.getLastEncashment();
    }

    /**
     * проверка корректности параметров инкассации
     *
     * @param collect сумма для сбора
     * @param rest    сумма для аппарата
     * @return проверку
     */
    public boolean checkEncashmentParams(EditText collect, EditText rest) {
        // Commas are turned into dots so Double.parseDouble accepts them; for example "12,50"
        // becomes 1250 hundredths below.
        String sumCollectStr = collect.getText().toString().replace(',', '.');
        String sumRestStr = rest.getText().toString().replace(',', '.');
        long money = getPayCounter();
        long sumCollect;
        addEncashmentQuest = true;

        if (sumCollectStr.length() == 0) {
            collect.setError(view.getBaseFragmentActivity().getString(R.string.sum_error_void));
            addEncashmentQuest = false;
        } else {
            // Rounding after scaling by 100 keeps inputs such as 0.29, which gives 28.999... as a
            // double, at 29.
            sumCollect = Math.round(Double.parseDouble(sumCollectStr) * 100);
            // The collect sum must be greater than 0 and no more than money; each failing check
            // puts an error on the field.
            if (sumCollect > money) {
                // The limit is shown in whole units: a money value of 5000 appears as 50.
                String str = MessageFormat.format(view.getBaseFragmentActivity().getString(R.string.encashment_sum_error_max), (float) money / 100);
                Logger.i(str);
                collect.setError(str);
                addEncashmentQuest = false;
            }
            if (sumCollect <= 0) {
                collect.setError(view.getBaseFragmentActivity().getString(R.string.sum_error_void));
                addEncashmentQuest = false;
            }
        }

        if (sumRestStr.length() == 0) {
            rest.setError(view.getBaseFragmentActivity().getString(R.string.sum_error_void));
            addEncashmentQuest = false;
        } else if (Math.round(Double.parseDouble(sumRestStr) * 100) >= money) {
            String str = MessageFormat.format(view.getBaseFragmentActivity().getString(R.string.encashment_sum_rest_error_max), (float) money / 100
            );
            Logger.i(str);
            rest.setError(str);
            addEncashmentQuest = false;
        }

        // Both fields are checked on every call, so each field can show its own error at once.
        return addEncashmentQuest;
    }

    /**
     * добавление инкассации
     *
     * @param collect  сумма для сбора
     * @param rest     сумма для аппарата
     * @param doPrint  печатать ли чек
     */
    public void addEncashment(EditText collect, EditText rest, CheckBox doPrint) {
        String sumCollectStr = collect.getText().toString().replace(',', '.');
        String sumRestStr = rest.getText().toString().replace(',', '.');
        // No validation happens here: callers must run checkEncashmentParams first, since
        // Double.parseDouble throws NumberFormatException on empty text.
        long sumCollect = Math.round(Double.parseDouble(sumCollectStr) * 100);
        long sumRest = Math.round(Double.parseDouble(sumRestStr) * 100);
        EncashmentItem encashment;

        // The new record's incomeRest carries over the previous encashment's rest, or 0 for the
        // first encashment.
        if (getLastEncashmentItem() != null)
            encashment = new EncashmentItem(new Date(), sumCollect, sumRest,
                    getLastEncashmentItem().getRest());
        else
            encashment = new EncashmentItem(new Date(), sumCollect, sumRest, 0);
        // записываем в БД
        long id = store.addEncashment(encashment);
        view.getBaseFragmentActivity().getBaseApplication();
        // вычитаем из счетчика сборную сумму
        BaseApplication.reduceCounter(PreferenceManager.getDefaultSharedPreferences(view.getBaseFragmentActivity()), sumCollect);
        Logger.i("Add encashment: id = " + id + "; " + encashment);
        Toast.makeText(view.getBaseFragmentActivity(), R.string.encashment_add_success, Toast.LENGTH_SHORT).show();

        // если принтер существует
        if (!PrinterManager.getInstance().currentPrinterIsDummy(view.getBaseFragmentActivity())) {
            // и если мы хотим печатать чек
            if (doPrint.isChecked()) {
                PrinterManager printerManager = PrinterManager.getInstance();
                if (printerManager.currentPrinterIsDummy(view.getBaseFragmentActivity())
                        && !printerManager.isShowCheck(view.getBaseFragmentActivity())) {
                    DialogHelper.show(view.getBaseFragmentActivity(),
                            view.getBaseFragmentActivity().getString(R.string.printer_not_config));
                } else {
                    // тоже самое что и на экране, пару строк
                    printerManager.printEncashmentCheck(view.getBaseFragmentActivity(), encashment,
                            view.getBaseFragment().getPrintStateListener(this));
                }
            } else {
                view.activityCansel();
            }
        } else {
            view.activityCansel();
        }
    }



    @Override
    public void printFinish() {
        view.activityCansel();
    }
}
