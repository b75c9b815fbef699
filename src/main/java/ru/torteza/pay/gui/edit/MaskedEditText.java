/*
 * Shows an IFormatter's masked text in an EditText and feeds each user edit back to that
 * formatter. The field is its own TextWatcher, focus listener and last InputFilter: filter caps
 * input by the formatter's remaining length, onTextChanged hands the raw change to
 * updatePlainText, and afterTextChanged calls format, which rewrites the whole Editable with the
 * watcher and filters detached and then places the cursor. setParams must run first, since it
 * installs the formatter and the listeners. State carries the plain text and plain cursor across
 * save and restore.
 */
package ru.torteza.pay.gui.edit;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class MaskedEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, InputFilter {

    /**
     * Caller filters followed by this field; startListenAll reinstalls this array after every
     * rewrite because stopListenAll clears it.
     */
    private InputFilter[] filters;
    private IFormatter formatter;

    /* Используется для проверки вызова метода OnTextChangedListener*/
    private boolean beforeTextChanged;
    /**
     * Together with beforeTextChanged it lets only the first onTextChanged after a
     * beforeTextChanged reach the formatter; afterTextChanged resets it.
     */
    private boolean isOnTextChangedCalled;

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Этот метод необходим, чтобы имелась возможность исправить текст в фильтрах, а потом запустить все заново.
     */
    private void startListenAll() {
        setFilters(filters);
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
    }

    /**
     * Необходим для изменения текста Editable, введенный пользователем или не.
     */
    private void stopListenAll(Editable s) {
        // Without this, the replace in format would re-enter onTextChanged and afterTextChanged
        // and loop; clearing the filters keeps the length filter from cutting the formatted text.
        removeTextChangedListener(this);
        s.setFilters(new InputFilter[0]);
    }

    private void format(Editable s) {
        String formattedText = formatter.format();
        stopListenAll(s);
        s.replace(0, s.length(), formattedText);
        startListenAll();
        try {
            // The caret is counted in formatted positions and can pass the end when the shown text
            // stops before the mask does, so it is clamped to length(); setSelection errors are
            // ignored.
            if (formatter.getCursorPosition() <= length())
                setSelection(formatter.getCursorPosition());
            else setSelection(length());
        } catch (Exception ignore) {
        }
    }

    /**
     * Метод, через который форматтер вносит изменения в курсор
     *
     * @param selStart начальная позиция курсора
     * @param selEnd   конечная позиция курсора
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (formatter != null) {
            // With MaskFormatter this is -1 when selStart lies between the prefix end and the
            // formatted end, otherwise the nearer bound, so a tap cannot leave the cursor in the
            // prefix or past the entered text.
            int selection = formatter.getSelection(selStart);
            if (selection >= 0 && selection <= getText().length())
                setSelection(selection);
        }
    }

    public String getValue() {
        return formatter.getResult();
    }

    /**
     * Устанавливает форматтер, дополнительные фильтры и начальное значение поля
     *
     * @param formatter    форматтер текста
     * @param filters      фильтры, применяемые до фильтра длины
     * @param defaultValue начальный текст или null
     */
    public void setParams(IFormatter formatter, InputFilter[] filters, String defaultValue) {
        this.formatter = formatter;

        // One extra slot keeps this filter last, so it measures what the earlier filters let
        // through; two filters give a three-slot array with this at index 2.
        this.filters = new InputFilter[filters.length + 1];
        java.lang.System.arraycopy(filters, 0, this.filters, 0, filters.length);
        this.filters[this.filters.length - 1] = this;

        startListenAll();
        if (defaultValue != null) {
            formatter.setPlainText(defaultValue, defaultValue.length());
        }
        format(getText());
    }

    public void setParams(IFormatter formatter) {
        this.formatter = formatter;
        this.filters = new InputFilter[1];
        java.lang.System.arraycopy(this.filters, 0, this.filters, 0, this.filters.length);
        this.filters[this.filters.length - 1] = this;

        startListenAll();
        formatter.setPlainText("", 0);
        format(getText());
    }

    /**
     * Сохранение состояния поля
     */
    @Override
    public Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        // The plain text and plain cursor are saved, not the displayed text; without a formatter,
        // null and 0 are stored.
        return formatter != null ?
                new State(super.onSaveInstanceState(), formatter.getPlainText(),
                        formatter.getPlainEndPosition())
                : new State(super.onSaveInstanceState(), null, 0);
    }

    /**
     * Заполнение textEdit и его параметров согласно сохраненному состоянию
     */
    @Override
    public void onRestoreInstanceState(Parcelable olsState) {
        if (olsState instanceof State) {
            State state = (State) olsState;

            // Listeners are off while the superclass restores the displayed text, so that text is
            // not parsed as a new edit; the saved plain text is then reformatted.
            stopListenAll(getText());
            super.onRestoreInstanceState(state.getSuperState());
            startListenAll();

            formatter.setPlainText(state.getPlainText(), state.getPlainEndPosition());
            format(getText());
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    public void setText(String text, int plainCursorPosition) {
        // Only the formatter changes here; the display follows on the next format call.
        formatter.setPlainText(text, plainCursorPosition);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeTextChanged = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (beforeTextChanged && !isOnTextChangedCalled) {
            isOnTextChangedCalled = true;
            beforeTextChanged = false;
            formatter.updatePlainText(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        isOnTextChangedCalled = false;
        format(s);
    }

    /**
     * Обновление текста при обновлении фокуса
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // An empty field gets its prefix and mask drawn on focus.
        if (formatter != null && hasFocus && getText().length() == 0) {
            format(getText());
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Free slots if the dstart to dend range is replaced; null keeps the source, an empty
        // string rejects it. Example: keep 2 with source 12345 returns 12.
        int keep = formatter.getRemainingLength(dstart, dend);
        if (" ".equals(source.toString())) {

        }
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            keep += start;
            // A cut that would leave a high surrogate without its pair drops that char too.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    /**
     * This class holds current plain text and its cursor position in EditText
     */
    protected static class State extends BaseSavedState {
        private final String plainText;
        private final int plainEndPosition;

        public State(Parcelable superState, String plainText, int plainEndPosition) {
            super(superState);
            this.plainText = plainText;
            this.plainEndPosition = plainEndPosition;
        }

        /**
         * Reads in the order writeToParcel writes: string, then int.
         */
        private State(Parcel in) {
            super(in);
            this.plainText = in.readString();
            this.plainEndPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(plainText);
            out.writeInt(plainEndPosition);
        }

        public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        public String getPlainText() {
            return plainText;
        }

        public int getPlainEndPosition() {
            return plainEndPosition;
        }
    }
}
