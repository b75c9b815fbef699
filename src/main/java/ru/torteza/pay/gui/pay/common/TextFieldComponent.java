/*
 * Turns a TextField into one of two editors. A MaskedEditText is used when the view formatter
 * yields a mask or the params carry a suffix, and a plain EditText is used otherwise. The
 * constructor sets up both editors for id, keyboard, default value and read-only state, and
 * isMasked then decides which one getView, getRoot, validate and extractValue use. The plain
 * editor keeps a fixed prefix through OnlyPrefixTextWatcher and has a length limit. The masked
 * editor gets its prefix, mask and digit filter through MaskFormatter.
 */
package ru.torteza.pay.gui.pay.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.text.Formatter;
import ru.torteza.input.model.field.text.Keyboard;
import ru.torteza.input.model.field.text.KeyboardType;
import ru.torteza.input.model.field.text.RegexFormatter;
import ru.torteza.input.model.field.text.SimpleFormatter;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.edit.IFormatter;
import ru.torteza.pay.gui.edit.MaskFormatter;
import ru.torteza.pay.gui.edit.MaskedEditText;
import ru.torteza.pay.gui.pay.DigitalFilter;

public class TextFieldComponent implements Component {

    private MaskedEditText editText;
    private TextField field;
    private EditText noMaskedEditText;
    private boolean isMasked;

    public TextFieldComponent(Context context, TextField field) {
        this.field = field;
        Logger.i("> Create TextFieldComponent: " + field);

        editText = new MaskedEditText(context);
        noMaskedEditText = new EditText(context);

        String mask = null;
        isMasked = false;

        //Определям маску
        Formatter viewFormatter = field.getViewFormatter();
        // A SimpleFormatter supplies its fixed mask and a RegexFormatter its default mask; any
        // other formatter leaves mask null, and the field stays unmasked unless a suffix is
        // present.
        if (viewFormatter instanceof SimpleFormatter) {
            SimpleFormatter sf = (SimpleFormatter) field.getViewFormatter();
            mask = sf.getMask();
        } else if (viewFormatter instanceof RegexFormatter) {
            RegexFormatter rf = (RegexFormatter) field.getViewFormatter();
            mask = rf.getDefaultMask();
        }

        // The last argument tells the params whether a mask exists; the prefix and suffix read
        // below come from these params.
        IFormatter.MaskedEditTextParams params = new IFormatter.MaskedEditTextParams(field.getMaxLength(), field.getPrefix(), mask != null);

        String plainPrefix = "";
        String plainSuffix;


        if (params.getPrefix() != null) {
            plainPrefix = params.getPrefix();
        }


        if (params.getSuffix() != null) {
            plainSuffix = params.getSuffix();
        } else {
            plainSuffix = "";
        }

        if (!"".equals(plainSuffix)) {
            isMasked = true;
        }

        if (mask != null) {
            isMasked = true;
        }


        // Both editors get the same view id; only the one chosen by isMasked is handed out through
        // getView and getRoot.
        editText.setId(field.getId().hashCode());
        noMaskedEditText.setId(field.getId().hashCode());

        Keyboard kbr = field.getKeyboard();

        InputFilter digitalFilter = new EmptyFilter();

        // Digital keyboards: secure fields get a numeric password type, others get a phone keypad
        // on the masked editor and a number keypad on the plain one; an extra character below may
        // override these.
        if (kbr.getType() == KeyboardType.Digital) {
            if (field.isSecure()) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                noMaskedEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                noMaskedEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // DigitalFilter reaches only the masked editor, through setParams below; the plain
            // editor is limited by its input type and length filter instead.
            digitalFilter = new DigitalFilter();
            if (kbr.getExtraCharacter() != null) {
                // A '.' extra character adds the decimal flag so the keyboard offers a separator.
                if (kbr.getExtraCharacter() == '.') {

                    if (field.isSecure()) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                        noMaskedEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    } else {
                        noMaskedEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_PHONE);
                    }

                    digitalFilter = new DigitalFilter();
                } else {
                    if (field.isSecure()) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                        noMaskedEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    }

                    // Any other extra character is allowed through a key listener that accepts the
                    // ten digits plus that character; for example, with '-' the text "12-34" is
                    // accepted but letters are not.
                    noMaskedEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789" + kbr.getExtraCharacter()));
                    editText.setKeyListener(DigitsKeyListener.getInstance("0123456789" + kbr.getExtraCharacter()));
                }
            }
        } else {
            // Text keyboards: secure fields hide the characters, while otherwise only the masked
            // editor gets the visible-password variation and the plain editor keeps its default
            // input type.
            if (field.isSecure()) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                noMaskedEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }

        editText.setMaxLines(1);

        editText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false for IME_ACTION_NEXT, so the system's default handling moves focus
                // onward; every other action returns true and is consumed here.
                return !(actionId == EditorInfo.IME_ACTION_NEXT);

            }
        });

        noMaskedEditText.setMaxLines(1);

        // The plain editor starts with the prefix, so the watcher below always has a prefixed text
        // to restore.
        if (!"".equals(plainPrefix)) {
            noMaskedEditText.setText(plainPrefix);
        }

        // The limit counts the whole text, prefix included; for example, maxLength 12 with prefix
        // "+7" leaves 10 characters for the user.
        InputFilter filterArray = new InputFilter.LengthFilter(field.getMaxLength());
        noMaskedEditText.setFilters(new InputFilter[]{filterArray});


        editText.setParams(new MaskFormatter(params, mask), new InputFilter[]{digitalFilter}, field.getValue());

        noMaskedEditText.addTextChangedListener(new OnlyPrefixTextWatcher(plainPrefix));


        // A non-empty default value replaces the text set above in both editors; on the plain
        // editor the prefix watcher reverts it to the prefix if it does not start with it.
        if (field.getDefaultValue() != null && !"".equals(field.getDefaultValue())) {
            editText.setText(field.getDefaultValue());
            noMaskedEditText.setText(field.getDefaultValue());
        }

        // Read-only fields disable both editors, so the value cannot be changed but is still
        // extracted.
        editText.setEnabled(!field.isReadOnly());
        noMaskedEditText.setEnabled(!field.isReadOnly());

    }

    /**
     * Keeps the plain editor's text starting with the fixed prefix by restoring the text saved
     * before any change that breaks it. With prefix "+7", deleting the "7" leaves "+", which is
     * shorter than the prefix, so "+7" is put back and the cursor is moved to the end.
     */
    private class OnlyPrefixTextWatcher implements TextWatcher {

        private String lastText = "";
        private String plainPrefix;

        public OnlyPrefixTextWatcher(String plainPrefix) {
            this.plainPrefix = plainPrefix;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The snapshot is taken before every edit, including the restoring setText calls,
            // which re-enter this watcher.
            lastText = noMaskedEditText.getText().toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length check runs first, so the subSequence below is not asked for more
            // characters than the text has.
            if (plainPrefix.length() > noMaskedEditText.getText().toString().length()) {
                noMaskedEditText.setText(lastText);
                noMaskedEditText.setSelection(noMaskedEditText.getText().length());
            }
            // String.subSequence yields a String, so equals compares the leading characters with
            // the prefix; an empty prefix always matches.
            if (!plainPrefix.equals(noMaskedEditText.getText().toString().subSequence(0, plainPrefix.length()))) {
                noMaskedEditText.setText(lastText);
                noMaskedEditText.setSelection(noMaskedEditText.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Returning null from filter accepts the input as typed, so non-digital keyboards get no
     * filtering from this filter.
     */
    private class EmptyFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
            return null;
        }

    }

    @Override
    public boolean validate() {
        editText.setError(null);
        noMaskedEditText.setError(null);

        String value;

        if (isMasked) {
            value = editText.getValue();
        } else {
            value = noMaskedEditText.getText().toString();
        }

        boolean res = field.getValidator().validate(value);

        if (!res) {
            // The error is set on both editors so it shows on whichever one is displayed.
            editText.setError(getError(field.getHelp(), editText.getContext()));
            noMaskedEditText.setError(getError(field.getHelp(), noMaskedEditText.getContext()));
        }

        return res;
    }

    private static String getError(String error, Context context) {
        String s = error == null ? "" : error;
        return MessageFormat.format(context.getString(R.string.prov_uni_value_error), s);
    }

    @Override
    public View getView() {
        if (isMasked) {
            return editText;
        } else {
            return noMaskedEditText;
        }
    }

    @Override
    public Map<String, InputElement> extractValue() {
        String value;

        if (isMasked) {
            value = editText.getValue();
        } else {
            value = noMaskedEditText.getText().toString();
        }

        Map<String, InputElement> resultList = new HashMap<String, InputElement>();
        // Only the extracted value goes through the modificator; validate above sees the
        // unmodified text.
        resultList.put(field.getId(), new InputElement(field.getId(), field.getTitle(), field.getModificator().modify(value)));
        return resultList;
    }

    @Override
    public View getRoot() {
        if (isMasked) {
            return editText;
        } else {
            return noMaskedEditText;
        }
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public String getId() {
        return field.getId();
    }
}
