/*
 * Shows a single selector field as a tappable list and advances on a tap instead of a next button.
 * init evaluates the description's field sequence, requires exactly one selector field, keeps it
 * in sf and lists the titles of its items. The click listener builds the result map from the
 * tapped item and reports it as "next". sf is state shared by init and the listener, so a tap
 * before a successful init has no field to read.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.input.model.screen.description.ScreenDescription;

public class SelectorScreen extends BaseScreen {
    private ListView listView;
    /**
     * Set by init and read by the click listener to turn a row position back into its item.
     */
    private SelectorField sf;

    public SelectorScreen(Activity activity, ScreenListener listener) {
        super(activity, listener);

        listView = new ListView(activity);
        listView.setOnItemClickListener(new ClickListener());

        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 100));
    }

    @Override
    public void init(ScreenDescription sd, Map<String, Object> data) throws InitException {
        if(sd == null)
            throw new InitException("ScreenDescription is null");

        ModelEnvironment modelEnv = new ModelEnvironment(data==null? new HashMap<String, Object>():data, "CUR", 1.0d, null);
        List<IdentityField> fields = sd.getSequence().initFields(modelEnv);

        if(fields.size() != 1)
            throw new InitException("Screen must have one field");

        Field field = fields.get(0);
        if(field.getType() != FieldType.Selector)
            throw new InitException("Field has wrong type");

        sf = (SelectorField)field;
        List<String> items = new LinkedList<String>();
        for(SelectorItem si : sf.getItems()) {
            // Titles are shown with "<br>" removed, so "Line<br>two" reads "Linetwo"; list
            // positions stay aligned with sf.getItems().
            items.add(si.getTitle().replace("<br>",""));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        return listView;
    }

    @Override
    public void next() {

    }

    /**
     * A tap on a row is what advances, so the next control is hidden and next does nothing.
     */
    @Override
    public boolean isShowNext() {
        return false;
    }

    private class ClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
            // The adapter rows were built in the same order as getItems, so position indexes the
            // tapped item directly.
            SelectorItem si = sf.getItems().get(position);
            Map<String, Object> data = new HashMap<String, Object>();

            // A null title is stored as an empty string in the InputElement.
            String s = sf.getTitle()==null? "": sf.getTitle();
            data.put(sf.getId(), new InputElement(sf.getId(), s, si.getValue()));
            if(si.getData() != null){
                Data d = si.getData();
                // Each later step can overwrite keys written before it, including the selector's
                // own entry, and custom data is applied last.
                StoreHelper.mergeData(data, d.getElements());
                if(d.getNestedData()!=null)
                    data.put(d.getNestedData().getId(), d.getNestedData().getData());
                if(d.getSum()!=null)
                    data.put("#sum", d.getSum());
            }
            if(si.getCustomData() != null){
                data.putAll(si.getCustomData());
            }

            listener.onAction("next", data);
        }
    }

}
