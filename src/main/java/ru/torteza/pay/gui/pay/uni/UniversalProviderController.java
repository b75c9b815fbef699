/*
 * Turns a universal form into a flat list of input fields and rebuilds the screen's rows from that
 * list on each refill. Parsing happens once, either from the form store by service code or, for
 * registration, from the update folder with the bundled asset as fallback. The result is kept in a
 * UniversalProviderModel together with the item chosen for each selector and the transaction sum.
 * The expected order is: an init method, then initSelectors, then refill. refill must follow
 * because it reads each selector's chosen item to build its component and nested fields. putItem
 * records a new choice, after which a fresh refill shows that item's sub-fields.
 */
package ru.torteza.pay.gui.pay.uni;

import android.os.Bundle;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.ScreenSequence;
import ru.torteza.input.model.field.checkbox.CheckBoxField;
import ru.torteza.input.model.field.date.DateField;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.input.model.field.selector.custom.SequenceCustomData;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.input.model.form.Form;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.uni.FormStore;
import ru.torteza.parser.uni.v2.FormParserW3C;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.pay.common.CheckBoxFieldComponent;
import ru.torteza.pay.gui.pay.common.Component;
import ru.torteza.pay.gui.pay.common.DateFieldComponent;
import ru.torteza.pay.gui.pay.common.InputSetField;
import ru.torteza.pay.gui.pay.common.NumericFieldComponent;
import ru.torteza.pay.gui.pay.common.SelectorComponent;
import ru.torteza.pay.gui.pay.common.SelectorListener;
import ru.torteza.pay.gui.pay.common.SetFieldComponent;
import ru.torteza.pay.gui.pay.common.TextFieldComponent;

import slat.model.MenuItem;

/**
 * Loads a universal form into a UniversalProviderModel and builds its rows: a title and a
 * component per field, followed by the fields that the chosen item of a selector brings in its
 * "#sequence". The model survives recreation under UNIVERSAL_PROVIDER_MODEL.
 */
public class UniversalProviderController {

    /**
     * Key in a selector item's custom data; only a SequenceCustomData value under it brings in
     * sub-fields.
     */
    private static final String SEQUENCE = "#sequence";

    private IUniversalProviderView view;
    private UniversalProviderModel model;

    public UniversalProviderController(Bundle savedInstanceState, IUniversalProviderView view) {
        this.view = view;
        // The key is checked as well as the bundle, so a saved state without a model still starts
        // with a fresh one.
        if (savedInstanceState != null && savedInstanceState.containsKey(UniversalProviderModel.UNIVERSAL_PROVIDER_MODEL)) {
            model = savedInstanceState.getParcelable(UniversalProviderModel.UNIVERSAL_PROVIDER_MODEL);
        } else {
            model = new UniversalProviderModel();
        }
    }

    /**
     * Reads the form whose service-id is the service's code. A restored model keeps its form.
     */
    public void initUniversalForm(MenuItem menuItem, FormStore formStore) throws Exception {
        if (menuItem == null) {
            throw new ParseException("Service is not set");
        }
        // Only an empty field list triggers parsing, so a model restored after recreation keeps
        // its fields and the chosen items keyed by them.
        if (model.getForm().isEmpty()) {
            model.setForm(getFields(formStore.getForm(menuItem.getCode(), null)));
        }
    }

    /**
     * The registration form is the universal form whose service-id is the legal registration type
     * from the system parameters: from the update folder, else the one bundled in the app's assets
     * at the same path (forms/universal/&lt;type&gt;.xml), which the updater counts as present.
     */
    public void initRegistrationForm(BaseApplication application, String regType) throws Exception {
        if (model.getForm().isEmpty()) {
            Form form;
            try {
                // A non-numeric regType makes parseInt throw NumberFormatException. That is not a
                // ParseException, so it skips the asset fallback and reaches the caller.
                form = application.getFormStore().getForm(Integer.parseInt(regType), null);
            } catch (ParseException ex) {
                Logger.i("Registration form from assets: " + ex.getMessage());
                InputStream is = application.getAssets().open("forms/universal/" + regType + ".xml");
                try {
                    form = new FormParserW3C().getForm(is, regType, null);
                } finally {
                    is.close();
                }
            }
            model.setForm(getFields(form));
        }
    }

    /**
     * Gives every selector without a chosen item its default one. The selected index is 1-based,
     * as on the scenario screens: none or 0 gives the first item.
     */
    public void initSelectors() {
        initSelectors(model.getForm());
    }

    private void initSelectors(List<IdentityField> fields) {
        for (IdentityField field : fields) {
            // Fields that already have an item are skipped, so choices made by the user or
            // restored with the model survive a second call.
            if (field instanceof SelectorField && !model.getItems().containsKey(field)) {
                SelectorField sf = (SelectorField) field;
                // For example, a selected index of 3 picks list element 2, while null or 0 picks
                // element 0.
                int index = sf.getSelectedIndex() != null && sf.getSelectedIndex() > 0 ? sf.getSelectedIndex() - 1 : 0;
                model.getItems().put(sf, sf.getItems().get(index));
            }
        }
    }

    public void refill(BaseFragmentActivity activity, SelectorListener listener) {
        // Old rows and components are cleared first, so repeated refills do not stack copies of
        // the form.
        view.resetComponent();
        try {
            addFields(activity, listener, model.getForm());
        } catch (InitException ex) {
            Logger.e("Error on init form fields", ex);
        }
    }

    private void addFields(BaseFragmentActivity activity, SelectorListener listener, List<IdentityField> fields) throws InitException {
        for (IdentityField f : fields) {
            Component component = null;
            List<IdentityField> subFields = null;
            // This test comes before the type checks, so a set field gets a SetFieldComponent
            // whatever its type reports.
            if (f instanceof InputSetField) {
                component = new SetFieldComponent(activity, ((InputSetField) f).getInputElement());
            } else if (f.getType() == FieldType.Letter) {
                component = new TextFieldComponent(activity, (TextField) f);
            } else if (f.getType() == FieldType.Numeric) {
                component = new NumericFieldComponent(activity, (NumericField) f);
            } else if (f.getType() == FieldType.Selector) {
                SelectorField sf = (SelectorField) f;
                SelectorItem item = model.getItems().get(sf);
                component = new SelectorComponent(activity, sf, item, listener);
                // Sub-fields are rebuilt from the currently chosen item on every refill, so a new
                // choice replaces the previous nested fields.
                if (item != null && item.getCustomData() != null && item.getCustomData().get(SEQUENCE) instanceof SequenceCustomData) {
                    subFields = getFields(((SequenceCustomData) item.getCustomData().get(SEQUENCE)).getScreenSequence());
                    // New nested selectors get their default items before the recursive call
                    // builds their components from the map.
                    initSelectors(subFields);
                }
            } else if (f.getType() == FieldType.CheckBox) {
                component = new CheckBoxFieldComponent(activity, (CheckBoxField) f);
            } else if (f.getType() == FieldType.Date) {
                // A field of any other type gets no component, but its title row is still added.
                component = new DateFieldComponent(activity, (DateField) f);
            }
            // Set fields are hidden and have no title row.
            String title = f instanceof InputSetField ? null : f.getTitle();
            if (title != null) {
                TextView tv = new TextView(activity);
                tv.setText(title);
                view.addView(tv);
            }
            if (component != null) {
                view.addView(component.getRoot());
                view.addComponent(component);
            }
            // Nested fields follow their selector's own row, and deeper sequences expand the same
            // way, depth first.
            if (subFields != null) {
                addFields(activity, listener, subFields);
            }
        }
    }

    private List<IdentityField> getFields(Form form) throws InitException {
        return getFields(form.getScreenSequence());
    }

    /**
     * The fields of every screen, initialised with empty data, then the set-field elements.
     */
    private List<IdentityField> getFields(ScreenSequence sequence) throws InitException {
        List<IdentityField> fields = new LinkedList<>();
        if (sequence != null) {
            // One environment with an empty data map serves every screen of this sequence.
            ModelEnvironment env = new ModelEnvironment(new HashMap<String, Object>(), "CUR", 1.0d, null);
            if (sequence.getScreens() != null) {
                for (ScreenDescription screen : sequence.getScreens()) {
                    // Info and commission screens hold no fields.
                    if (screen.getSequence() != null) {
                        // Fields keep screen order, which is also the order of the rows that
                        // refill adds.
                        fields.addAll(screen.getSequence().initFields(env));
                    }
                }
            }
            if (sequence.getFields() != null) {
                for (InputElement ie : sequence.getFields()) {
                    // Set-field elements are wrapped so they travel in the same list as the other
                    // fields, after all screen fields.
                    fields.add(new InputSetField(ie));
                }
            }
        }
        return fields;
    }

    /**
     * Returns the item chosen before, never null for a field the form shows.
     */
    public SelectorItem putItem(SelectorField field, SelectorItem item) {
        // The map entry stored here is what the next refill reads to pick this selector's
        // component item and nested fields.
        return model.getItems().put(field, item);
    }

    public void updateSum(TransactionSum sum) {
        model.setSum(sum);
    }

    public TransactionSum getSum() {
        return model.getSum();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key the constructor checks, so the next instance restores this
        // model.
        outState.putParcelable(UniversalProviderModel.UNIVERSAL_PROVIDER_MODEL, model);
    }
}
