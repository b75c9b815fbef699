/*
 * Turns update progress into UI on a BaseFragmentActivity. State 5 shows a waiting spinner, state
 * 1 changes nothing, and any other state hides the spinner; state 2 also opens a dialog with the
 * update error text followed by the title. Calls are ignored while the activity is null or not
 * shown. All dialog work is posted with runOnUiThread, so it runs on the UI thread whichever
 * thread calls onProgress.
 */
package ru.torteza.pay.update;

import android.app.ProgressDialog;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.update.updater.ProgressObserver;

public class UpdateGUIListener implements  ProgressObserver {

    private BaseFragmentActivity fragmentActivity;
    private ProgressDialog pd;

    public UpdateGUIListener(BaseFragmentActivity baseFragmentActivity) {
        this.fragmentActivity = baseFragmentActivity ;

    }

    @Override
    public void onProgress(int state, final String title, int total, int progress){
        if(fragmentActivity == null || !fragmentActivity.isShow()) return;
        Logger.e("UpdateGUIListener state: " + state + "; " + title);
            if (state == 5) {

                fragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {							// показываем окно ожидания
                        getProgressDialog().show();
                    }
                });

            } else if (state != 1) {

                fragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // убираем окно ожидания
                        getProgressDialog().dismiss();
                    }
                });

                if (state == 2) {
                    fragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.show(fragmentActivity, fragmentActivity.getString(R.string.task_update_error) + " \n" + title);
                        }
                    });
                }

            }
    }

    /**
     * Created lazily on first use, from the UI-thread runnables above, and then reused, so show
     * and dismiss act on the same dialog; the user cannot cancel it.
     */
    public ProgressDialog getProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(fragmentActivity);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage(fragmentActivity.getString(R.string.entry_task_wait));
        }
        return pd;
    }
  }
