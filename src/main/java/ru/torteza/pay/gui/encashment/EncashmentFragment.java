/*
 * Shows the encashments for a period picked in the base menu spinner and opens the add-encashment
 * screen from the options menu. This fragment is the IEncashmentView of an EncashmentController.
 * onCreateView and each spinner selection call the controller's updateView, which calls updateView
 * here with the list from the Store. The chosen period index lives in timePosition, is kept across
 * recreation through the saved-state bundle and is pushed to the activity's navigation list in
 * onResume.
 */
package ru.torteza.pay.gui.encashment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.encashment.add.AddEncashmentActivity;
import ru.torteza.pay.gui.encashment.add.AddEncashmentFragment;
import ru.torteza.pay.util.FragmentUtilsV2;

/**
 * Фрагмент для просмотра и добавления инкассации
 */
public class EncashmentFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, IEncashmentView {

    /**
     * Bundle key under which timePosition is saved and restored.
     */
    private static final String POSITION = "position";
    private EncashmentController encashmentController;
    private View newView;
    /**
     * Index of the selected period in the stat_encashment array; 4 is the default when no state
     * was saved.
     */
    private int timePosition = 4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        newView = inflater.inflate(R.layout.fragment_encashment, container, false);
        // если состояние было сохранено (например, повернули экран)
        if (savedInstanceState != null) {
            // getInt returns 0 if the key is missing, but onSaveInstanceState always writes it.
            timePosition = savedInstanceState.getInt(POSITION);
        } else {
            timePosition = 4;
        }
        // The controller is created only after newView is inflated, because its first updateView
        // call comes straight back here and needs that layout.
        encashmentController = new EncashmentController(this);
        encashmentController.updateView(timePosition);
        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner entries come from stat_encashment, and this fragment receives the selections
        // through onItemSelected.
        initBaseMenu(true, getString(R.string.encashment), getResources().getStringArray(R.array.stat_encashment),
                this);
        // Keeps the spinner on the current period after a resume or recreation.
        getBaseFragmentActivity().setSelectedItemNavList(timePosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(POSITION, timePosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This inflates through the activity's MenuInflater rather than the one passed in; the add
        // item is then made visible explicitly.
        getActivity().getMenuInflater().inflate(R.menu.add_encashment, menu);
        // показываем нужную менюшку
        menu.findItem(R.id.action_add_encashment).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        } else if (item.getItemId() == R.id.action_add_encashment) {
            //переход на фрагмент добавления нового объекта
            FragmentUtilsV2.openNextViewUseStack(getBaseFragmentActivity(), AddEncashmentActivity.class,
                    new AddEncashmentFragment());
        }
        // The base class still receives every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * обновление списка инкассаций
     *
     * @param cashItems инкассации за выбранный период
     */
    @Override
    public void updateView(List<EncashmentItem> cashItems) {
        // Skipped when the fragment is detached, because the context and layout would not be
        // usable then.
        if (this.isAdded()) {
            if (newView != null) {
                View view = newView.findViewById(R.id.encashment_layout_view);
                TextView textView = (TextView) newView.findViewById(R.id.encashment_empty_view);
                RecyclerView encashmentListView = (RecyclerView) newView.findViewById(R.id.encashment_list_view);
                // если список пустой
                if (cashItems == null) {
                    view.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                } else if (cashItems.isEmpty()) {
                    view.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);

                    // Each non-empty update sets a new layout manager and adapter, so the adapter
                    // always holds the latest list.
                    encashmentListView.setLayoutManager(new LinearLayoutManager(getContext()));
                    EncashmentAdapter adapter = new EncashmentAdapter(cashItems, getContext());
                    encashmentListView.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Обработчик выбора периода в спинере.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored first, so it is saved with the state and restored along with the
        // new period.
        timePosition = position;
        encashmentController.updateView(timePosition);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
