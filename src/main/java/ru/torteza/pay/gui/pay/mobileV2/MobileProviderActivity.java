package ru.torteza.pay.gui.pay.mobileV2;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

/**
 * Экран запуска фрагмента ввода данных для платежей по нескольким номерам
 * @see MobileProviderFragmentV2
 *
 *
 */
public class MobileProviderActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.e("onCreate");
        // Window features must be requested before content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        if (isLaptop())
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        else
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        hideNavList();
        // Up navigation keeps the device-specific setting chosen above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isLaptop());
        addBaseMargin();
        // Hosts the multi-number entry fragment.
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new MobileProviderFragmentV2());
    }
}
