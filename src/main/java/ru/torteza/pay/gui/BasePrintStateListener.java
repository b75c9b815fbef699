/*
 * Bridges printer callbacks to the UI by turning onStart, onSuccess and onError into Handler
 * messages 1, 0 and -1 on the main looper. On start it saves and locks the screen orientation and
 * shows a non-cancelable spinner dialog; on success it cancels the dialog and restores the
 * orientation. Cancelling the dialog calls the finish listener and drops the dialog, so the next
 * start builds a new one. On error it dismisses the dialog and, if the fragment is attached, asks
 * the user to retry the job through the RepeatPrintListener or to give up, which takes the success
 * path.
 */
package ru.torteza.pay.gui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.device.printer.PrintStateListener;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.device.printer.RepeatPrintListener;
import ru.torteza.pay.device.printerV2.spooler.PrinterJob;

public class BasePrintStateListener implements PrintStateListener {
	private BaseFragment fragment;
	private Handler mHandler;
	/**
	 * Built lazily and reset to null by its cancel listener.
	 */
	private ProgressDialog pd=null;
    
    /**
     * Set through setRepeatPrintListener; the error dialog's positive button calls it, so it must
     * be set before the user confirms a retry.
     */
    private RepeatPrintListener repeatListener;
    private PrinterManager.PrinterFinishPrintListener finishPrintListener;

	
	public BasePrintStateListener(final BaseFragment  fragment, PrinterManager.PrinterFinishPrintListener l){
		this.fragment = fragment;
		this.finishPrintListener=l;
		// Main looper, so the dialog and orientation work runs on the UI thread whichever thread
		// calls the callbacks.
		mHandler = new Handler(Looper.getMainLooper()){
			int screenOrientation;
			// These fields last across messages; the flag makes only the first start of a run
			// record the orientation, so two starts before a success keep the first value.
			boolean orientationSaved;
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // -1: ошибка печати, 0: печать завершена, 1: печать началась
                switch (msg.what) {
                case -1 :
                	// dismiss, not cancel, so the cancel listener does not run: the finish
                	// listener is not called yet and the same dialog is kept for a retry.
                	getProgressDialog().dismiss();
                	PrinterJob job = (PrinterJob) msg.obj;
                	showErrorPrinterConnect(job, repeatListener);
                    break;
                
                case 1:
                	if (!orientationSaved) {
                		screenOrientation = fragment.getBaseFragmentActivity().getRequestedOrientation();
                		orientationSaved = true;
                	}
                	// Keeps the activity from rotating while printing runs.
                	fragment.getBaseFragmentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                	getProgressDialog().show();
                    break;
                case 0:
                	// cancel fires the cancel listener, which calls printFinish and drops the
                	// dialog.
                	getProgressDialog().cancel();
                	fragment.getBaseFragmentActivity().setRequestedOrientation(screenOrientation);
                	orientationSaved = false;
                    break;
                
                default:;
                }
            }
		};
	}
    
    @Override
    public void onStart() {
        // Only posts a message; the work happens later on the main thread.
        mHandler.obtainMessage(1, null).sendToTarget();
    }

    @Override
    public void onSuccess() {
        mHandler.obtainMessage(0, null).sendToTarget();
    }

    @Override
    public void onError(PrinterJob job) {
        mHandler.obtainMessage(-1, job).sendToTarget();
    }

    @Override
    public void setRepeatPrintListener(RepeatPrintListener l) {
        this.repeatListener = l;
    }
	
	private ProgressDialog getProgressDialog(){
		if(pd==null){
            Logger.i("Create dialog");
            // Needs the fragment to be attached so that getContext() returns a context.
            pd = new ProgressDialog(fragment.getContext());
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.setMessage(fragment.getString(R.string.printer_connect_wait));
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Logger.i("Kill dialog");
                    if (finishPrintListener != null) {
                        finishPrintListener.printFinish();
                    }
                    pd = null;
                }
            });
		}
        Logger.i("Return dialog");
		return pd;
	}

    //region private
    private void showErrorPrinterConnect(final PrinterJob job, final RepeatPrintListener repeatListener) {
        // When the fragment is not attached, no error dialog is shown.
        if(fragment.isAdded()) {
            final DialogHelper.Builder builder = new DialogHelper.Builder(fragment.getContext());
            builder.setTitle(R.string.result_text);
            builder.setMessage(R.string.printer_not_found);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Retries the same job that failed.
                    repeatListener.onRepeat(job);
                }
            });
            builder.setNegativeButton(R.string.printer_connect_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Giving up takes the success path: message 0 cancels the dialog, which runs
                    // printFinish, and restores the orientation.
                    onSuccess();
                }
            });
            builder.show();
        }
    }
    //endregion

}
