/*
 * Add-encashment screen. It shows the money on the pay counter and the last encashment, and lets
 * the user split that money into a collected sum and a sum left in the machine. Cross-linked
 * EncashmentTextWatcher instances tie the two fields, so editing one fills the other. The send
 * menu item runs AddEncashmentController's check and then its add, and the controller closes the
 * screen through activityCansel.
 */
package ru.torteza.pay.gui.encashment.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.encashment.EncashmentItem;
import ru.torteza.pay.gui.encashment.EncashmentTextWatcher;
import ru.torteza.pay.gui.pay.SumInputFilter;
import ru.torteza.pay.util.FragmentUtilsV2;

public class AddEncashmentFragment extends BaseFragment implements IAddEncashmentView {

    /**
     * Pay counter in hundredths, read once when the view is created.
     */
    private long money;
    private EditText collect;
    private EditText rest;
    private CheckBox doPrint;
    private View newView;
    private AddEncashmentController controller;
    private EncashmentItem lastEncashment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newView = inflater.inflate(R.layout.fragment_add_encashment, container, false);
        controller = new AddEncashmentController(this);
        money = controller.getPayCounter();
        collect = (EditText) newView.findViewById(R.id.do_encashment);
        rest = (EditText) newView.findViewById(R.id.rest);
        // Each watcher writes into the other field, so editing collect fills rest and editing rest
        // fills collect, both bounded by money.
        EncashmentTextWatcher collectTextWatcher = new EncashmentTextWatcher(rest, money);
        EncashmentTextWatcher restTextWatcher = new EncashmentTextWatcher(collect, money);
        // Cross-linking lets each watcher detach the other while it writes, so the two fields
        // don't keep updating each other.
        collectTextWatcher.setTextWatcher(restTextWatcher);
        restTextWatcher.setTextWatcher(collectTextWatcher);
        collect.addTextChangedListener(collectTextWatcher);
        collect.setFilters(new InputFilter[]{new SumInputFilter()});
        rest.addTextChangedListener(restTextWatcher);
        rest.setFilters(new InputFilter[]{new SumInputFilter()});
        // This is set after the watchers are attached, so collect starts at the full amount and
        // the watcher fills rest; money 5000 shows as "50.0".
        collect.setText(Double.toString(money / 100.0));
        doPrint = (CheckBox) newView.findViewById(R.id.print_check);
        updateView(money);
        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initBaseMenu(false, getString(R.string.encashment_add), null, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.send_encashment, menu);
    }

    /**
     * сетаем действия на кнопки в шторке справа и всплывающего меню
     *
     * @param item выбранный пункт меню
     * @return результат обработки
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        } else if (item.getItemId() == R.id.action_send_encashment) {
            // Nothing is saved unless validation passes; otherwise the errors are shown on the
            // fields.
            if (controller.checkEncashmentParams(collect, rest))
                controller.addEncashment(collect, rest, doPrint);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * обновление вью
     *
     * @param money сумма сбора
     */
    private void updateView(long money) {
        // When there is no previous encashment, the last-date and rest labels keep their layout
        // text.
        lastEncashment = controller.getLastEncashmentItem();
        if (lastEncashment != null) {
            setText(R.id.last_date, R.string.encashment_created, lastEncashment.getDate());
            setText(R.id.enter_rest, R.string.encashment_sum, (double) lastEncashment.getRest() / 100);
        }
        setText(R.id.collect, R.string.encashment_sum, (double) money / 100);
        // The print checkbox is shown only when the current printer is not the dummy one, the same
        // test addEncashment uses before printing.
        doPrint.setVisibility((!PrinterManager.getInstance().currentPrinterIsDummy((BaseFragmentActivity) getActivity()))
                ? View.VISIBLE : View.GONE);
    }

    /**
     * сокращенное свойство на одну строчку для кода выше
     * @param id идентификатор TextView
     * @param stringId идентификатор строки формата
     * @param data значение для подстановки
     */
    private void setText(int id, int stringId, Object data) {
        TextView textView = (TextView) newView.findViewById(id);
        String string = getString(stringId);
        // The update is skipped when the layout lacks the view.
        if (textView != null && string != null)
            textView.setText(MessageFormat.format(string, data));
    }


    @Override
    public void activityCansel() {
        Intent intent = new Intent(getActivity(), EntryActivity.class);
        // CLEAR_TOP brings an existing EntryActivity forward and removes the screens above it, and
        // finishing this activity makes sure it leaves the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }
}
