/*
 * Wraps a context so that its layout inflater, built once and then reused, puts the configured
 * default font on every TextView of each newly inflated tree once inflation ends.
 */
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for Calligraphy's CalligraphyContextWrapper (uk.co.chrisjenx:calligraphy, served only
 * as 1.2.0, without wrap). Its layout inflater gives every inflated TextView the default font of
 * CalligraphyConfig, in the view's own style (bold, italic).
 */
public class CalligraphyContextWrapper extends ContextWrapper {

    private LayoutInflater inflater;

    private CalligraphyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new CalligraphyContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = new FontInflater(LayoutInflater.from(getBaseContext()), this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    private static class FontInflater extends LayoutInflater {
        private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

        FontInflater(LayoutInflater original, Context context) {
            super(original, context);
        }

        @Override
        public LayoutInflater cloneInContext(Context context) {
            return new FontInflater(this, context);
        }

        @Override
        protected View onCreateView(String name, android.util.AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : PREFIXES) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // the next prefix may hold it
                }
            }
            return super.onCreateView(name, attrs);
        }

        @Override
        public View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
            View view = super.inflate(parser, root, attachToRoot);
            // Every TextView gets this one default font; unlike Calligraphy, this stub never reads
            // the per-view font attribute set by setFontAttrId.
            int fontId = CalligraphyConfig.get().getFontId();
            if (fontId != 0) {
                try {
                    Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
                    if (typeface != null) {
                        applyFont(view, typeface);
                    }
                } catch (RuntimeException e) {
                    // the font can't be loaded here: the views keep the system font
                }
            }
            return view;
        }

        private static void applyFont(View view, Typeface typeface) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                Typeface current = text.getTypeface();
                text.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyFont(group.getChildAt(i), typeface);
                }
            }
        }
    }
}
