/*
 * Pulls reference data from the server and merges it into the application's cached References.
 * updateReferences sends the cached max version. On a successful reply with a nonzero version it
 * copies each non-null section (currencies, dealer, point, menu) over the cache, broadcasts a menu
 * refresh when a menu arrived, and stores the new version. It then calls the application's
 * updateReferences.
 */
package ru.torteza.pay.app;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorException;

import slat.model.Currency;
import slat.model.MenuItem;
import slat.model.References;
import slat.model.Response;

public class ReferencesUpdater {
    private Connector connector;
    private BaseApplication context;

    public ReferencesUpdater(BaseApplication context, Connector connector) {
        this.context = context;
        this.connector = connector;
    }

    public void updateReferences() {
        try {
            References references = context.getReferences();
            // With nothing cached, a blank References supplies the version sent in the request.
            if (references == null){
                references = new References();
            }
            Response<References> res = connector.getReferences(references.getMaxVersion());
            // A null response or any nonzero result code leaves the cache untouched.
            if ((res == null) || (res.getResult() != 0)){
                return;
            }
            References refs = res.getData();
            // A zero max version in the reply counts as nothing new, so no section is copied and
            // the version is not changed.
            if ((refs == null) || (refs.getMaxVersion() == 0)) {
                return;
            }
            // Sections absent from the reply keep their cached values; only non-null ones replace
            // them.
            if (refs.getCurrencies() != null){
                references.setCurrencies(refs.getCurrencies());
                Logger.i("\nCurrency:");
                for (Currency c : refs.getCurrencies()){
                    Logger.i(c.toString());
                }
            }
            if (refs.getDealer() != null){
                references.setDealer(refs.getDealer());
                Logger.i("Dealer info: "+refs.getDealer());
            }
            if (refs.getPoint() != null){
                references.setPoint(refs.getPoint());
                Logger.i("Point info: "+refs.getPoint());
            }
            if (refs.getMenu() != null){
                references.setMenu(refs.getMenu());
                Logger.i("\nMenu:");
                for (MenuItem m : refs.getMenu().getGroup().getMenuItems()){
                    Logger.i(m.toString());
                }
                // Local broadcast telling listeners the menu changed, with the is_need_clear flag
                // set to true.
                Intent intent = new Intent("action_update_menu");
                intent.putExtra("is_need_clear", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
            // The version is stored only after every section is copied, so the next request asks
            // for changes past this one.
            references.setMaxVersion(refs.getMaxVersion());
            Logger.i("References. Point: "+refs.getPoint());
            Logger.i("References. Dealer: "+refs.getDealer());
            context.updateReferences();

        } catch (ConnectorException e){
            // Connector errors are logged and not rethrown, so callers of updateReferences never
            // see them.
            Logger.e("Update references error", e);
        }
    }

}
