/*
 * Holds the transfer shown on the detail screen and runs its edit and delete actions. The
 * constructor restores a TransferModel from saved state or builds one from the arguments.
 * changeDateOverdraft and deleteTransfer then open dialogs whose outcomes go through
 * LocalUpdateRemoveTaskListener. That listener toggles progress on the view. On success it shows a
 * toast and navigates back; on failure it shows an error dialog.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Date;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.tasks.UniversalTaskListener;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Transfer;

public class TransferController {
    private ITransferView view;
    private TransferModel model;

    public TransferController(Bundle args, Bundle savedInstanceState, ITransferView view) {
        this.view = view;
        // A saved state holding the model takes priority over the arguments, so a recreated fragment
        // keeps its parcelled model. Without ITEM_TAG in the arguments, the transfer stays null.
        if (savedInstanceState != null && savedInstanceState.containsKey(TransferModel.ITEM_TAG)) {
            model =  savedInstanceState.getParcelable(TransferModel.ITEM_TAG);
        }else {
            model = new TransferModel();
            if (args != null && args.containsKey(TransferModel.ITEM_TAG))
                model.setTransfer((Transfer) args.getSerializable(TransferModel.ITEM_TAG));
        }
    }

    public Transfer getTransfer(){
        return model.getTransfer();
    }

    public void changeDateOverdraft() {
        // The date dialog starts from the transfer's current overdraft-back time and gets a
        // listener whose success toast is the update message. The transfer must be non-null here.
        DialogHelper.showDateSelectDialog(view.getBaseFragmentActivity(), new Date(model.getTransfer().getTimeOverdraftBack()), model.getTransfer().getId(), new LocalUpdateRemoveTaskListener(R.string.transfer_detail_upd_ok));
    }

    public void deleteTransfer() {
        DialogHelper.Builder builder = new DialogHelper.Builder(view.getBaseFragmentActivity());
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.transfer_detail_rm_requst);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The removal starts only once the user confirms with OK; cancel has no listener
                // and just dismisses the dialog.
                RemoveTransfersTask task = new RemoveTransfersTask(model.getTransfer().getId(), new LocalUpdateRemoveTaskListener(R.string.transfer_detail_rm_ok));
                task.execute();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
    /**
     * Every callback checks isFragmentAdded first, so a task that finishes after the fragment is
     * detached leaves the view untouched.
     */
    private class LocalUpdateRemoveTaskListener implements UniversalTaskListener<Integer> {
        private int messageId;

        public LocalUpdateRemoveTaskListener(int messageId) {
            this.messageId = messageId;
        }

        @Override
        public void onStart() {
            if(view.isFragmentAdded())
                view.showProgress(true);
        }

        /**
         * The result value is ignored; messageId, fixed at construction, picks which success toast
         * appears.
         */
        @Override
        public void onResult(Integer data) {
            if(view.isFragmentAdded()) {
                view.showProgress(false);
                Toast.makeText(view.getBaseFragmentActivity(), messageId, Toast.LENGTH_SHORT).show();
                FragmentUtilsV2.goBack(view.getBaseFragmentActivity());
            }
        }

        @Override
        public void onError(int errorCode) {
            if(view.isFragmentAdded()) {
                view.showProgress(false);
                DialogHelper.show(view.getBaseFragmentActivity(), errorCode);
            }
        }

        @Override
        public void onError(Exception ex) {
            if(view.isFragmentAdded()) {
                view.showProgress(false);
                DialogHelper.show(view.getBaseFragmentActivity(), ex);
            }
        }
    }
}
