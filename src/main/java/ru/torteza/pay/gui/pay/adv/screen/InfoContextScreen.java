/*
 * Shows one stored text value as scrollable plain text. init reads the InputElement under the key
 * named by an InfoScreenDescription, turns a few line-break and space markups into plain
 * characters, and sets the result on a TextView inside a ScrollView. next reports "next" with no
 * parameters.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.screen.description.InfoScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;

public class InfoContextScreen extends BaseScreen {
    private TextView tv;

    private ScrollView sv;

    public InfoContextScreen(Activity activity, ScreenListener listener){
        super(activity, listener);
        tv = new TextView(activity);
        sv = new ScrollView(activity);
        sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 100));
        sv.addView(tv);
    }

    @Override
    public void init(ScreenDescription sd, Map<String, Object> data) throws InitException {
        // instanceof is false for null, so a null description also lands here and is reported as
        // "null".
        if(! (sd instanceof InfoScreenDescription) ){
            throw new InitException("Screen description wrong type: "+(sd == null ? "null" : sd.getClass().getSimpleName()));
        }

        InfoScreenDescription icsd = (InfoScreenDescription)sd;
        // data must not be null; a missing key and a value of the wrong type both raise an
        // InitException that names the problem.
        Object obj = data.get(icsd.getKey());
        if( obj == null)
            throw new InitException("Param "+icsd.getKey()+" is not found");
        if(! (obj instanceof InputElement) )
            throw new InitException("Wrong data type: "+obj.getClass().getSimpleName());

        InputElement ie = (InputElement)obj;
        // Only these three markup forms are converted, e.g. "a<br>b&nbsp;c<br/>" becomes "a\nb
        // c\n"; other tags stay as literal text.
        String text = ie.getValue().replace("<br>", "\n").replace("&nbsp;", " ").replace("<br/>", "\n");
        // The order of the replacements does not matter, because none of the three patterns
        // contains another.
        tv.setText(text);
    }

    @Override
    public View getView() {
        return sv;
    }

    @Override
    public void next() {
        listener.onAction("next", new HashMap<String, Object>());
    }
}
