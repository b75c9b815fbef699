/*
 * Shows one masked phone-number field for a mobile payment and, when the user proceeds, checks the
 * number before passing it on as a single payment item. onCreateView has to run before process,
 * because it reads the mask and the number pattern from the application object and sets up the
 * field that process reads. process merges the inherited sum check with the number check, then
 * either focuses the failing view or builds a one-element InputElement list for processPayment.
 */
package ru.torteza.pay.gui.pay.mobile;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.edit.IFormatter;
import ru.torteza.pay.gui.edit.MaskFormatter;
import ru.torteza.pay.gui.edit.MaskedEditText;
import ru.torteza.pay.gui.pay.BaseProviderFragment;
import ru.torteza.pay.gui.pay.DigitalFilter;

public class MobileProviderFragment extends BaseProviderFragment {
    private static final String PHONE = "phone";

    private MaskedEditText numberEditText;
    private String phoneMask;
    private String matches;

    public MobileProviderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_mobile_provider, container, false);
        afterSetContent(view);

        // matches is a regular expression, and String.matches in process requires the whole
        // unmasked value to fit it.
        phoneMask = getBaseApplication().getMaskPhone();
        matches = getBaseApplication().getMatches();
        Logger.i("Use params: phone mask = " + phoneMask + "; match = " + matches);

        numberEditText = (MaskedEditText) view.findViewById(R.id.prov_mobile_number);

        IFormatter.MaskedEditTextParams maskedEditTextParams = new IFormatter.MaskedEditTextParams(10, true);
        MaskFormatter maskFormatter = new MaskFormatter(maskedEditTextParams, phoneMask);
        numberEditText.setParams(maskFormatter,
                // Запрещаем ввод нечислецифровых символов
                new InputFilter[] { new DigitalFilter() }, null);

        // Asks for the soft keyboard to be shown with the window so the number can be typed at
        // once.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return view;
    }

    @Override
    public void process(View view) {
        // checkSums returns the view to focus after its sum checks, or null. A bad number below
        // replaces that view, so the number field gets focus when both fail.
        View focus = checkSums(-1, -1);

        // Clearing first removes an error left from an earlier attempt once the number is fixed.
        numberEditText.setError(null);
        String number = numberEditText.getValue();
        if (!number.matches(matches)) {
            focus = numberEditText;
            numberEditText.setError(getString(R.string.prov_mobile_number_error));
        }

        if (focus != null) {
            Logger.i("Errors found");
            focus.requestFocus();
        } else {
            Logger.i("Data ok, process payment");

            List<InputElement> items = new LinkedList<>();
            items.add(new InputElement("id1", getString(R.string.prov_mobile_number), number));

            processPayment(items, "", false);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        
    }
    @Override
    public boolean isShowAddPayment(){
        return true;
    }

}
