package ru.torteza.pay.gui.license;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;

/**
 * Shown by InputActivity instead of everything else when the licence is not valid.
 */
public class ErrorLicenseFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_license, container, false);
    }
}
