/*
 * Builds one autocomplete input model from an "autocomplete-field" element, setting each attribute
 * itself instead of through prefillField, so help id, on-top, width and icon are left unset. The
 * "min-chars" and "max-items" attributes are read as integers and the two booleans default to
 * false. The "data-source" child goes to a factory that produces the suggestion store.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.autocomplete.AutoCompleteField;
import ru.torteza.input.model.field.autocomplete.DataStore;
import ru.torteza.parser.FieldAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.factory.KeyboardFactory;
import ru.torteza.parser.factory.autocomplete.AutocompleteDataStoreFactory;

@FieldAnnotation(name = "autocomplete-field")
public class AutocompleteField extends FieldParser {

  
    @Override
    public List<? extends IdentityField> parse(Element field) throws ParseException {
         AutoCompleteField acf = new AutoCompleteField();
        acf.setId(getId(field));
        acf.setGroupId(getGroupId(field));
        acf.setTitle(getAttribute(field, "title"));
        acf.setTitleId(getAttribute(field, "title-id"));
        acf.setMessage(getAttribute(field, "message"));
        acf.setMessageId(getAttribute(field, "message-id"));
        acf.setHelpSoftwareTypeMap(getHelp(field));
        acf.setFlags(getFlags(field));
        acf.setExist(getExist(field));
        acf.setKeyboard(KeyboardFactory.createAdv(field));
        acf.setExampleValue(getAttribute(field, "example"));

        String minchars = getAttribute(field, "min-chars");
        String maxitems = getAttribute(field, "max-items");
        // Both counts go through Integer.parseInt, so "3" gives 3, while a value that is not an
        // integer throws NumberFormatException rather than a ParseException.
        acf.setMinChars(Integer.parseInt(minchars));
        acf.setMaxItems(Integer.parseInt(maxitems));                
        // Only "true", in any letter case, turns on optional or allow-custom; any other value, or
        // none, gives false.
        acf.setOptional("true".equalsIgnoreCase(getAttribute(field, "optional")));
        acf.setAllowCustom("true".equalsIgnoreCase(getAttribute(field, "allow-custom")));

        Element dsSection = getElement(field, "data-source");
        DataStore pds = AutocompleteDataStoreFactory.create(dsSection);
        acf.setDataStore(pds);

        return Collections.singletonList(acf);
    }
    
}
