/*
 * Fragment for the point detail screen, with a state tab and a commands tab. onCreateView reads
 * the point through a PointDetailController, fills the state tab with formatted text and removes
 * rows according to state flag bits. It also wires a commands list and a devices list to their
 * adapters. The add-command menu item shows only on the commands tab and is hidden while a command
 * task runs. The controller calls back through IPointDetailView to show progress and to append the
 * created command to the list shared with CommandsAdapter.
 */
package ru.torteza.pay.gui.mon.pointdetal;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.db.MessageExtractor;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.mon.ShowingProgress;
import ru.torteza.pay.gui.mon.command.CommandsAdapter;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Command;
import slat.model.Point;

public class PointDetailFragment extends BaseFragment implements ShowingProgress, TabHost.OnTabChangeListener, IPointDetailView {
    /**
     * Root view kept so the setText helpers can look up rows after onCreateView returns.
     */
    private View newView;
    private TabHost tabs;
    private ListView commands, devices;
    private TextView emptyList;

    private static final String TAB_INFO = "info";
    private static final String TAB_CMD = "command";
    /**
     * Assigned in onCreateOptionsMenu; onTabChanged and showProgress rely on the menu having been
     * created.
     */
    private MenuItem addCommand;
    private SwipeRefreshLayout updateLayout;
    private PointDetailController controller;
    private CommandsAdapter commandsAdapter;
    private DevicesAdapter devicesAdapter;
    /**
     * The same list object as the point's command list and the one given to CommandsAdapter, so
     * appending here changes what the adapter shows.
     */
    private List<Command> commandList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        newView = inflater.inflate(R.layout.fragment_point_detail, container, false);

        final BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();

        LinearLayout ll = (LinearLayout) newView.findViewById(R.id.point_detail_tab_info);

        updateLayout = (SwipeRefreshLayout) newView.findViewById(R.id.for_progress_show_swipe);
        updateLayout.setColorSchemeResources(R.color.swipe_color);
        // The swipe gesture is turned off; the layout serves only as a progress spinner driven by
        // showProgress.
        updateLayout.setEnabled(false);

        controller = new PointDetailController(this, getArguments());

        final Point point = controller.getPoint();
        // Without a point the screen cannot be filled: it shows an error, goes back and returns
        // the bare view, leaving tabs and adapters unset.
        if (point == null) {
            Toast.makeText(getBaseFragmentActivity(), getString(R.string.point_info_error), Toast.LENGTH_LONG).show();
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
            return newView;
        }

        // Each format string is a MessageFormat pattern whose {0}, {1} placeholders are filled
        // from the arguments in order.
        setText(R.id.point_detail_name, R.string.point_detail_name, point.getName(), point.getId());
        setText(R.id.point_detail_address, R.string.point_detail_address, point.getCity(), point.getAddress());
        setText(R.id.point_detail_software, R.string.point_detail_software, point.getVersion(), MessageExtractor.getPointOs(point.getOs()));
        setText(R.id.point_detail_cash_count, R.string.point_detail_cash_count, point.getCashCount());
        // The stored sum is divided by 100 as a float, so 12345 is passed as 123.45.
        setText(R.id.point_detail_cash_sum, R.string.point_detail_cash_sum, point.getCashSum() / 100f);
        setText(R.id.point_detail_network, R.string.point_detail_network, point.getNetwork());

        // Modem rows appear only when an operator name is present; otherwise the whole modem block
        // is gone.
        if (!TextUtils.isEmpty(point.getModemOperatorName())) {
            newView.findViewById(R.id.point_detail_modem_info).setVisibility(View.VISIBLE);
            setText(R.id.point_detail_modem_name, R.string.point_detail_modem_name, point.getModemOperatorName());
            setText(R.id.point_detail_modem_balance, R.string.point_detail_modem_balance, point.getModemBalance() / 100f);
            setText(R.id.point_detail_modem_signal, R.string.point_detail_modem_signal, point.getModemSignal());
            setText(R.id.point_detail_modem_update, R.string.point_detail_modem_update, point.getModemUpdate());
        } else {
            newView.findViewById(R.id.point_detail_modem_info).setVisibility(View.GONE);
        }


        // -1 marks that there is no value for today; it is shown as a dash instead of being
        // formatted as -0.01.
        if (point.getDayCashToday() != -1) {
            setText(R.id.point_detail_cash_sum_today, R.string.point_detail_cash_sum_today, point.getDayCashToday() / 100f);
        } else {
            setText(R.id.point_detail_cash_sum_today, "-");
        }

        // Hide state rows whose flag bit is not set
        if ((point.getStateFlags() & 0x10) == 0) {
            // Rows are removed from the info layout rather than hidden, so they take no space.
            ll.removeView(newView.findViewById(R.id.point_detail_network_timeout));
        }

        if ((point.getStateFlags() & 0x8) == 0) {
            ll.removeView(newView.findViewById(R.id.point_detail_payment_timeout));
        }

        if ((point.getStateFlags() & 0x80) == 0) {
            ll.removeView(newView.findViewById(R.id.point_detail_day_limit_error));
        }

        if ((point.getStateFlags() & 0x40) == 0) {
            ll.removeView(newView.findViewById(R.id.point_detail_day_limit_warning));
        }

        // Both values are treated as seconds and turned into day, hour and minute text by
        // processTimeout.
        processTimeout(R.id.point_detail_last_connect, R.string.point_detail_last_connect, point.getLastConnection());
        processTimeout(R.id.point_detail_last_payment, R.string.point_detail_last_payment, point.getLastPayment());

        commands = (ListView) newView.findViewById(R.id.point_detail_commands);
        devices = (ListView) newView.findViewById(R.id.point_detail_devices);
        emptyList = (TextView) newView.findViewById(R.id.point_detail_empty);

        // May be null; addCommand and updateCommandsTab then treat the list as empty.
        commandList = point.getCommandList();

        commandsAdapter = new CommandsAdapter(baseFragmentActivity, commandList);
        devicesAdapter = new DevicesAdapter(baseFragmentActivity, point.getDeviceStates().entrySet());

        commands.setAdapter(commandsAdapter);
        devices.setAdapter(devicesAdapter);

        // setup must run before tabs are added when the TabHost is looked up by id rather than
        // hosted by a TabActivity.
        tabs = (TabHost) newView.findViewById(android.R.id.tabhost);
        tabs.setup();
        TabHost.TabSpec tSpec = tabs.newTabSpec(TAB_INFO);
        tSpec.setContent(R.id.point_detail_tab_info);
        tSpec.setIndicator(getResources().getString(R.string.point_detail_state));
        tabs.addTab(tSpec);
        tSpec = tabs.newTabSpec(TAB_CMD);
        tSpec.setContent(R.id.point_detail_tab_command);
        tSpec.setIndicator(getResources().getString(R.string.point_detail_commands));
        tabs.addTab(tSpec);
        // The info tab starts selected, and the listener is attached afterwards, so this first
        // selection never reaches onTabChanged.
        tabs.setCurrentTab(0);
        tabs.setOnTabChangedListener(this);
        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initBaseMenu(false, getString(R.string.point_detail_title), null, null);

    }

    @Override
    public void onTabChanged(String tabId) {
        // Switching to the commands tab shows the add item and refreshes whether the list or the
        // empty text is visible.
        if (TAB_INFO.equals(tabId)) {
            addCommand.setVisible(false);
        } else if (TAB_CMD.equals(tabId)) {
            addCommand.setVisible(true);
            updateCommandsTab();
        }
    }

    public void updateCommandsTab() {
        if (commandList != null && !commandList.isEmpty()) {
            commands.setVisibility(View.VISIBLE);
            emptyList.setVisibility(View.GONE);
        } else {
            commands.setVisibility(View.GONE);
            emptyList.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Starts hidden because the info tab is selected first.
        getActivity().getMenuInflater().inflate(R.menu.point_detail, menu);
        addCommand = menu.findItem(R.id.action_add_command);
        addCommand.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        } else if (item.getItemId() == R.id.action_add_command) {
            controller.sendCmd();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * arg is passed whole to MessageFormat, so a pattern such as "{0} ({1})" with "Shop" and 7
     * gives "Shop (7)".
     */
    private void setText(final int id, final int formatResId, final Object... arg) {
        TextView textView = (TextView) newView.findViewById(id);
        final String format = getString(formatResId);
        textView.setText(MessageFormat.format(format, arg));
    }

    private void setText(int id, String text) {
        TextView textView = (TextView) newView.findViewById(id);
        textView.setText(text);
    }

    /**
     * Splits seconds into whole days, hours and minutes and drops leftover seconds: 90061 gives 1
     * day, leaving 3661, which gives 1 hour, leaving 61, which gives 1 minute. Each part goes
     * through a plurals resource so its unit word agrees with the count.
     */
    private void processTimeout(int resourceId, int stringId, long timeout) {
        int days = (int) (timeout / (3600 * 24));
        int hours = (int) ((timeout - days * 3600 * 24) / 3600);
        int minutes = (int) ((timeout - days * 3600 * 24 - hours * 3600) / 60);

        Resources res = getResources();
        setText(resourceId, stringId,
                res.getQuantityString(R.plurals.number_of_day, days, days) + " " +
                        res.getQuantityString(R.plurals.number_of_hours, hours, hours) + " " +
                        res.getQuantityString(R.plurals.number_of_minutes, minutes, minutes));
    }

    @Override
    public void showProgress(final boolean show) {
        // The menu item is hidden while a task runs, so it cannot be tapped again in the meantime.
        addCommand.setVisible(!show);
        if (updateLayout != null) {
            // setRefreshing is posted through the layout's message queue to run on the UI thread
            // rather than being called in place.
            updateLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateLayout.setRefreshing(show);
                }
            });
        }
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    /**
     * Synchronized on the fragment. It appends to the shared list, tells the adapter to redraw,
     * and then updates list and empty-text visibility; with a null list only the visibility update
     * runs.
     */
    @Override
    public synchronized void addCommand(Command cmd) {
        if (commandList != null) {
            commandList.add(cmd);
            commandsAdapter.notifyDataSetChanged();
        }
        updateCommandsTab();
    }
}
