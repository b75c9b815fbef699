/*
 * List adapter that turns a set of device-state entries, keyed by a short device code, into rows.
 * Each row shows the device name and full state text from MessageExtractor, plus a bullet picked
 * from the state's error and warning values.
 */
package ru.torteza.pay.gui.mon.pointdetal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;

import ru.torteza.pay.R;
import ru.torteza.pay.db.MessageExtractor;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.DeviceState;

public class DevicesAdapter extends BaseAdapter {

  /**
   * Held as given, not copied; row n is the n-th entry met when iterating this set, so row order
   * follows the set's iteration order.
   */
  private Set<Map.Entry<Short, DeviceState>> devices;
  private LayoutInflater inflater;

  public DevicesAdapter(BaseFragmentActivity context, Set<Map.Entry<Short, DeviceState>> devices) {
    this.devices = devices;
    inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    // A null set counts as empty, so the list shows no rows.
    return devices != null ? devices.size():0;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View rowView = inflater.inflate(R.layout.layout_device, null);
    if(devices != null && !devices.isEmpty()) {
      // A Set has no index access, so it is turned into an array on each call and indexed by
      // position.
      Map.Entry<Short, DeviceState> device = (Map.Entry<Short, DeviceState>) devices.toArray()[position];
      if(device != null) {
        TextView deviceType = (TextView) rowView.findViewById(R.id.device_type);
        TextView deviceState = (TextView) rowView.findViewById(R.id.device_state);
        ImageView state = (ImageView) rowView.findViewById(R.id.device_status);

        deviceType.setText(MessageExtractor.getDeviceName(device.getKey())+"");
        deviceState.setText(MessageExtractor.getFullDeviceState(device.getValue()) + "");

        int resId;
        // Error takes precedence over warning: error 2 with warning 5 gives bullet_delete, error 0
        // with warning 5 gives bullet_error, and both 0 give bullet_green.
        if(device.getValue().getError()!=0){
          resId = R.drawable.bullet_delete;
        }else if(device.getValue().getWarning()!=0){
          resId = R.drawable.bullet_error;
        }else{
          resId = R.drawable.bullet_green;
        }

        state.setImageDrawable(parent.getResources().getDrawable(resId));
      }
    }
    return rowView;
  }
}
