/*
 * Replenishment form with a type spinner, sum and comment fields, and an overdraft date picker
 * bounded by the controller's window of tomorrow through 60 days ahead. It implements
 * IReplenishmentView so its ReplenishmentController can drive progress, errors and navigation. The
 * menu's action item parses the sum and passes it, the picked date, the selected type and the
 * comment to the controller, while the home item goes back. The controller is created in
 * onCreateView, so saved state is handed to it there and written back through it in
 * onSaveInstanceState.
 */
package ru.torteza.pay.gui.replenishment.replenish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Date;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.components.DateEdit;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Subagent;

public class ReplenishmentFragment extends BaseFragment implements IReplenishmentView {

    private MenuItem executeButton;
    /**
     * One-based index of the spinner selection; it stays 0 until the spinner reports its first
     * selection.
     */
    private int replenishmentType;
    private Subagent sAgent;
    private EditText replenishmentSum;
    private EditText replenishmentComment;
    /**
     * Starts at the beginning of the date window and is overwritten from the picker on every
     * submit, even when the overdraft section is hidden.
     */
    private long overdraftDate = 0;
    private DateEdit overdraftDatePicker;
    private LinearLayout overdraftSettingLayout;
    private BaseFragmentActivity baseFragmentActivity;
    private ReplenishmentController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_replenishment, container, false);
        baseFragmentActivity = (BaseFragmentActivity) getActivity();
        // Passing savedInstanceState lets the controller reuse the model saved before recreation
        // instead of rereading the arguments.
        controller = new ReplenishmentController(getArguments(), savedInstanceState, this);
        sAgent = controller.getAgent();
        // Without an agent, going back is requested and logged, but the rest of the setup still
        // runs and the view is returned.
        if (sAgent == null) {

            FragmentUtilsV2.goBack(getBaseFragmentActivity());

            Logger.e("Agent is NULL, close fragment");
        }

        overdraftSettingLayout = (LinearLayout) fragmentView.findViewById(R.id.overdraft_setting);

        Spinner legalListSpinner = (Spinner) fragmentView.findViewById(R.id.replenishment_name);
        replenishmentSum = (EditText) fragmentView.findViewById(R.id.replenishment_sum);
        replenishmentComment = (EditText) fragmentView.findViewById(R.id.replenishment_comment);
        overdraftDatePicker = (DateEdit) fragmentView.findViewById(R.id.overdraft_date_picker);
        overdraftDate = new Date(controller.getStartPeriod()).getTime();

        legalListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to type 1, which hides the overdraft settings, and position 1
                // maps to type 2, which shows them. Any other type leaves the visibility
                // unchanged.
                replenishmentType = position + 1;
                if (replenishmentType == 1) {
                    overdraftSettingLayout.setVisibility(View.GONE);
                } else if (replenishmentType == 2) {
                    overdraftSettingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        overdraftDatePicker.init(new Date(controller.getStartPeriod()), new Date(controller.getStartPeriod()), new Date(controller.getEndPeriod()), null);

        // Spinner rows use the action bar's themed context. The order of the replenishment_type
        // array defines the type numbers computed above.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(baseFragmentActivity.getActivityActionBar().getThemedContext(), R.layout.spinner_item, getResources().getStringArray(R.array.replenishment_type));
        legalListSpinner.setAdapter(adapter);

        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        controller.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        baseFragmentActivity.getMenuInflater().inflate(R.menu.replenishment, menu);
        // Kept so showProgress can hide it while a request runs. It is null until the menu is
        // created, which showProgress checks for.
        executeButton = menu.findItem(R.id.action_replenishment);
    }

    @Override
    public void hideKeyboard() {
        Activity activity = getBaseFragmentActivity();
        // The activity, window and decor view are each checked for null before the decor view's
        // token is used to close the soft keyboard.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void showProgress(boolean enable) {
        // Uses the activity's shared progress dialog and hides the submit item while busy, so a
        // second request can't be started from the menu.
        if (enable) {
            baseFragmentActivity.getProgressDialog().show();
        } else {
            baseFragmentActivity.getProgressDialog().dismiss();
        }
        if (executeButton != null) {
            executeButton.setVisible(!enable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
            return true;
        }

        if (id == R.id.action_replenishment) {
            try {
                // Empty or non-numeric text makes parseDouble throw NumberFormatException. It is
                // caught below to mark the sum field instead of sending.
                Double sum = Double.parseDouble(replenishmentSum.getText().toString());
                overdraftDate = overdraftDatePicker.getCurrentDate().getTime();
                controller.sendReplenishment(sum, overdraftDate, replenishmentType, replenishmentComment.getText().toString());
            } catch (NumberFormatException e) {
                replenishmentSum.setError(getString(R.string.sum_error_void));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setReplenishmentSumError(String error) {
        replenishmentSum.setError(error);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void onResume() {
        super.onResume();
        initBaseMenu(false, getString(R.string.replenishment_title), null, null);
    }
}
