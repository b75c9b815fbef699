/*
 * Lists what ConfirmController needs from its screen, plus the argument keys that carry the login
 * and the request id.
 */
package ru.torteza.pay.gui.common.confirm;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.gui.BaseFragmentActivity;

public interface IConfirmView {

    public static final String ID_REQUEST = "id_request";
    public static final String LOGIN = "login";

    BaseApplication getBaseApplication();

    void showProgressDialog(boolean visible);

    BaseFragmentActivity getBaseFragmentActivity();
}
