/*
 * Reloads menu data from the server off the main thread and publishes it to the application.
 * doInBackground asks the connector for all references when their max version is 0 and for the
 * menu alone otherwise. It returns the data, the non-zero result code or the thrown exception as
 * one Object. onPostExecute branches on that object's type to show an error or to store the new
 * data and broadcast ACTION_UPDATE_MENU. The parent fragment supplies the application, progress
 * indicator, dialogs and context, and nothing is shown or stored when its application is null.
 */
package ru.torteza.pay.gui.menu;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.srv.Connector;

import slat.model.Menu;
import slat.model.MenuKey;
import slat.model.References;
import slat.model.Response;

public class MenuTask extends AsyncTask<Void, Void, Object> {


    public static final String ACTION_UPDATE_MENU = "action_update_menu";
    public static final String IS_NEED_CLEAR = "is_need_clear";
    /**
     * Menus received from the server are cut down to this many keys.
     */
    private static final int MAX_MENU_KEYS = 3;
    @Inject
	Connector connector;
	private BaseFragment parent;

	public MenuTask(BaseFragment parent) {
		this.parent = parent;
		BaseApplication.getComponentManager().inject(this);
	}

	@Override
	protected Object doInBackground(Void... voids) {
		Object o;
		try {
			long version = 0;
			if (parent.getBaseApplication().getReferences().getMaxVersion() == 0) {
				Response<References> res = connector.getReferences(version);
				// Result 0 means success and yields the data; any other code is returned as an
				// Integer and handled in onPostExecute.
				o = res.getResult() == 0 ? res.getData() : res.getResult();
			} else {
				Response<Menu> res = connector.getMenu(version);
				o = res.getResult() == 0 ? res.getData() : res.getResult();
			}

		} catch (Exception e) {
			// Returning the exception instead of rethrowing lets onPostExecute show the network
			// error dialog on the main thread.
			o = e;
			Logger.e("", e);
		}
		return o;
	}

	@Override
	protected void onPreExecute() {
        if(parent.getApplication()!=null) {
            parent.showProgress(true);
        }
	}

	@Override
	protected void onPostExecute(Object result) {
        if(parent.getApplication()!=null) {
            parent.showProgress(false);
            if (result instanceof Exception) {
                DialogHelper.show((BaseFragmentActivity) parent.getActivity(), parent.getString(R.string.task_network_error));
            } else {
                if (result instanceof Menu) {
                    Menu m = (Menu) result;
                    if (m.getMenuKeys() != null) {
                        // Only the first MAX_MENU_KEYS keys are kept, in their order; e.g. five
                        // keys shrink to the first three.
                        int i = 0;
                        List<MenuKey> menuKeys = new ArrayList<>();
                        for (MenuKey menuKey : m.getMenuKeys()) {
                            if (i < MAX_MENU_KEYS) {
                                menuKeys.add(menuKey);
                                i++;
                            }
                        }
                        m.setMenuKeys(menuKeys);
                    }
                    parent.getApplication().getReferences().setMenu((Menu) result); //обновление только меню

                    sendUpdate();
                } else if (result instanceof References) {
                    parent.getBaseApplication().setReferences((References) result); //обновление всех справочников
                    sendUpdate();
                }
                else {
                    // Anything that is not an exception, Menu or References is treated as a result
                    // code, and code 14 shows no dialog.
                    int res = (Integer) result;
                    if (res != 14) {
                        DialogHelper.show((BaseFragmentActivity) parent.getActivity(), res);
                    }
                }
            }
        }else{
            Logger.i("Application is null");
        }
	}

    /**
     * The application's references are refreshed before the broadcast, which always carries
     * IS_NEED_CLEAR set to true.
     */
    private void sendUpdate(){
        parent.getApplication().updateReferences();
        Intent intent = new Intent(ACTION_UPDATE_MENU);
        intent.putExtra(IS_NEED_CLEAR, true);
        LocalBroadcastManager.getInstance(parent.getContext()).sendBroadcast(intent);

    }
}
