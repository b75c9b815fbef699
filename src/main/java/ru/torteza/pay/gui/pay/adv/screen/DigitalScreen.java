/*
 * Builds a screen for exactly one numeric or letter field. init evaluates the description's field
 * sequence against the entered data, then puts a title TextView and the matching input component
 * into a vertical layout. next validates that component and reports its extracted values as
 * "next". The layout is cleared on each init, so the screen can be rebuilt, and next relies on a
 * successful init having set the component. afterShow asks the window to show the soft keyboard.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.pay.gui.pay.common.Component;
import ru.torteza.pay.gui.pay.common.NumericFieldComponent;
import ru.torteza.pay.gui.pay.common.TextFieldComponent;

public class DigitalScreen extends BaseScreen {
    private LinearLayout ll;
    private TextView tf;
    private Component component;

    public DigitalScreen(Activity activity, ScreenListener listener) {
        super(activity, listener);
        ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 100));

    }

    @Override
    public void init(ScreenDescription sd, Map<String, Object> data) throws InitException {
        if(sd == null)
            throw new InitException("ScreenDescription is null");

        // A null data map is replaced by an empty one, so field initialisation never receives
        // null; the other environment arguments are fixed here.
        ModelEnvironment modelEnv = new ModelEnvironment(data==null? new HashMap<String, Object>():data, "CUR", 1.0d, null);
        List<IdentityField> fields = sd.getSequence().initFields(modelEnv);

        // Zero fields or several fields are rejected, so fields.get(0) below always exists.
        if(fields.size() != 1)
            throw new InitException("Неверное число полей");

        Field f = fields.get(0);
        if(f.getType() != FieldType.Numeric && f.getType() != FieldType.Letter)
            throw new InitException("Field has wrong type");

        // Drops the views from an earlier init before the new title and component are added.
        ll.removeAllViews();
        tf = new TextView(activity);
        ll.addView(tf);
        if (f.getType() == FieldType.Numeric) {
            NumericField field = (NumericField) f;
            tf.setText(field.getTitle());
            component = new NumericFieldComponent(activity, field);
        } else {
            TextField field = (TextField) f;
            //Предобработка полей ввода с префиксом
            if(field.getPrefix()!=null && field.getPrefix().length()>0 &&
                    field.getValue()!=null && field.getMaxLength() == field.getValue().length() &&
                    field.getValue().startsWith(field.getPrefix())) {
                // Example: with prefix "77", max length 6 and value "771234", every check passes
                // and the value becomes "1234"; the value "7712" is left as is because it is
                // shorter than the maximum.
                String notPrefix=field.getValue().substring(field.getPrefix().length());
                field.setValue(notPrefix);
            }
            // An InputElement stored under the field's id becomes its default; any other non-null
            // value there fails the cast. Numeric fields get no such default.
            if (data != null) {
                InputElement ie = (InputElement) data.get(field.getId());
                if (ie != null) {
                    field.setDefaultValue(ie.getValue());
                }
            }

            tf.setText(field.getTitle());
            component = new TextFieldComponent(activity, field);
        }
        ll.addView(component.getRoot());
    }

    @Override
    public View getView() {
        return ll;
    }

    @Override
    public void afterShow() {
        //заставить появиться экранную клавиатуру
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void next() {
        // When validation fails, nothing is reported and the screen stays as it is.
        if (component.validate()) {
            Map<String, Object> res = new HashMap<String, Object>();

            // Values are copied into a new Map<String, Object> because the listener's parameter
            // map is typed with Object values.
            for (Map.Entry<String, InputElement> entry : component.extractValue().entrySet()) {
                res.put(entry.getKey(), entry.getValue());
            }

            listener.onAction("next", res);
        }
    }
}
