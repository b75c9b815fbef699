/*
 * Lets the user enter up to five pairs of phone number and amount. Each row is a masked phone
 * field, an amount field and a delete button, held in three parallel vertical layouts and two
 * parallel lists. The view is built once and kept in newView, so later onCreateView calls return
 * the same tree with its rows. checkAttributes validates every row, matching each number to a menu
 * item whose service property lists number patterns, and refills the shared MobilePayments; both
 * adding a row and process depend on it. process then opens the confirmation screen, either as a
 * fragment in the two-pane layout or as a separate activity, passing the payments.
 */
package ru.torteza.pay.gui.pay.mobileV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.edit.IFormatter;
import ru.torteza.pay.gui.edit.MaskFormatter;
import ru.torteza.pay.gui.edit.MaskedEditText;
import ru.torteza.pay.gui.listeners.BackPressedListener;
import ru.torteza.pay.gui.menu.MenuUtils;
import ru.torteza.pay.gui.menu.SearchByServicePropertieVisitor;
import ru.torteza.pay.gui.pay.BaseProviderFragment;
import ru.torteza.pay.gui.pay.DigitalFilter;
import ru.torteza.pay.gui.pay.SumInputFilter;

import slat.model.Group;
import slat.model.MenuItem;

/**
 * Фрагмент ввода платежей по нескольким номерам телефонов
 *
 *
 */
public class MobileProviderFragmentV2 extends BaseProviderFragment implements BackPressedListener {
    /**
     * Key of the menu item service property that holds an operator's number patterns separated by
     * '|'; also the key given to SearchByServicePropertieVisitor.
     */
    private static final String MOBILE_SRV_TYPE = "mobile_srv_type";

    /**
     * Rows are kept by position: phoneList.get(i) and sumList.get(i) belong to the same row, as
     * does the i-th child of each of the three layouts.
     */
    private List<MaskedEditText> phoneList;
    private List<EditText> sumList;
    private String phoneMask;
    private String matches;
    private LinearLayout phonesLayout;
    private LinearLayout sumsLayout;
    private LinearLayout buttonsLayout;
    /**
     * Put before each valid number both when it is stored in a payment and in the duplicate check.
     */
    private String prefix;
    /**
     * Inflated only on the first onCreateView and reused afterwards, so the entered rows survive
     * the view being requested again.
     */
    private View newView;
    private MobilePayments payments;
    private FloatingActionButton addPhoneButton;
    /**
     * Once this many rows exist the add button is hidden and disabled.
     */
    private static final int MAX_PHONE = 5;
    /**
     * Shared wrap-content layout params for every row's fields.
     */
    LinearLayout.LayoutParams lEditParams;

    public MobileProviderFragmentV2() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        phoneMask = getBaseApplication().getMaskPhone();
        matches = getBaseApplication().getMatches();
        prefix = getBaseApplication().getPrefix();
        Logger.i("Use params: phone mask = " + phoneMask + "; match = " + matches + "; prefix = " + prefix);
        // Everything below runs once per fragment instance; later calls skip it and return the
        // kept view.
        if (newView == null) {
            newView = inflater.inflate(R.layout.fragment_mobile_provider_v2, container, false);
            newView.setVisibility(View.VISIBLE);
            //Ищем лейауты для полей ввода телефона и суммы
            phonesLayout = (LinearLayout) newView.findViewById(R.id.phoneNumberLayout);
            sumsLayout = (LinearLayout) newView.findViewById(R.id.sumsLayout);
            buttonsLayout = (LinearLayout) newView.findViewById(R.id.delteLayout);
            addPhoneButton = (FloatingActionButton) newView.findViewById(R.id.add_phone_number);
            addPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new row starts empty and not in recovery, so the existing rows are
                    // validated before it appears.
                    tryAddItem("", "", false);
                }
            });

            // Created before the first row because tryAddItem calls checkAttributes, which clears
            // and refills payments.
            payments = new MobilePayments();
            //Создаем список редактов аналоговый экрануДобавить
            phoneList = new ArrayList<>();
            sumList  = new ArrayList<>();
            //Параметры редактов аналоговый экрануДобавить
            lEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //Чистим список и добавляем первую строку
            if (phoneList != null && sumList != null && phoneList.size() == sumList.size() && !phoneList.isEmpty()) {
                //Формируем список для восстановления после поворота экрана
                int maxSize = phoneList.size();
                for (int i = 0; i < maxSize; i++)
                    tryAddItem(phoneList.get(i).getValue(), sumList.get(i).getText().toString(), true);
            } else
                tryAddItem("", "", false);

            // Pans the window instead of resizing it when the keyboard opens, and forces the
            // keyboard up for the first phone field.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        }
        return newView;
    }

    /**
     * In recovery the row is added without validation. Otherwise the existing rows are checked
     * first, and a new row appears only if none fails, the failing view getting focus instead.
     * With no rows yet the check loops over nothing and returns null, so the first row is always
     * added.
     */
    private void tryAddItem(String strPhone, String strSum, boolean isRecovery) {
        //Проверим, что можно добавить новый список
        View focus = checkAttributes();
        if(isRecovery)
            appItemAndUpdateView(strPhone, strSum, isRecovery);
        else if (focus != null) {
            Logger.e("Errors found");
            focus.requestFocus();
        } else {
            appItemAndUpdateView(strPhone, strSum, isRecovery);
        }
    }

    //Метод для добавлении новой сущности ввода
    private void appItemAndUpdateView(String strPhone, String strSum, boolean isRecovery) {
        Logger.e("Add phone = " + strPhone + "; $ = " + strSum);
        // Skipped when the fragment is detached or has no view, since the new widgets need the
        // view's context.
        if (isAdded() && newView != null) {

            MaskedEditText phone = new MaskedEditText(newView.getContext());
            // Set before the mask: setInputType sets the text again, and through the mask it cuts the number
            phone.setInputType(InputType.TYPE_CLASS_PHONE);
            //тут проинициализировать
            IFormatter.MaskedEditTextParams maskedEditTextParams = new IFormatter.MaskedEditTextParams(9, true);
            MaskFormatter maskFormatter = new MaskFormatter(maskedEditTextParams, phoneMask);
            phone.setParams(maskFormatter,
                    // Запрещаем ввод нечислецифровых символов
                    new InputFilter[]{new DigitalFilter()}, null);
            phone.setEms(9);
            phone.setLayoutParams(lEditParams);
            //задаем идентификатор sumList.size() - 1
            phone.setId(sumList.size() - 1);
            //Добавим значение для восстановления после поворота
            if (!"".equals(strPhone)) {
                phone.setText(strPhone);
            } else {
                phone.setText("");
            }

            EditText sum = new EditText(newView.getContext());
            // The phone input type brings up a numeric keypad, and SumInputFilter then governs
            // which characters are accepted.
            sum.setInputType(InputType.TYPE_CLASS_PHONE);
            sum.setEms(10);
            sum.setFilters(new InputFilter[]{new SumInputFilter()});
            sum.setLayoutParams(lEditParams);
            //Добавим значение для восстановления после поворота
            sum.setText(strSum);
            //задаем идентификатор sumList.size() - 1
            sum.setId(sumList.size() - 1);

            //добавляем новый сум и фон і сбпиок сумм и телефонов
            if(!isRecovery) {
                // Only a new row is recorded in the lists; a recovered row is drawn without being
                // added.
                sumList.add(sum);
                phoneList.add(phone);
            }

            //добавим кнопки
            Button del = new Button(newView.getContext());
            del.setBackgroundResource(android.R.drawable.ic_menu_delete);
            // Set after the row is appended, so for a new row the id equals its list index, e.g. 0
            // for the first row, and the click handler removes by that index.
            del.setId(sumList.size() - 1);
            del.setOnClickListener(new View.OnClickListener() {
                // Does nothing when only one row is left. Otherwise it removes the row at this
                // button's id, copies the remaining values, clears the lists and layouts, and
                // re-adds each row through appItemAndUpdateView so that ids again equal positions.
                // For example, deleting row 1 of 3 leaves two rows renumbered 0 and 1.
                @Override
                public void onClick(View v) {
                    //сам себя нельзя заденлить
                    if (sumList.size() > 1) {
                        //удалили
                        sumList.remove(v.getId());
                        phoneList.remove(v.getId());

                        //удалили представления
                        phonesLayout.removeAllViews();
                        sumsLayout.removeAllViews();
                        buttonsLayout.removeAllViews();

                        //сформировать мап
                        List<String[]> loclaData = new ArrayList<>();
                        // Values are copied out before the lists are cleared, because the rebuilt
                        // rows are new widgets.
                        for(int i = 0; i < sumList.size(); i++) {
                            loclaData.add(new String[]{phoneList.get(i).getValue(), sumList.get(i).getText().toString()});
                        }
                        //зачистим на всякий случай списки
                        phoneList.clear();
                        sumList.clear();
                        //востановим нве списки и отобразим вьюшки
                        for(String[] entry: loclaData) {
                            // Rebuilt as new rows rather than in recovery, so they go back into
                            // the lists without validation.
                            appItemAndUpdateView(entry[0], entry[1], false);
                        }
                    }
                }
            });

            // Adding to all three layouts together keeps the i-th child of each in one visual row.
            sumsLayout.addView(sum);
            phonesLayout.addView(phone);
            buttonsLayout.addView(del);
            // Focus moves to the newest phone field.
            phone.requestFocus();
            // After the fifth row, phoneList.size() is 5, equal to MAX_PHONE, so the add button
            // hides. Deleting a row rebuilds the rows, and the last rebuilt row leaves 4, which
            // shows the button again.
            if (phoneList.size() >= MAX_PHONE) {
                addPhoneButton.setVisibility(View.INVISIBLE);
                addPhoneButton.setEnabled(false);
            } else {
                addPhoneButton.setVisibility(View.VISIBLE);
                addPhoneButton.setEnabled(true);
            }
        }
    }

    /**
     * If every payment is already confirmed, the confirmation screen opens directly. Otherwise all
     * rows are validated again, which also refills payments, and the screen opens only when no
     * view failed.
     */
    @Override
    public void process(View view) {
        //проверяем еще раз если попали теда не инициализурем
        if(!payments.isAllConfirmed()) {
            View focus = checkAttributes();
            if (focus != null) {
                Logger.e("Errors found");
                focus.requestFocus();
            } else {
                Logger.i("Data ok, process payments");
                //все ок, показываем нашу маранюю,
                hideKbt();
                Bundle args = new Bundle();
                onSaveInstanceState(args);
                openConfirmScreen();
            }
        } else {
            openConfirmScreen();
        }
    }

    @Override
    public void onPause() {
        hideKbt();
        super.onPause();
    }

    /**
     * A null anywhere along the chain, such as no activity or no focused view, is caught and only
     * logged.
     */
    private void hideKbt() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getBaseFragmentActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            Logger.i("Cant hide kbt");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces the inherited menu with the provider menu, hides the info action and stores the
        // add-payment action in the inherited nextItem field.
        if (menu != null) {
            menu.clear();
            inflater.inflate(R.menu.provider, menu);
            infoItem = menu.findItem(R.id.action_show_service_info);
            infoItem.setVisible(false);

            nextItem = menu.findItem(R.id.action_add_payment);
        }
    }


    /**
     * Checks rows in order, sets errors on failing fields and returns the last failing view, or
     * null when all pass. payments is cleared first, and a row is added to it only while no row so
     * far has failed.
     */
    protected View checkAttributes() {
        View focus = null;
        payments.clear();
        //поехали проверять
        int i = 0;
        for (MaskedEditText phone : phoneList) {
            // A fresh visitor per row is walked over the menu's root group by MenuUtils.process,
            // and the items it yields are the candidates whose patterns are tried.
            SearchByServicePropertieVisitor v = new SearchByServicePropertieVisitor(MOBILE_SRV_TYPE);
            MenuItem currentItem = null;
            phone.setError(null);
            String number = phone.getValue();
            Logger.i("number = " + number);
            if (!number.matches(matches)) {
                focus = phone;
                phone.setError(getString(R.string.prov_mobile_number_error));
            } else {
                Group group = getBaseApplication().getReferences().getMenu().getGroup();
                Logger.i("group = " + group);
                MenuUtils.process(group, v);
                // Each candidate's property is split on '|' into regular expressions. The break
                // leaves only the pattern loop, so when several items match, the last matching
                // item in the visitor's order is kept.
                for (MenuItem item : v.getItem()) {
                    Logger.i("item = " + item);
                    String[] matches = item.getServicePropertie(MOBILE_SRV_TYPE).split("\\|");
                    for (int j = 0; j < matches.length; j++) {
                        Logger.i("matches = " + matches[j]);
                        if (number.matches(matches[j])) {
                            currentItem = item;
                            Logger.i(item.getName() + ": " + number);
                            break;
                        }
                    }
                }
            }
            //Оператор для номера не найден
            if (currentItem == null && number.matches(matches)) {
                // A number that fits the general pattern but no operator gets its own message; one
                // that fails the pattern already has its error.
                focus = phone;
                phone.setError(getString(R.string.prov_mobile_phone_error));
            }
            //Проверяем Сумму
            EditText sum = sumList.get(i);
            sum.setError(null);
            // A comma is accepted as the decimal separator.
            String sumInStr = sum.getText().toString().replace(',', '.');
            int localSumIn = 0;
            // An empty amount field fails with the same message as a zero amount.
            if (sumInStr.length() == 0) {
                focus = sum;
                sum.setError(getString(R.string.sum_error_void));
            } else {
                float fsum = Float.parseFloat(sumInStr);
                // Amounts are kept in hundredths: '12,5' becomes 12.5 and rounds to 1250. An entry
                // that rounds to 0, such as '0.004', counts as empty.
                localSumIn = Math.round(fsum * 100);
                if (localSumIn == 0) {
                    focus = sum;
                    sum.setError(getString(R.string.sum_error_void));
                } else if (currentItem != null && currentItem.getMin() > 0
                        && localSumIn < currentItem.getMin()) {
                    // Min and max are in hundredths too and are checked only when an operator was
                    // found and the limit is positive. The message shows them divided by 100, so a
                    // min of 1000 appears as 10.
                    focus = sum;
                    String str = MessageFormat.format(getString(R.string.prov_sum_output_error_min),
                            currentItem.getMin() / 100.0f);
                    Logger.i(str);
                    sum.setError(str);
                } else if (currentItem != null && currentItem.getMax() > 0
                        && localSumIn > currentItem.getMax()) {
                    focus = sum;
                    String str = MessageFormat.format(getString(R.string.prov_sum_output_error_max),
                            currentItem.getMax() / 100.0f);
                    Logger.i(str);
                    sum.setError(str);
                }
            }
            //Проверим на дубли введеные телефоны
            int doubleCount = 0;
            // Counts rows with the same value, this row included, so a count above 1 means another
            // row repeats it. Each row runs this check, so every row of a duplicated pair gets the
            // error.
            for (MaskedEditText doublePhone : phoneList) {
                Logger.i("phone = " + phone.getValue() + "; doublePhone = " + doublePhone.getValue());
                if (phone.getValue().equals(doublePhone.getValue())) {
                    doubleCount++;
                    Logger.i("doubleCount = " + doubleCount);
                }
                if (doubleCount > 1) {
                    focus = phone;
                    phone.setError(getString(R.string.prov_mobile_phone_duble));
                }
            }
            //проверим на дубли в базе
            if (checkDoubleLastHalfHour(prefix + number, localSumIn)) {
                // The inherited check receives the number with its prefix, the same form stored in
                // payments, and the amount in hundredths.
                focus = phone;
                phone.setError(getString(R.string.prov_mobile_payment_duble));
            }
            // focus carries over between rows, so once any row has failed, no later row is added
            // to payments, even a valid one.
            if (focus == null) {
                Logger.i("Search service by number: " + number + "->" + currentItem);
                payments.add(prefix + number, localSumIn, currentItem, getApplication());
            }
            i++;
        }
        return focus;
    }

    /**
     * In the two-pane layout, detected by isLaptop and a fragment tagged menu_pager, the
     * confirmation fragment replaces the tab content in this activity on the back stack; this form
     * is then hidden and registered as the back listener. Otherwise MultiMobileConfirmActivity is
     * started. Both routes pass payments under the key MultiMobilePayments.
     */
    private void openConfirmScreen() {

        BaseFragment fragment = null;
        Intent intent = null;
        //в двухпанельном интерфейсе запускаем в той же activity frament
        int resId = R.id.fragment_content;
        //если у нас контейнер на "меню", то заменяем его
        if (getBaseFragmentActivity().getSupportFragmentManager().findFragmentByTag("menu_pager") != null) {
            resId = R.id.realtabcontent;
        }
        //если у нас 2 панельный интерфейс
        if (getBaseFragmentActivity().isLaptop() && resId == R.id.realtabcontent) {
            ((EntryActivity) getActivity()).setBackPressedListener(this);
            // Hidden rather than removed, so onBackPressed or onResume can show it again with its
            // rows.
            newView.setVisibility(View.GONE);
            fragment = new MultiMobileConfirmFragment();
        } else {
            intent = new Intent(getBaseFragmentActivity().getApplicationContext(), MultiMobileConfirmActivity.class);
        }
        if (intent != null) {
            // Relies on MobilePayments and its entries being Serializable.
            intent.putExtra("MultiMobilePayments", payments);
            getBaseFragmentActivity().startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("MultiMobilePayments", payments);
            fragment.setArguments(bundle);
            getBaseFragmentActivity().getSupportFragmentManager()
                    .beginTransaction().addToBackStack(null)
                    .replace(resId, fragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the form again on return from the confirmation screen.
        if(newView != null)
            newView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowAddPayment() {
        return true;
    }


    /**
     * Called through the back listener registered in openConfirmScreen. Clearing payments makes
     * isAllConfirmed return false, so the next process call validates again.
     */
    @Override
    public void onBackPressed() {
        if(newView != null)
            newView.setVisibility(View.VISIBLE);
        if(payments != null) {
            payments.clear();
        }
    }
}
