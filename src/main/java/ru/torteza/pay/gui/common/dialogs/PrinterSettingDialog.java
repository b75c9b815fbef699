/*
 * Lets the user pick how receipts are printed: no printer, a paired or discovered Bluetooth
 * device, or a serial port, plus a "printer_check" flag, all kept in default shared preferences.
 * onCreate builds the view and adapters, show reloads the saved values and wires the buttons, and
 * picking a driver in the driver spinner drives Bluetooth discovery through a broadcast receiver
 * that fills the device spinner. The receiver is registered and unregistered from several places,
 * and unregisterReceivers always runs first, so at most one is held in mReceiver. dismiss stops
 * discovery, drops the receiver and calls initPrinter on the application, whichever button closed
 * the dialog.
 */
package ru.torteza.pay.gui.common.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Set;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;

public class PrinterSettingDialog extends AlertDialog {

    /**
     * Null on a device without Bluetooth; the Bluetooth branch checks this before any use, and
     * dismiss skips discovery cleanup when it is null.
     */
    private BluetoothAdapter mService = BluetoothAdapter.getDefaultAdapter();

    private Activity context;

    private Spinner deviceSpinner;
    private Spinner driverSpinner;
    private CheckBox checkBox;

    /**
     * Saved printer address loaded in show; getBondedDevicesList preselects the paired device
     * whose address equals it.
     */
    private String address;

    private BroadcastReceiver mReceiver;
    private ProgressBar progressBar;

    private ArrayAdapter<String> mDriversArrayAdapter;
    private ArrayAdapter<String> mDevicesArrayAdapter;

    /**
     * The Activity is kept because onCreate inflates from it, the receiver is registered on it,
     * and dismiss reaches the application through it.
     */
    public PrinterSettingDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i("onCreate");
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View v = inflater.inflate(R.layout.activity_printer_setting, null);

        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.preferences_printer_ok), (DialogInterface.OnClickListener) null);

        setTitle(context.getString(R.string.printer_title));
        setView(v);

        super.onCreate(savedInstanceState);

        registerReceivers();

        // The title is looked up on the dialog rather than on v, which works once super.onCreate
        // has installed the view.
        TextView title = (TextView) findViewById(R.id.deveces_conf_title);
        deviceSpinner = (Spinner) v.findViewById(R.id.device_list);
        mDevicesArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        deviceSpinner.setAdapter(mDevicesArrayAdapter);

        driverSpinner = (Spinner) v.findViewById(R.id.driver_list);
        // Driver positions carry meaning elsewhere: 0 means no printer, 1 Bluetooth, 2 serial
        // port, matching the checks in show and PositiveClick.
        mDriversArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                context.getResources().getStringArray(R.array.printer_drivers));
        driverSpinner.setAdapter(mDriversArrayAdapter);
        driverSpinner.setOnItemSelectedListener(new LocalOnItemSelectedListener(title));

        progressBar = (ProgressBar) v.findViewById(R.id.search_progress);
        checkBox = (CheckBox) v.findViewById(R.id.show_print);

    }

    @Override
    public void show() {
        Logger.i("show");

        super.show();
        // The device list is rebuilt on each show, by the bonded-device scan and by discovery,
        // once the driver selection fires.
        mDevicesArrayAdapter.clear();

        String localAddress = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("printer_address", "");
        boolean printCheck = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("printer_check", false);
        checkBox.setChecked(printCheck);
        Logger.i("address: " + localAddress);

        // The driver is chosen from the address format: empty selects none, e.g. "/dev/ttyS1"
        // selects the serial port, and anything else, such as a MAC address, is treated as
        // Bluetooth.
        if (localAddress.isEmpty()) {
            Logger.i("None: ");
            driverSpinner.setSelection(0);
        } else if (localAddress.startsWith("/dev/tty")) {
            Logger.i("Com: ");
            driverSpinner.setSelection(2);
            address = localAddress;
            registerReceivers();
        } else {
            Logger.i("BT: ");
            driverSpinner.setSelection(1);
            address = localAddress;

        }

        Button positiveBtn = getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new PositiveClick());

        Button negativeBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setOnClickListener(new NegativeClick());

    }

    @Override
    public void dismiss() {
        Logger.i("Dismiss");
        if (mService != null) {
            mService.cancelDiscovery();
            unregisterReceivers();
        }
        ((BaseApplication) context.getApplication()).initPrinter();
        super.dismiss();
    }

    public void registerReceivers() {
        Logger.i("Register receiver");
        // Drop any receiver registered earlier so it is not leaked
        unregisterReceivers();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        mReceiver = new LocalBroadcastReceiver();
        try {
            // A registration failure is only logged; mReceiver still holds the new receiver, so a
            // later unregister attempt is made and its error is logged too.
            context.registerReceiver(mReceiver, filter);
        } catch (Exception ex) {
            Logger.e("Register receiver error", ex);
        }
    }

    public void unregisterReceivers() {
        try {
            // Clearing mReceiver after unregistering makes repeat calls harmless; dismiss and
            // every driver change can all call this.
            if (mReceiver != null) {
                context.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {
            Logger.e("Unregister receiver error", e);
        }
    }

    private class PositiveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Defaults mean "no printer": the none position, or Bluetooth with no device selected,
            // saves an empty address and name.
            String localAddress = "";
            String name = "";
            boolean show = checkBox.isChecked();

            if (driverSpinner.getSelectedItemPosition() == 2) {
                localAddress = "/dev/ttyS1";
                // The serial port always saves a fixed path and forces the check flag off
                // regardless of the checkbox.
                show = false;
            } else if (driverSpinner.getSelectedItemPosition() == 1) {
                if (deviceSpinner.getSelectedItem() != null) {
                    // Item is "name\nMAC"; the MAC address takes the last 17 characters
                    String info = deviceSpinner.getSelectedItem().toString();
                    localAddress = info.substring(info.length() - 17);
                    // Dropping 18 characters also removes the newline, so
                    // "Printer\nAA:BB:CC:DD:EE:FF" gives name "Printer".
                    name = info.substring(0, info.length() - 18);
                }
            } else {
                localAddress = "";
            }
            Logger.e(localAddress);
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("printer_name", name);
            editor.putString("printer_address", localAddress);
            editor.putBoolean("printer_check", show);
            // commit writes synchronously, so the values are stored before dismiss and its
            // initPrinter call run.
            editor.commit();
            dismiss();
        }
    }

    private class NegativeClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    private class LocalOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        private TextView title;

        public LocalOnItemSelectedListener(TextView title) {
            this.title = title;

        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            Logger.i("position: " + position);

            if (position == 0) {
                findViewById(R.id.device_conf).setVisibility(View.GONE);
                unregisterReceivers();
            } else {
                findViewById(R.id.device_conf).setVisibility(View.VISIBLE);
                if (position == 1) {
                    title.setText(R.string.preferences_printer_devices);
                    if (mService == null) {
                        Toast.makeText(context, R.string.preferences_bt_not_found, Toast.LENGTH_SHORT).show();
                        // Without a Bluetooth adapter the whole dialog closes, saving nothing.
                        dismiss();
                    } else if (!mService.isEnabled()) {
                        // While Bluetooth is off, the receiver waits for STATE_ON to refill the
                        // list, because the bonded set read right now may be empty.
                        registerReceivers();
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        context.startActivity(enableBtIntent);
                        getBondedDevicesList();
                    } else {
                        registerReceivers();
                        Logger.i("Start discovery");
                        // Discovery results arrive later as ACTION_FOUND broadcasts; the bonded
                        // list is loaded now so paired printers show at once.
                        mService.startDiscovery();
                        getBondedDevicesList();
                    }
                } else {
                    unregisterReceivers();
                    findViewById(R.id.device_conf).setVisibility(View.GONE);
                    title.setText(R.string.preferences_printer_ports);
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            Logger.i("BT action: " + action);

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The -1 default keeps a missing extra from matching STATE_ON.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_ON) {
                    getBondedDevicesList();
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Logger.i("ACTION_DISCOVERY_STARTED: ");
                progressBar.setVisibility(View.VISIBLE);

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Logger.i("ACTION_DISCOVERY_FINISHED: ");
                progressBar.setVisibility(View.GONE);

            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A device with no name yields "null" before the newline, from string
                // concatenation; the last 17 characters are still the address PositiveClick
                // extracts.
                String info = device.getName() + "\n" + device.getAddress();
                // Skips entries already listed, for example a paired printer that discovery also
                // reports.
                if (!content(info))
                    mDevicesArrayAdapter.add(info);
                Logger.i("ACTION_FOUND: " + info);
            }

        }

        /**
         * Linear scan by exact text match over the adapter's items.
         */
        private boolean content(String info) {
            for (int i = 0; i < mDevicesArrayAdapter.getCount(); i++) {
                if (mDevicesArrayAdapter.getItem(i).equals(info))
                    return true;
            }
            return false;
        }

    }

    private void getBondedDevicesList() {

        Set<BluetoothDevice> pairedDevices = mService.getBondedDevices();
        // Clears everything first, including devices added by discovery, so a later STATE_ON
        // refresh leaves only the paired ones.
        mDevicesArrayAdapter.clear();
        for (BluetoothDevice device : pairedDevices) {
            String info = device.getName() + "\n" + device.getAddress();
            mDevicesArrayAdapter.add(info);
            // Reselects the saved printer so that reopening the dialog keeps the earlier choice.
            if (device.getAddress().equals(address)) {
                deviceSpinner.setSelection(mDevicesArrayAdapter.getPosition(info));
            }

        }
    }

}
