/*
 * Base fragment that hands progress dialogs, the application object and action bar setup to its
 * host BaseFragmentActivity. It keeps one flag, showPrg, and writes it into the saved instance
 * state. The initBaseMenu overloads form a chain: the five-argument form calls the four-argument
 * form, which builds an ArrayAdapter from the items and passes it to initBaseMenuAdapter, which
 * sets up the drop-down list or the title and the up button.
 */
package ru.torteza.pay.gui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.device.printer.PrintStateListener;
import ru.torteza.pay.device.printer.PrinterManager;

public class BaseFragment extends Fragment {
    /**
     * Bundle key that onSaveInstanceState uses to store showPrg, so a subclass can read the flag
     * back when it is restored.
     */
    protected static final String SHOW_PROGRESS_STATE = "showProgressState";
    private LayoutInflater inflater;
    /**
     * Set only by showProgress and saved with the instance state; nothing in this class shows or
     * hides a dialog from it.
     */
    protected boolean showPrg = false;


    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }


    /**
     * Returns null when the fragment is detached and getActivity() is null; the cast expects the
     * host to be a BaseFragmentActivity.
     */
    public ProgressDialog getProgressDialog() {
        BaseFragmentActivity ba = (BaseFragmentActivity) getActivity();
        return ba != null ? (ba).getProgressDialog() : null;
    }

    /**
     * Each call makes a new listener bound to this fragment; the given finish listener is called
     * when that listener's progress dialog is cancelled.
     */
    public PrintStateListener getPrintStateListener(@NonNull final PrinterManager.PrinterFinishPrintListener l) {
        return new BasePrintStateListener(this,l);
    }

    public BaseFragment getBaseFragment() {
        return this;
    }

    public void showProgress(boolean show) {
        showPrg = show;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        if (out != null) {
            out.putBoolean(SHOW_PROGRESS_STATE, showPrg);
        }
        super.onSaveInstanceState(out);
    }

    public BaseFragmentActivity getBaseFragmentActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    /**
     * The id is a string resource used as the dialog message, but the activity keeps one dialog,
     * so the message only takes effect if this call creates it; an attached activity is required.
     */
    public ProgressDialog getProgressDialog(int id) {
        BaseFragmentActivity ba = (BaseFragmentActivity) getActivity();
        return ba.getProgressDialog(id);
    }

    public BaseApplication getBaseApplication() {
        return getApplication();
    }

    public BaseApplication getApplication(){
        // The instanceof test gives null both when detached and when the host is another activity
        // type, so callers must handle null.
        return getActivity() instanceof BaseFragmentActivity ? ((BaseFragmentActivity) getActivity()).getBaseApplication() : null;
    }

    /**
     * Отобразить выпадающее меню в Action Bar
     *
     * @param showBackButton    true для первого экрана (на планшете кнопка Назад не отображается)
     * @param title             имя экрана
     * @param dropDownMenuItems список полей выпадающего списка, если null не отображать
     * @param listener          обработчик событий выбора из списка
     * @param moveTitle         показывать заголовок вместо выпадающего списка
     */
    protected void initBaseMenu(boolean showBackButton, String title, String[] dropDownMenuItems, AdapterView.OnItemSelectedListener listener,
                                boolean moveTitle){
        // Runs the basic setup first, then overrides title and list visibility. Example: with
        // items and moveTitle false, createNavList shows the list and hides the title;
        // setTitle(title) then hides the list and shows the title, and showNavList brings the list
        // back, so both end up visible.
        initBaseMenu(showBackButton,title,dropDownMenuItems,listener);
        getBaseFragmentActivity().setVisibilityTitle(moveTitle);
        if (title != null){
            getBaseFragmentActivity().setTitle(title);
        }
        if (moveTitle){
            getBaseFragmentActivity().hideNavList();
        }else{
            getBaseFragmentActivity().showNavList();
        }
    }
    /**
     * Отобразить выпадающее меню в Action Bar
     *
     * @param showBackButton    true для первого экрана (на планшете кнопка Назад не отображается)
     * @param title             имя экрана
     * @param dropDownMenuItems список полей выпадающего списка, если null не отображать
     * @param listener          обработчик событий выбора из списка
     */
    protected void initBaseMenu(boolean showBackButton, String title, String[] dropDownMenuItems, AdapterView.OnItemSelectedListener listener) {

        ArrayAdapter<String> adapter=null;
        if (dropDownMenuItems != null) {
            // Uses the action bar's themed context so the spinner items take the toolbar's theme;
            // the activity must have a support action bar.
            adapter = new ArrayAdapter<String>(getBaseFragmentActivity().getActivityActionBar().getThemedContext(),
                    R.layout.spinner_item,
                    dropDownMenuItems);
        }
initBaseMenuAdapter(showBackButton, title, adapter, listener);
    }
    protected void initBaseMenuAdapter(boolean showBackButton, String title, ArrayAdapter<String> adapter,
                                       AdapterView.OnItemSelectedListener listener) {
        // Makes the fragment take part in options menu callbacks.
        setHasOptionsMenu(true);
        // With an adapter the drop-down list replaces the title; without one, the activity's
        // setTitle shows the title and hides the list.
        if (adapter != null) {
            getBaseFragmentActivity().createNavList(adapter, listener);
            getBaseFragmentActivity().setVisibilityTitle(false);
        } else {
            getBaseFragmentActivity().setTitle(title);
        }
        displayHomeAsUpEnabled(showBackButton);
    }

    protected void displayHomeAsUpEnabled(boolean showBackButton){
        // The up arrow is hidden only when showBackButton is true and R.bool.isTablet is true;
        // every other case, including showBackButton false, enables it.
        if (showBackButton && getBaseFragmentActivity().isLaptop()){
            getBaseFragmentActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }else {
            getBaseFragmentActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
