/*
 * Builds a scrollable form of several fields. init evaluates the description's field sequence
 * against the entered data, and for each letter, numeric, selector, checkbox or date field it adds
 * a title and the matching input component to a vertical layout inside a ScrollView. next
 * validates every component and moves focus to the first invalid one. When all of them pass, it
 * merges their extracted values into one map and reports it as "next". init rebuilds the
 * components list each time it runs, and next depends on init having run.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.checkbox.CheckBoxField;
import ru.torteza.input.model.field.date.DateField;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.pay.common.CheckBoxFieldComponent;
import ru.torteza.pay.gui.pay.common.Component;
import ru.torteza.pay.gui.pay.common.DateFieldComponent;
import ru.torteza.pay.gui.pay.common.NumericFieldComponent;
import ru.torteza.pay.gui.pay.common.SelectorComponent;
import ru.torteza.pay.gui.pay.common.TextFieldComponent;

public class LetterScreen extends BaseScreen {
    /**
     * Components in field order; only fields of a handled type get one, and next walks this list.
     */
    private List<Component> components;

    private ScrollView sv;
    private LinearLayout ll;

    public LetterScreen(Activity activity, ScreenListener listener) {
        super(activity, listener);

        sv = new ScrollView(activity);
        sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 100));

        ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);

        sv.addView(ll);
    }

    @Override
    public void init(ScreenDescription sd, Map<String, Object> data) throws InitException {
        if(sd == null)
            throw new InitException("ScreenDescription is null");

        // A null data map is replaced by an empty one for field initialisation only, while later
        // steps still check the original data for null.
        ModelEnvironment modelEnv = new ModelEnvironment(data==null? new HashMap<String, Object>():data, "CUR", 1.0d, null);
        List<IdentityField> fields = sd.getSequence().initFields(modelEnv);
        // Clearing the old views and starting a new list lets init run again without duplicating
        // controls.
        ll.removeAllViews();
        components = new LinkedList<Component>();
        for (Field f : fields) {
            TextView tv = new TextView(activity);
            Component component = null;

            // Only letter fields take a default value from data; the selector takes only its
            // starting item, and the other types are built from the field alone.
            if (f.getType() == FieldType.Letter) {
                TextField field = (TextField) f;
                tv.setText(field.getTitle());
                if (data != null) {
                    InputElement ie = (InputElement) data.get(field.getId());
                    if (ie != null) {
                        field.setDefaultValue(ie.getValue());
                    }
                }
                component = new TextFieldComponent(activity, field);
            }
            else if (f.getType() == FieldType.Numeric) {
                NumericField field = (NumericField) f;
                tv.setText(field.getTitle());
                component = new NumericFieldComponent(activity, field);
            }
            else if (f.getType() == FieldType.Selector) {
                SelectorField field = (SelectorField) f;
                tv.setText(field.getTitle());
                component = new SelectorComponent(activity, field, getSelectedItem(field, data), null);
            }
            else if (f.getType() == FieldType.CheckBox) {
                CheckBoxField field = (CheckBoxField) f;
                tv.setText(field.getTitle());
                component = new CheckBoxFieldComponent(activity, field);
            }
            else if (f.getType() == FieldType.Date) {
                DateField field = (DateField) f;
                tv.setText(field.getTitle());
                component = new DateFieldComponent(activity, field);
            }

            // Every field gets a title, so a field of an unhandled type still shows a title with
            // no input under it.
            ll.addView(tv);
            if(component!=null)
            {
                ll.addView(component.getRoot());
                components.add(component);
            }
        }
    }

    @Override
    public void next() {
        View focus = null;
        // Walking backwards validates every component, so each one can show its own error, and
        // leaves focus on the lowest failing index; for example, with failures at 1 and 3, focus
        // ends on component 1.
        for(int i=components.size()-1;i>=0;i--) {
            if (!components.get(i).validate()) {
                focus = components.get(i).getView();
            }
        }
        if(focus!=null) {
            Logger.i("Errors found");
            focus.requestFocus();
        }
        else {
            Logger.i("Data ok, process screen");
            // When two components return the same key, the one later in field order wins.
            Map<String, Object> res = new HashMap<String, Object>();
            for (Component comp : components) {
                for (Map.Entry<String, InputElement> entry : comp.extractValue().entrySet()) {
                    res.put(entry.getKey(), entry.getValue());
                }
            }
            listener.onAction("next", res);
        }

    }

    /**
     * Picks the selector's starting item from its 1-based selected index: index 3 gives item 2,
     * and null, 0 or less gives item 0. Returns null when data is null, so then no item is
     * preselected.
     */
    private SelectorItem getSelectedItem(SelectorField sf, Map<String, Object> data) {
        int i = 0;
        if (sf != null && data != null) {
            if (sf.getSelectedIndex() != null && sf.getSelectedIndex() - 1 >= 0) {
                i = sf.getSelectedIndex() - 1;
            }
            // An empty item list, or an index past its end, makes get throw
            // IndexOutOfBoundsException.
            return sf.getItems().get(i);
        } else {
            return null;
        }
    }

    @Override
    public View getView() {
        return sv;
    }
}
