/*
 * Feeds a list view with menu rows, each showing an icon and a name taken from a ListItem. getView
 * recycles row views and caches their ImageView and TextView in a Holder stored as the view tag,
 * so findViewById runs once per row view rather than on every bind. Icons are decoded from image
 * files in the res/img folder under the update directory. The bundled default drawable is used
 * when an item's logo name is the empty string or its file cannot be opened. The activity passed
 * to the constructor supplies both the inflater and the application used to locate that directory.
 */
package ru.torteza.pay.gui.menu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.model.ListItem;
import ru.torteza.pay.update.UpdateManager;

public class MenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ListItem> listItems;
	private BaseFragmentActivity activity;

	public MenuAdapter(BaseFragmentActivity activity, List<ListItem> data) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listItems = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public ListItem getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so an id refers to whatever item currently sits at that
		// index of the held list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.layout_menu_item, null);
		}
		// A recycled view already carries its Holder in the tag; a freshly inflated one has none,
		// so the holder is built and attached below.
		Holder holder = (Holder) view.getTag();

		if (holder == null) {
			holder = new Holder();
			holder.icon = (ImageView) view.findViewById(R.id.serviceImage);
			holder.name = (TextView) view.findViewById(R.id.serviceName);
			view.setTag(holder);

		}

		ListItem listItem = listItems.get(position);
		// Any logo name other than the empty string is looked up as a file, e.g. a logo name
		// "x.png" opens <update dir>/res/img/x.png.
		if (!"".equals(listItem.getLogoName())) {
			File updateDir = UpdateManager.getUpdateDirectory(activity.getBaseApplication());
			FileInputStream in = null;
			try {
				Logger.i("Try to open icon:"+listItem.getLogoName());
				in = new FileInputStream(new File(updateDir + "/res/img/", listItem.getLogoName()));
				BufferedInputStream buf = new BufferedInputStream(in);
				holder.icon.setImageBitmap(BitmapFactory.decodeStream(buf));
			} catch (FileNotFoundException e) {
				Logger.e("Error on open icon: " + listItem.getLogoName()+ "\n" + e.getMessage());
				Logger.w("Use default icon for:" + listItem.getName());
				holder.icon.setImageResource(R.drawable.sla_entry_payment_add);

			} finally {
				// The stream is closed whether or not decoding succeeded, and a failure to close
				// it is only logged.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Logger.e("Error on close InputStream for icon: " + listItem.getLogoName(), e);
					}
				}

			}
		} else {
			Logger.w("Icon not set. Use default icon for:" + listItem.getName());
			holder.icon.setImageResource(R.drawable.sla_entry_payment_add);
		}

		holder.name.setText(listItem.getName());

		return view;
	}

	private static class Holder {
		private ImageView icon;
		private TextView name;
	}
}
