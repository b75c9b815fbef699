/*
 * Builds an autocomplete field from one XML element. Common attributes are filled first, then the
 * keyboard, flags, example text and numeric limits. A factory builds the data store from the
 * nested data-source element. The field is returned as a one-item immutable list.
 */
package ru.torteza.parser.uni.v2;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.autocomplete.AutoCompleteField;
import ru.torteza.input.model.field.autocomplete.DataStore;
import ru.torteza.parser.FormFieldAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.factory.KeyboardFactory;
import ru.torteza.parser.factory.autocomplete.AutocompleteDataStoreFactory;

@FormFieldAnnotation(name = "autocomplete-field")
class AutocompleteFieldParser extends FormFieldParser {
    @Override
    public List<? extends IdentityField> parse(FormParserContext parserContext, Element element) throws ParseException {
        AutoCompleteField acf = new AutoCompleteField();
        prefillField(acf, element);
        acf.setKeyboard(KeyboardFactory.createUni(element));
        // parseBoolean gives true only for "true" in any case, so a missing or different value
        // means false.
        acf.setOptional(Boolean.parseBoolean(getAttribute(element, "optional")));
        acf.setAllowCustom(Boolean.parseBoolean(getAttribute(element, "allow-custom")));
        acf.setExampleValue(getAttribute(element, "example"));
        String minchars = getAttribute(element, "min-chars");
        String maxitems = getAttribute(element, "max-items");
        // A value that is not a decimal integer makes parseInt throw an unchecked
        // NumberFormatException rather than ParseException.
        acf.setMinChars(Integer.parseInt(minchars));
        acf.setMaxItems(Integer.parseInt(maxitems));

        Element dsSection = getElement(element, "data-source");
        DataStore ds = AutocompleteDataStoreFactory.create(dsSection);
        acf.setDataStore(ds);

        acf.setFlags(getFlags(element));

        return Collections.singletonList(acf);
    }
}
