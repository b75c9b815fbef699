/*
 * Case-insensitive matching with no extra ranking: an element matches when the phrase occurs
 * anywhere in its title or in one of its alternatives, and filter caps the list by counting
 * title-prefix matches.
 */
package ru.torteza.input.model.field.autocomplete;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.InputElement;

public class NoneDataPartial implements DataPartial {
    static final long serialVersionUID = 0L;

    @Override
    public boolean isMatch(String phrase, InputElement verifiable) {
        // Both sides are lower-cased, so phrase "mos" matches title "Moscow"; a null phrase or
        // title throws NullPointerException.
        boolean result = verifiable.getValueTitle().toLowerCase().contains(phrase.toLowerCase());
        if (!result) {
            for (String verif : verifiable.getAlternatives()) {
                result = verif.toLowerCase().contains(phrase.toLowerCase());
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public List<InputElement> filter(List<? extends InputElement> elements, String phrase, int maxItem) {
        List<InputElement> result = new LinkedList<InputElement>();
        // When the list already fits, the caller's list itself is returned, not a copy.
        if (elements.size() <= maxItem) {
            result = (List<InputElement>) elements;
        } else {
            long count = 0L;
            for (InputElement ie : elements) {
                if (startWithPhrase(ie, phrase)) {
                    count++;
                }
            }
            // Takes the first count elements, which are the prefix matches only if the list is
            // sorted with them first, as PlainDataStore's comparator does; e.g. with 10 elements
            // and maxItem 5, 3 prefix matches give the first 3 elements, while 7 give an empty
            // list.
            if (count <= maxItem) {
                for (int i = 0; i < count; i++) {
                    result.add(elements.get(i));
                }
            }
        }
        return result;
    }

    private boolean startWithPhrase(InputElement ie, String phrase) {
        return ie.getValueTitle().toLowerCase().startsWith(phrase.toLowerCase());
    }
}
