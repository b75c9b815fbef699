/*
 * Handles the outcome of a SystemParamsTask in the registration flow. On success it starts the
 * RegistrationProvider activity with the registration type taken from the returned properties; on
 * failure it shows an error dialog for the code or the exception.
 */
package ru.torteza.pay.gui.common.registration;

import android.content.Intent;

import java.util.Properties;

import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.tasks.SystemParamsTask;

public class SystemParamsListener implements SystemParamsTask.SystemParamsTaskListener{

    BaseFragmentActivity context;

    public SystemParamsListener(BaseFragmentActivity context) {
        this.context = context;
    }

    @Override
    public void onResult(Properties result) {
        // Запускаем Intent регистрации юр.лица, передаем параметр с типом юр.лица
        String regType = result.getProperty("legal_registration_type", "1");
        Intent intent = new Intent(context, RegistrationProvider.class);
        intent.putExtra("legal_registration_type", regType);
        context.startActivity(intent);
    }

    @Override
    public void onError(int errorCode) {
        DialogHelper.show(context, errorCode);
    }

    @Override
    public void onError(Exception ex) {
        DialogHelper.show(context, ex);
    }
}
