/*
 * Carries the scanner settings: which action follows a successful scan, whether errors are shown,
 * whether the next button is disabled, and which parser turns the scanned text into input
 * elements.
 */
package ru.torteza.input.model.field.barcode;

import java.io.Serializable;

/**
 * Параметры раоботы сканера штриховых кодов.
 */
public class BarcodeScanner implements Serializable {
    public final static String ACTION_NEXT = "next";
    public final static String ACTION_REFRESH = "refresh";

    public final static long serialVersionUID = 0;

    /**
     * Defaults to ACTION_NEXT, so a scanner built without configuration moves on after a
     * successful scan.
     */
    private String onSuccess = ACTION_NEXT;
    private boolean showError = false;
    private boolean disableButtonNext;

    /**
     * It is serialized together with the scanner, which is why BarcodeParser itself extends
     * Serializable.
     */
    private BarcodeParser parser;

    public BarcodeParser getParser() {
        return parser;
    }

    public void setParser(BarcodeParser parser) {
        this.parser = parser;
    }

    public String getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(String onSuccess) {
        this.onSuccess = onSuccess;
    }

    public boolean isShowError() {
        return showError;
    }

    public boolean isDisableButtonNext() {
        return this.disableButtonNext;
    }

    public void setDisableButtonNext(boolean disableButtonNext) {
        this.disableButtonNext = disableButtonNext;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    /**
     * Calls equals on the constant, so a null or unknown action gives false instead of an
     * exception.
     */
    public static boolean isNext(String action) {
        return ACTION_NEXT.equals(action);
    }

    public static boolean isRefresh(String action) {
        return ACTION_REFRESH.equals(action);
    }

    @Override
	public String toString() {
		return "BarcodeScanner{" +
				"onSuccess=" + onSuccess +
				", showError=" + showError +
				", parser=" + parser +
				'}';
	}

}
