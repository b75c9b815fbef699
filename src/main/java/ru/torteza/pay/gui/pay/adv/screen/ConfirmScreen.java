/*
 * Shows the values entered so far as a read-only list for confirmation. init chooses which keys to
 * show, keeps only InputElement values without flag 1, and hands them to a ConfirmListAdapter on a
 * single ListView that every init reuses. next reports "next" with no parameters.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.screen.description.ConfirmScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;

public class ConfirmScreen extends BaseScreen{
    private ListView listView;
    public ConfirmScreen(Activity activity, ScreenListener listener) {
        super(activity, listener);
        listView = new ListView(activity);
        // A weight of 100 lets the list take the spare space when it is placed in a LinearLayout.
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 100));
    }

    @Override
    public void init(ScreenDescription sd, Map<String, Object> data) throws InitException {
        if(sd == null)
            throw new InitException("ScreenDescription is null");

        // Only null is turned into an InitException; any other description type fails this cast
        // with ClassCastException.
        ConfirmScreenDescription csd = (ConfirmScreenDescription) sd;
        List<String> sequence = csd.getFields();
        Collection<String> keys;
        // The description's field list sets both which keys appear and their order; when it is
        // null or empty, every key of data is used in the map's own iteration order, so data must
        // not be null.
        if(sequence != null && !sequence.isEmpty())
            keys = sequence;
        else
            keys = data.keySet();


        List<InputElement> items = new LinkedList<InputElement>();
        for(String key : keys) {
            Object obj = data.get(key);
            // Keys missing from data, or holding anything other than an InputElement, are skipped
            // without error.
            if (obj != null && obj instanceof InputElement) {
                InputElement ie = (InputElement) obj;
                // flag 1: element is not shown on the confirmation screen
                if( !ie.hasFlag(1) )
                    items.add((InputElement) obj);
            }
        }

        ConfirmListAdapter adapter = new ConfirmListAdapter((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), items);
        listView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        return listView;
    }

    @Override
    public void next() {
        listener.onAction("next", new HashMap<String, Object>());
    }
}
