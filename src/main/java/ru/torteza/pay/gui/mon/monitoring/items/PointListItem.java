/*
 * Binds one Point, taken from a UniversalListItem, to a monitoring list row. The constructor looks
 * up the row's views and format strings once. fill runs on every bind: it reads display
 * preferences, sets the name and address, and picks the bill-acceptor, printer and connection
 * icons from theme attributes through getDrawableFromAttr. It then formats the cash count and sum
 * and attaches click handlers that pass the point to the listeners given at construction.
 */
package ru.torteza.pay.gui.mon.monitoring.items;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IHolderLongClickListener;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.holder.UniversalListItem;

import slat.model.DeviceState;
import slat.model.Point;

public class PointListItem extends IListHolder<UniversalListItem> {

    private BaseFragmentActivity activity;
    IHolderClickListener listener;
    IHolderLongClickListener longListener;
    TextView name;
    TextView address;
    TextView boxSum;
    TextView boxCount;
    ImageView cashacceptorState;
    ImageView printerState;
    ImageView connectionState;
    TextView modem;
    private String cashboxSumFormat;
    private String cashboxCountFormat;

    public PointListItem(BaseFragmentActivity activity, View view, IHolderClickListener listener,
                         IHolderLongClickListener longListener) {
        super(view);
        this.activity = activity;
        this.listener = listener;
        this.longListener = longListener;
        name = (TextView) view.findViewById(R.id.mon_item_name);
        address = (TextView) view.findViewById(R.id.mon_item_address);
        boxSum = (TextView) view.findViewById(R.id.mon_item_cashbox_sum);
        boxCount = (TextView) view.findViewById(R.id.mon_item_cashbox_count);
        cashacceptorState = (ImageView) view.findViewById(R.id.mon_item_cashacceptor_state);
        printerState = (ImageView) view.findViewById(R.id.mon_item_printer_state);
        connectionState = (ImageView) view.findViewById(R.id.mon_item_connection_state);
        modem = (TextView) view.findViewById(R.id.mon_item_modem);

        // Both formats come from the same one_param_format resource, so the count and the sum
        // share one pattern.
        cashboxSumFormat = activity.getString(R.string.one_param_format);
        cashboxCountFormat = activity.getString(R.string.one_param_format);
    }

    @Override
    public void fill(UniversalListItem view) {
        // The cast happens outside the try block, so a non-Point item is not caught by the handler
        // below.
        final Point point = (Point) view.getItem();
        try {
            // Preferences are read again on every bind, so a changed setting shows on the next
            // rebind without recreating the holder.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String showAddress = sharedPreferences.getString("show_address", "true");
            if ("false".equals(showAddress)) {
                // With addresses hidden, the name takes fill-parent TableRow params to use the
                // row's space.
                name.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                        TableRow.LayoutParams.FILL_PARENT));
            }
            final String showModem = sharedPreferences.getString("show_modem", "false");
            // The modem line appears only when the operator name is non-empty and "show_modem" is
            // exactly "true". The balance is divided by 100 as a float, so 12345 shows as 123.45.
            if (!TextUtils.isEmpty(point.getModemOperatorName()) && "true".equals(showModem)) {
                modem.setVisibility(View.VISIBLE);
                final String format = activity.getResources().getString(R.string.point_detail_modem_info);
                modem.setText(MessageFormat.format(format, point.getModemOperatorName(), (float) point.getModemBalance() / 100));
            } else {
                modem.setVisibility(View.GONE);
            }
        } catch (ClassCastException ex) {
            // getString throws ClassCastException when a preference was stored with another type;
            // the message is logged, and the name, icons and cash fields are still filled below.
            Logger.e(ex.getMessage());
        }

        this.name.setText(point.getName());
        this.address.setText(point.getAddress());

        // bill acceptor state
        DeviceState billDevice = point.getDeviceStates().get(DeviceState.BILL_ACCEPTOR);
        // No bill acceptor state shows the OK icon; an error takes precedence over a warning.
        if (billDevice == null) {
            this.cashacceptorState.setImageDrawable(getDrawableFromAttr(R.attr.state_cash_acc_ok));
        } else {
            if (billDevice.getError() != 0) {
                this.cashacceptorState.setImageDrawable(getDrawableFromAttr(R.attr.state_cash_acc_er));
            } else {
                if (billDevice.getWarning() != 0) {
                    this.cashacceptorState.setImageDrawable(getDrawableFromAttr(R.attr.state_cash_acc_wr));
                } else {
                    this.cashacceptorState.setImageDrawable(getDrawableFromAttr(R.attr.state_cash_acc_ok));
                }
            }
        }

        // printer state   
        DeviceState printerDevice = point.getDeviceStates().get(DeviceState.POS_PRINTER);
        // The POS, IPP and KKM printer states are tried in order; the first state found is used.
        if (printerDevice == null) {
            printerDevice = point.getDeviceStates().get(DeviceState.IPP_PRINTER);
        }
        if (printerDevice == null) {
            printerDevice = point.getDeviceStates().get(DeviceState.KKM_PRINTER);
        }
        if (printerDevice == null) {
            this.printerState.setImageDrawable(getDrawableFromAttr(R.attr.state_printer_ok));
        } else {
            if (printerDevice.getError() != 0) {
                this.printerState.setImageDrawable(getDrawableFromAttr(R.attr.state_printer_er));
            } else {
                if (printerDevice.getWarning() != 0) {
                    this.printerState.setImageDrawable(getDrawableFromAttr(R.attr.state_printer_wr));
                } else {
                    this.printerState.setImageDrawable(getDrawableFromAttr(R.attr.state_printer_ok));
                }
            }
        }

        // connect error   
        if ((point.getStateFlags() & 0x10) > 0) {
            // Reached when bit 0x10 of the state flags is set: flags 0x12 pick this error icon,
            // while 0x02 picks the OK icon.
            this.connectionState.setImageDrawable(getDrawableFromAttr(R.attr.state_connect_er));
        } else {
            this.connectionState.setImageDrawable(getDrawableFromAttr(R.attr.state_connect_ok));
        }

        // A count of zero or less shows "-" instead of a number.
        if (point.getCashCount() > 0) {
            this.boxCount.setText(MessageFormat.format(this.cashboxCountFormat, point.getCashCount()));
        } else {
            this.boxCount.setText("-");
        }

        if (point.getCashSum() > 0) {
            // The sum is divided by 100 as a float before formatting, so 150050 becomes 1500.5.
            this.boxSum.setText(MessageFormat.format(this.cashboxSumFormat, (float) point.getCashSum() / 100));
        } else {
            this.boxSum.setText("-");
        }
        // Handlers are set again on each fill and capture this bind's point, so a recycled row
        // reports the point it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(point);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click follows on release.
                longListener.onLongClick(point);
                // Returning true consumes the long press, so no normal click follows on release.
                return true;
            }
        });
    }

    /**
     * Resolves a theme attribute to a drawable through a one-element TypedArray and recycles the
     * array after reading index 0.
     */
    private Drawable getDrawableFromAttr(int id) {
        final int[] attrs = {id};
        final TypedArray ta = activity.getTheme().obtainStyledAttributes(attrs);
        final Drawable drawableFromTheme = ta.getDrawable(0);
        ta.recycle();
        return drawableFromTheme;
    }
}
