/*
 * Shows the saved payments in a list, with a toolbar spinner of condition labels used to filter
 * them. Queries, printing, repeating and filter state are handed to a PaymentController created in
 * onCreateView. A spinner choice goes to onItemSelected, which either reruns the filter through
 * the controller or opens a date range dialog; the dialog's select and close calls then rebuild
 * the spinner labels. The controller reports back through showProgress, which rebuilds the
 * RecyclerView via updateView and turns store update listening on or off. Store changes arrive
 * through a GUI store listener that wraps LocalStoreListener, registered between onResume and
 * onPause while no load is running.
 */
package ru.torteza.pay.gui.payments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.PointParams;
import ru.torteza.pay.db.GuiStoreListener;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.UpdateItemListener;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IHolderLongClickListener;
import ru.torteza.pay.gui.holder.UniversalListItem;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewActivity;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewFragment;
import ru.torteza.pay.gui.reports.ReportsDateSelectDialog;
import ru.torteza.pay.util.FragmentUtilsV2;

public class PaymentFragment extends BaseFragment implements ProgressView, AdapterView.OnItemSelectedListener,
		IPaymentFragmentView, IHolderClickListener<PayItem>, IHolderLongClickListener<PayItem>,
		ReportsDateSelectDialog.DateSelectListener {

	/**
	 * Context menu item ids; onContextItemSelected maps them back to print or repeat.
	 */
	private static final int MENU_PRINT_CHECK = 0;
	private static final int MENU_REPEAT_PAYMENT = 1;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView paymentsListView;
	private ArrayAdapter<String> adapter;
	/**
	 * The same listener instance is added and removed in onResume, onPause and showProgress, so
	 * each removal undoes an earlier registration.
	 */
	private final UpdateItemListener listener = new GuiStoreListener(new LocalStoreListener());
	private PaymentController controller;
	private MenuItem refresh;
	@Inject
	PointParams pointParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		BaseApplication.getComponentManager().inject(this);
		View newView = inflater.inflate(R.layout.fragment_payments, container, false);
		// The controller gets the bundle that its own onSaveInstanceState wrote into.
		controller = new PaymentController(this, savedInstanceState);

		// With no payments at all, the empty layout is used and mSwipeRefreshLayout and adapter
		// stay null, so updateView and applyFilter return early for this view.
		if (controller.selectAllPayments().isEmpty()) {
			newView = inflater.inflate(R.layout.fragment_payments_void, container, false);
		} else {
			mSwipeRefreshLayout = (SwipeRefreshLayout) newView.findViewById(R.id.swipe_container);
			mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);
			paymentsListView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.paymentsListView);

			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					controller.refreshPayments();
				}
			});

			// A label array the controller already holds, such as one with a date range entry, is
			// kept; the default condition labels are used only when it holds none.
			if (controller.getAdapterArray() == null) {
				controller.setdapterArray(getResources().getStringArray(R.array.payments_condition));
			}
			adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item,
					new ArrayList<>(Arrays.asList(controller.getAdapterArray())));
			updateView();
		}
		return newView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getBaseFragmentActivity().getMenuInflater().inflate(R.menu.payments, menu);
		refresh = menu.findItem(R.id.action_refresh_queue);
	}

	@Override
	public boolean isFragmentAdded() {
		return isAdded();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Print is offered only when the current printer is not a dummy, and repeat only while the
		// point limit is not exceeded; views other than the list get no items.
		boolean printEnabled = !PrinterManager.getInstance().currentPrinterIsDummy(getBaseFragmentActivity());
		boolean limitNotExceed = !pointParams.isLimitExceed();
		if (paymentsListView != null && v.getId() == paymentsListView.getId()) {
			if (printEnabled)
				menu.add(Menu.NONE, MENU_PRINT_CHECK, Menu.NONE,
						getString(R.string.payments_detail_print));
			if (limitNotExceed)
				menu.add(Menu.NONE, MENU_REPEAT_PAYMENT, Menu.NONE,
						getString(R.string.payments_detail_repeat));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (paymentsListView == null) {
			return false;
		}
		Logger.i("item = " + item);
		// info.id is used as a row position in the adapter, which counts header rows and payment
		// rows alike.
		UniversalListItem listItem = ((PaymentsAdapter) paymentsListView.getAdapter())
				.getItemById((int) info.id);
		// type 0 is a payment row, type 1 is a date section header
		if (listItem.getType() == 0) {
			PayItem pi = (PayItem) listItem.getItem();
			if (item.getItemId() == MENU_PRINT_CHECK) {
				controller.printPayment(pi);
			} else if (item.getItemId() == MENU_REPEAT_PAYMENT) {
				controller.repeatPayment(pi);
			}
			return super.onContextItemSelected(item);
		}
		// Header rows take no menu action.
		return false;
	}

	/**
	 * Rebuilds the spinner labels and stores them in the controller. With a period, the date range
	 * label is put in front of the last condition: conditions [A, B, C] become [A, B, start - end,
	 * C], and the range entry at index 2 is selected. Without one, the default labels come back.
	 */
	private void updateAdapter(boolean isChoosePeriod, Date startDate, Date endDate) {
		adapter.clear();
		String[] adapterArray;
		if (isChoosePeriod) {
			String[] conditions = getResources().getStringArray(R.array.payments_condition);
			adapterArray = new String[conditions.length + 1];
			for (int index = 0; index <= conditions.length; index++) {
				if (index == conditions.length - 1) {
					String format = getString(R.string.payments_list_section_date);
					adapterArray[index] = MessageFormat.format(format, startDate) + " - "
							+ MessageFormat.format(format, endDate);
					adapter.add(adapterArray[index]);
				} else if (index == conditions.length) {
					adapterArray[index] = conditions[index - 1];
					adapter.add(adapterArray[index]);
				} else {
					adapterArray[index] = conditions[index];
					adapter.add(conditions[index]);
				}
			}
			adapter.notifyDataSetChanged();
			controller.setShowProgress(false);
			getBaseFragmentActivity().setSelectedItemNavList(conditions.length - 1);
		} else {
			adapterArray = getResources().getStringArray(R.array.payments_condition);
			adapter.addAll(new ArrayList<>(Arrays.asList(adapterArray)));
			adapter.notifyDataSetChanged();
		}
		controller.setdapterArray(adapterArray);
	}

	@Override
	public void onResume() {
		super.onResume();
		displayHomeAsUpEnabled(true);
		// The spinner adapter goes to the activity's navigation list with this fragment as its
		// selection listener; the stored condition is then reselected and the filter rerun before
		// listening starts.
		initBaseMenuAdapter(true, getString(R.string.payments_list), adapter, this);
		getBaseFragmentActivity().setSelectedItemNavList(controller.getConditionId());
		controller.applyFilter();
		updateView();
		controller.addUpdateListener(listener);
	}

	@Override
	public void onPause() {
		super.onPause();
		controller.removeUpdateListener(listener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The controller writes its state before the superclass saves.
		controller.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			FragmentUtilsV2.goBack(getBaseFragmentActivity());
		else if (item.getItemId() == R.id.action_refresh_queue) {
			if (controller != null)
				controller.refreshPayments();
		}
		return super.onOptionsItemSelected(item);
	}

	private void updateView() {
		// Returns when the fragment is detached or the empty layout was inflated. Each call builds
		// a new PaymentsAdapter, regrouping the controller's filtered payments.
		if (!isAdded() || mSwipeRefreshLayout == null) {
			return;
		}
		paymentsListView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.paymentsListView);
		paymentsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// An empty filtered result only hides the list, while an empty full list swaps the whole
		// layout in onCreateView.
		if (controller.selectPayments().isEmpty()) {
			mSwipeRefreshLayout.setVisibility(View.GONE);
		} else {
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			PaymentsAdapter adapter = new PaymentsAdapter(controller.selectPayments(), getBaseFragmentActivity(),
					this, this);
			paymentsListView.setAdapter(adapter);
		}
	}

	@Override
	public void showProgress(final boolean show) {
		if (refresh != null) {
			refresh.setVisible(!show);
		}
		if (mSwipeRefreshLayout != null) {
			// Posted so the refresh state is set on the view's UI thread.
			mSwipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					mSwipeRefreshLayout.setRefreshing(show);
				}
			});
		}
		// Store updates are ignored while loading. When loading ends the list is rebuilt and
		// listening resumes, unless the fragment is paused; onResume resumes it then.
		if (!show) {
			updateView();
			if (isResumed())
				controller.addUpdateListener(listener);
		} else {
			controller.removeUpdateListener(listener);
		}
	}

	@Override
	public void applyFilter(Date start, Date end) {
		// Dialog results are ignored when the list was never built or the fragment has no
		// activity.
		if(adapter == null || getBaseFragmentActivity() == null)
			return;
		controller.updateDate(start, end);
		// If the period entry is still selected, the labels gain the chosen range; otherwise they
		// are reset to the defaults.
		if(getBaseFragmentActivity().getSelectedIndex()==adapter.getCount()-1) {
			updateAdapter(true, start, end);
		} else {
			updateAdapter(false, null, null);
		}
		showProgress(false);
	}

	private class LocalStoreListener implements UpdateItemListener {

		@Override
		public void onUpdateItem(long id) {
			// Any item change reruns the filter and rebuilds the list; the id itself is not used.
			controller.applyFilter();
			updateView();
		}
	}

	@Override
	public void onClick(final PayItem pi) {
		Bundle args = new Bundle();
		// Only the id is passed on; the detail screen gets no PayItem.
		args.putLong("payment-id", pi.getId());
		FragmentUtilsV2.openNextViewUseStack(getBaseFragmentActivity(),
				PaymentViewActivity.class, new PaymentViewFragment(), args);
	}

	@Override
	public void onLongClick(final PayItem pi) {
		final String[] items = controller.getContextItems(pointParams);
		// No dialog is shown when the controller offers no actions.
		if(items.length==0)
			return;
		DialogHelper.Builder builder = new DialogHelper.Builder(getBaseFragmentActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The choice is mapped back by comparing label text with the print and repeat
				// strings, so labels from getContextItems act only if they match those strings.
				if (items[which].toString().equals(
						getBaseFragmentActivity().getString(R.string.payments_detail_print))) {
					controller.printPayment(pi);
				} else if (items[which].toString().equals(
						getBaseFragmentActivity().getString(R.string.payments_detail_repeat))) {
					controller.repeatPayment(pi);
				}
			}
		});
		builder.show();
	}

	@Override
	public void select(Date start, Date end) {
		applyFilter(start, end);
	}


	@Override
	public void close() {
		showProgress(false);
		// Closing the dialog restores the default labels.
		updateAdapter(false, null, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		if(!isAdded()){
			return;
		}
		boolean isCancelChoosePeriod;
		Logger.i("adapter.getCount() "+adapter.getCount() +" itemPosition "+position);
		// Picking the last entry while the stored condition index is higher than that position
		// counts as cancelling the period, and then only the condition index is recorded.
		if(position==adapter.getCount()-1 && controller.getConditionId()>position)
			isCancelChoosePeriod = true;
		else isCancelChoosePeriod = false;
		Logger.e("isCancelChoosePeriod "+isCancelChoosePeriod);
		controller.setConditionId(position);
		if(!isCancelChoosePeriod) {
			// the last entry opens the period selection dialog
			if (position != adapter.getCount() - 1) {
				// If the controller already flags a load, the progress display and listener pause
				// happen at once; otherwise only the flag is set before applyFilter.
				if (controller.isShowProgress()) {
					showProgress(true);
				} else controller.setShowProgress(true);
				controller.applyFilter();
			} else {
				new ReportsDateSelectDialog(getBaseFragmentActivity(), this).show();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

}
