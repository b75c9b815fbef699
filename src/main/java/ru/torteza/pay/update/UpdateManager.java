/*
 * Starts a background download of update files into a per-app directory. update() builds a request
 * that accepts XML, template and icon files, interrupts any handler still running, and starts a
 * new UpdateHandler that reports to the given observers. getUpdateDirectory() saves the directory
 * path in the default shared preferences so later calls reuse it.
 */
package ru.torteza.pay.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.update.filter.IconFilter;
import ru.torteza.pay.update.filter.OrFilter;
import ru.torteza.pay.update.filter.TemplateFilter;
import ru.torteza.pay.update.filter.XmlFileFilter;
import ru.torteza.pay.update.updater.ProgressObserver;
import ru.torteza.pay.update.updater.UpdateHandler;
import ru.torteza.pay.update.updater.UpdateRequest;

public class UpdateManager {
    private BaseApplication app;

    private Connector connector;

    private UpdateHandler updHandler;


    public UpdateManager(BaseApplication app, Connector connector) {
        this.app =  app;
        this.connector = connector;
    }


    public void update(ProgressObserver... observers) {
        Logger.e("UpdateManager update");
        File updDir = getUpdateDirectory(app);

        OrFilter filter = new OrFilter(
                new XmlFileFilter(),
                new TemplateFilter(),
                new IconFilter()
        );
        UpdateRequest updateRequest = new UpdateRequest(filter, updDir, null);

        // если имеется активный hendler - остановим
        if(updHandler != null && updHandler.isAlive()){
            updHandler.interrupt();
            updHandler = null;
        }
        updHandler = new UpdateHandler(app, 0, connector);
        updHandler.addUpdateRequest(updateRequest);
        for (int i = 0; i < observers.length; i++)
            updHandler.registerObserver(observers[i]);
        updHandler.start();

    }

    public static File getUpdateDirectory(Context context) {
        // папка для загрузки обновлений
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String updateDir = sp.getString("update_dir", null);
        File file ;
        // On first use the path becomes the app's files directory plus "/update" and is saved;
        // apply() writes in the background, and neither branch creates the directory on disk.
        if ( updateDir == null) {
            SharedPreferences.Editor editor = sp.edit();
            String updPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/update";
            editor.putString("update_dir", updPath);
            editor.apply();
            file =new File(updPath);
        }else {
            file =  new File(updateDir);
        }
        return file;
    }

}
