package ru.torteza.pay.gui.pay.mobileV2;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.gui.pay.BaseProviderFragment;
import ru.torteza.pay.gui.pay.adv.screen.ConfirmListAdapter;

/**
 * Confirmation of the payments entered on MobileProviderFragmentV2 (argument "MultiMobilePayments"):
 * one row per number with its operator and sums. Confirming stores one offline payment per number,
 * as the single-number form does; the screen closes after the last check.
 */
public class MultiMobileConfirmFragment extends BaseProviderFragment {

    private MobilePayments payments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        payments = (MobilePayments) getArguments().getSerializable("MultiMobilePayments");

        List<InputElement> rows = new LinkedList<>();
        for (MobilePayment mp : payments.getPayments()) {
            String text = MessageFormat.format(getString(R.string.payments_detail_service), mp.getMenuItem().getName())
                    + "\n" + MessageFormat.format(getString(R.string.payments_detail_sumin), mp.getSumIn() / 100f)
                    + "\n" + MessageFormat.format(getString(R.string.payments_detail_sumout), mp.getSumOut() / 100f)
                    + "\n" + MessageFormat.format(getString(R.string.payments_detail_sumcomm), mp.getSunCom() / 100f);
            rows.add(new InputElement(mp.getPhone(), mp.getPhone(), text));
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ConfirmListAdapter(inflater, rows));
        return listView;
    }

    @Override
    public void process(View view) {
        List<MobilePayment> list = payments.getPayments();
        for (int i = 0; i < list.size(); i++) {
            MobilePayment mp = list.get(i);
            mp.setConfirmed(true);
            List<InputElement> data = new LinkedList<>();
            data.add(new InputElement("id1", getString(R.string.prov_mobile_number), mp.getPhone()));
            finishThisPayment(data, mp.getMenuItem(), mp.getSumIn(), mp.getSumOut(), mp.getSumProv(), "", false,
                    i == list.size() - 1);
        }
    }

    @Override
    public boolean isShowAddPayment() {
        return true;
    }

    /**
     * This screen has no print check box: the choice last saved on a payment form applies.
     */
    @Override
    public boolean printIsChecked() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("to_print", false);
    }
}
