/*
 * Abstract application base that fixes the update URL to one constant address, parsed again on
 * each call.
 */
package ru.torteza.pay.app;

import android.net.Uri;

public abstract class UniversalApplication extends BaseApplication {

    @Override
    public Uri getUpdateUrl() {
        return Uri.parse("http://tasks.vendor.example/distr/demo/");
    }
}
