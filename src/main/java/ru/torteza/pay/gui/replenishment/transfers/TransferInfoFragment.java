/*
 * Shows the details of one transfer and offers edit and delete menu actions. onCreateView reads
 * the direction and builds a TransferController, and onResume fills the text fields from the
 * controller's transfer. onCreateOptionsMenu decides which actions are visible. showProgress,
 * called by the controller's listener, hides those actions while a request runs.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.Date;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Transfer;

public class TransferInfoFragment extends BaseFragment implements ITransferView {
    BaseFragmentActivity baseFragmentActivity;
    private View fragmentView;
    private int direction;
    /**
     * Argument key for the direction, read in both onCreateView and updateView.
     */
    private String DIRECTION_TAG = "direction";
    /**
     * Both menu items are assigned in onCreateOptionsMenu, and showProgress sets their visibility,
     * so it expects the menu to exist.
     */
    private MenuItem edit;
    private MenuItem delete;
    private TransferController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_transfer_view, container, false);
        baseFragmentActivity = (BaseFragmentActivity) getActivity();
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        direction = args.getInt(DIRECTION_TAG);
        // A controller is built for each new view and restores the transfer from
        // savedInstanceState when that holds one.
        controller = new TransferController(getArguments(), savedInstanceState, this);
        return fragmentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        initBaseMenu(false, getString(R.string.subagent_trnstab), null, null);
        updateView();
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    /**
     * Nothing is filled when the arguments are missing or the transfer is null. The title follows
     * the same direction rule as the list row: supplier name for direction 2.
     */
    public void updateView() {
        String[] types = getResources().getStringArray(R.array.transfers_types);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Transfer transfer = controller.getTransfer();
            direction = bundle.getInt(DIRECTION_TAG);
            if (transfer != null) {
                baseFragmentActivity.getActivityActionBar().setTitle(direction == 2 ?
                        transfer.getSupplierName() :
                        transfer.getName());
                setText(R.id.transfer_detail_time, MessageFormat.format(getString(R.string.transfer_detail_time),
                        new Date(transfer.getTimeOperation())));

                setText(R.id.transfer_detail_sender, MessageFormat.format(getString(R.string.transfer_detail_sender), transfer.getSupplierName()));
                setText(R.id.transfer_detail_recipient, MessageFormat.format(getString(R.string.transfer_detail_recipient), transfer.getName()));
                setText(R.id.transfer_detail_id, MessageFormat.format(getString(R.string.transfer_detail_id), transfer.getId()));
                setText(R.id.transfer_detail_type, MessageFormat.format(getString(R.string.transfer_detail_type), types[transfer.getType()-1]));
                // Dividing by 100f turns hundredths into a float, e.g. 2550 becomes 25.5.
                setText(R.id.transfer_detail_sum, MessageFormat.format(getString(R.string.transfer_detail_sum), transfer.getTransferSum() / 100f));
                // Only an exactly empty description hides the row; any other value, null included,
                // goes to the else branch and is formatted.
                if ("".equals(transfer.getDescription())) {
                    TextView textView = (TextView) fragmentView.findViewById(R.id.transfer_detail_description);
                    textView.setVisibility(View.GONE);
                } else {
                    setText(R.id.transfer_detail_description, MessageFormat.format(getString(R.string.transfer_detail_desc), transfer.getDescription()));
                }

                // The overdraft-back date row is shown only for type 2 transfers; every other type
                // hides it.
                if (transfer.getType() != 2) {
                    TextView textView = (TextView) fragmentView.findViewById(R.id.transfer_detail_callback);
                    textView.setVisibility(View.GONE);
                } else {
                    setText(R.id.transfer_detail_callback, MessageFormat.format(getString(R.string.transfer_detail_back), new Date(transfer.getTimeOverdraftBack())));
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        baseFragmentActivity.getMenuInflater().inflate(ru.torteza.pay.R.menu.transfer, menu);
        edit = menu.findItem(R.id.action_transfer_edit);
        delete = menu.findItem(R.id.action_transfer_delete);
        // Edit needs a type 2 transfer not yet overdraft-back; delete allows that case or any type
        // 1 transfer. For other directions this code leaves both items untouched.
        if (direction == 1) {
            if (controller.getTransfer().getType() == 2 && !controller.getTransfer().isOverdraftBack())
                edit.setVisible(true);
            if ((controller.getTransfer().getType() == 2 && !controller.getTransfer().isOverdraftBack()) ||
                    controller.getTransfer().getType() == 1)
                delete.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        } else if (item.getItemId() == R.id.action_transfer_edit) {
            controller.changeDateOverdraft();
        } else if (item.getItemId() == R.id.action_transfer_delete) {
            // The delete confirmation opens only when the activity's isShow() returns true.
            if( baseFragmentActivity.isShow())
                controller.deleteTransfer();
        }
        // Every branch falls through to super, whose result the method returns.
        return super.onOptionsItemSelected(item);
    }



    private void setText(int id, String text) {
        TextView textView = (TextView) fragmentView.findViewById(id);
        textView.setText(text);
    }

    @Override
    public void showProgress(boolean show) {
        Transfer transfer = controller.getTransfer();
        // Applies the same rule as onCreateOptionsMenu, so hiding items during progress and
        // restoring them afterward agree. For example, direction 1 with type 1 restores only
        // delete.
        boolean open = direction == 1 && transfer.getType() == 2 && !transfer.isOverdraftBack();
        edit.setVisible(!show && open);
        delete.setVisible(!show && (open || (direction == 1 && transfer.getType() == 1)));
        if (show) {
            baseFragmentActivity.getProgressDialog().show();
        }else {
            baseFragmentActivity.getProgressDialog().dismiss();
        }
    }
}
