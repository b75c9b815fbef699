/*
 * Common base for screen parsers. Each subclass builds a ScreenDescription from one element, and
 * these helpers fill the shared parts: title, sound and decor, an optional barcode scanner, and
 * the default prev, exit and next buttons.
 */
package ru.torteza.parser.uni.v2;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.barcode.BarcodeScanner;
import ru.torteza.input.model.screen.ButtonInit;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.factory.BarcodeFactory;

abstract class FormScreenParser extends BaseElementParser{

    public abstract ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException;

    public void setBarcodeScanner(ScreenDescription sd, Element element) throws ParseException{
        BarcodeScanner bs = BarcodeFactory.createScanner(element);
        // A null from the factory means no scanner is configured, and the description keeps what
        // it had.
        if (bs!=null){
            sd.setBarcodeScanner(bs);
        }
    }

    public static void initScreen(ScreenDescription sd, Element element){
        sd.setTitle(getAttribute(element, "message"));
        sd.setTitleId(getAttribute(element, "message-id"));
        sd.setSound(getAttribute(element, "sound"));
        String decor = getAttribute(element, "decor");
        sd.setDecor(decor);
        // decor is appended to the current type, so a "digital" screen with decor="large" becomes
        // "digital/large". A caller that sets the type afterwards replaces this suffix.
        if(decor!=null){
            sd.setType(sd.getType() + "/" + decor);
        }
    }

    /**
     * Returns a new map on each call, so screens never share button objects.
     */
    protected Map<String, ButtonInit> createKeyMap(){
        Map<String, ButtonInit> buttons = new HashMap<String, ButtonInit>();
        buttons.put("prev", new ButtonInit(null));
        buttons.put("exit", new ButtonInit(null));
        buttons.put("next", new ButtonInit(null));
        return buttons;
    }

}
