/*
 * Shows a dialog that checks which hardware the device has and marks each item with a green or a
 * delete bullet. onCreate inflates the layout and runs five checks one after another on the
 * calling thread, setting the matching image for each. Each check catches its own exceptions and
 * reports false, so a failing check does not stop the rest. The OK button cancels the dialog.
 */
package ru.torteza.pay.gui.device;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.usb.UsbManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import android_serialport_api.SerialPort;

import java.io.OutputStream;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;

public class HardwareTestDialog extends AlertDialog {
    private View layout_2;
    /**
     * The serial device path, used by ComPrinterTest both in the chmod command and to open the
     * port.
     */
    private String PORT = "/dev/ttyS1";

    private BaseFragmentActivity context;

    public HardwareTestDialog(BaseFragmentActivity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layout_2 = LayoutInflater.from(context).inflate(R.layout.layout_hardware_test, null);
        // setView and setTitle run before super.onCreate, so AlertDialog has them when it builds
        // its content.
        setView(layout_2);
        setTitle(R.string.entry_hardware_test);
        Button ok = (Button) layout_2.findViewById(R.id.ok);
        ok.setOnClickListener(new CancelClick(this));
        setImage(ComPrinterTest(), R.id.com_printer_image);
        setImage(UsbTest(), R.id.usb_devise_image);
        setImage(BluetoothTest(), R.id.bluetooth_adapter_image);
        setImage(CameraTest(), R.id.camera_image);
        setImage(NfcTest(), R.id.nfc_image);
        super.onCreate(savedInstanceState);
    }

    /**
     * A true quest shows bullet_green and a false one shows bullet_delete, on the ImageView with
     * the given id inside layout_2.
     */
    private void setImage(boolean quest, int imageId) {
        if (quest) {
            ((ImageView) layout_2
                    .findViewById(imageId)).setImageResource(R.drawable.bullet_green);
        } else {
            ((ImageView) layout_2
                    .findViewById(imageId)).setImageResource(R.drawable.bullet_delete);
        }
    }

    /**
     * Returns true only if su can be run and the port then opens and gives an output stream; any
     * exception gives false.
     */
    private boolean ComPrinterTest() {
        boolean t = false;
        SerialPort mSerialPort = null;
        try {
            // Writes a chmod for PORT and an exit to the su process's input, waits for it to end
            // and destroys it in any case, so the permissions change before SerialPort opens the
            // port. waitFor blocks dialog creation until that process exits.
            Process su = Runtime.getRuntime().exec("/system/xbin/su");
            try {
                OutputStream suInput = su.getOutputStream();
                suInput.write(("chmod 666 " + PORT + "\nexit\n").getBytes());
                suInput.flush();
                su.waitFor();
            } finally {
                su.destroy();
            }
            // The port is opened with the fixed settings shown and is closed in the finally block
            // whether or not the check passes.
            mSerialPort = new SerialPort(PORT, 115200, 0);
            OutputStream mOutputStream = mSerialPort.getOutputStream();
            if (mOutputStream != null) {
                t = true;
                mOutputStream.close();
            }
        } catch (Exception e) {
            t = false;
        } finally {
            if (mSerialPort != null) {
                mSerialPort.close();
            }
        }
        return t;
    }

    private boolean UsbTest() {
        boolean t = false;

        try {
            UsbManager mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            // Passes only when at least one USB device is attached; a missing UsbManager or an
            // empty list gives false.
            if (mManager == null || mManager.getDeviceList().size() == 0) {
                t = false;
            } else {
                t = true;
            }
        } catch (Exception e) {
            t = false;
        }
        return t;
    }

    private boolean BluetoothTest() {
        boolean t = false;

        try {
            // Reports whether an adapter exists, not whether it is switched on.
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                t = true;
            } else {
                t = false;
            }
        } catch (Exception e) {
            t = false;
        }
        return t;
    }

    private boolean CameraTest() {
        boolean t = false;

        try {
            // Passes when at least one camera is reported.
            if (Camera.getNumberOfCameras()!=0) {
                t = true;
            } else {
                t = false;
            }
        } catch (Exception e) {
            t = false;
        }
        return t;
    }

    private boolean NfcTest() {
        boolean t = false;

        try {
            // Uses the application context and passes when the device has an NFC adapter, whether
            // or not it is enabled.
            if (NfcAdapter.getDefaultAdapter(context.getApplicationContext()) != null){
                t = true;
            } else {
                t = false;
            }
        } catch (Exception e) {
            t = false;
        }
        return t;
    }

    /**
     * Click handler that holds the dialog to close; unlike dismiss, cancel also fires any cancel
     * listener.
     */
    private class CancelClick implements View.OnClickListener {
        private AlertDialog dialog;

        public CancelClick(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    }
}
