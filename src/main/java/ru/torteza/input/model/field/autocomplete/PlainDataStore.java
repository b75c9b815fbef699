/*
 * Loads suggestions from a text file in the data-source directory. Each non-empty line is a row of
 * ';'-separated columns, and each column reads "value[rate]:title:alt...". Values already picked
 * in other fields, looked up by the filter keys, choose the column to offer: when k of them are
 * found, column k is offered from rows whose first k values equal them. init rereads the file only
 * when the path or the filter values change. getElements matches, filters, de-duplicates, sorts
 * and caps the results.
 */
package ru.torteza.input.model.field.autocomplete;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.utils.FileUtil;

public class PlainDataStore implements DataStore {
    private final String fileName;
    private final String defaultElement;
    private final DataPartial partial;
    /**
     * Elements found in the environment for the filter keys, in filter order; its size is the
     * index of the offered column, and it stays null until init runs, so init must come before any
     * query.
     */
    private List<InputElement> filterList;
    /**
     * One list per file line and one wrapper per column; rows may differ in length, so callers
     * check the index against the row size.
     */
    private List<List<InputElementRateWrapper>> elements;
    private final String[] filters;
    /**
     * Set only when a later init reloads the data; the first init always leaves it false.
     */
    private boolean change;
    /**
     * Stays 0 until the first init stores a hash, which is how init recognises the first load.
     */
    private int hash;
    private final AutoCompleteOrderType orderType;
    /**
     * Matches a value followed by a bracketed rate of one to three digits with an optional minus,
     * e.g. "MOW[15]" gives value "MOW" and rate 15.
     */
    private final Pattern valuePattern = Pattern.compile("(.*)\\[(-?\\d{1,3})\\]");

    public PlainDataStore(String fileName, String defaultElement, DataPartial partial, String[] filters) {
        this.fileName = fileName;
        this.defaultElement = defaultElement;
        this.partial = partial;
        this.filters = filters;
        // Without an explicit order, prefix matches are followed by ordering on title.
        this.orderType = AutoCompleteOrderType.NAME;
    }

    public PlainDataStore(String fileName, String defaultElement, DataPartial partial, String[] filters, AutoCompleteOrderType orderType) {
        this.fileName = fileName;
        this.defaultElement = defaultElement;
        this.partial = partial;
        this.filters = filters;
        this.orderType = orderType;
    }

    public String getFileName() {
        return fileName;
    }

    public DataPartial getPartial() {
        return partial;
    }

    public String[] getFilters() {
        return filters;
    }

    @Override
    public boolean elementsIsChange() {
        return change;
    }

    @Override
    public InputElement getDefaultElement() {
        if (defaultElement != null && !defaultElement.isEmpty()) {
            Iterator<List<InputElementRateWrapper>> iterator = elements.iterator();
            while (iterator.hasNext()) {
                List<InputElementRateWrapper> row = iterator.next();
                // The column is picked as in getElements, but rows are not checked against
                // filterList, so the first row holding this value in that column wins.
                int index = filterList.size();
                InputElement element = index < row.size() ? row.get(index) : null;
                if (element != null && defaultElement.equals(element.getValue())) {
                    return element;
                }
            }
        }
        return null;
    }

    @Override
    public List<InputElement> getElements(String phrase, int maxItems) {
        // Example: with filterList holding value "RU", the row "RU:Russia;MOW:Moscow" offers
        // Moscow for phrase "mos", while a row whose first value is different is skipped.
        int size = filterList.size();
        List<InputElementRateWrapper> result = new ArrayList<InputElementRateWrapper>();
        for (List<InputElementRateWrapper> list : elements) {
            if (size < list.size()) {
                InputElementRateWrapper ie = list.get(size);
                if (partial.isMatch(phrase, ie)) {
                    if (filter(list, filterList)) {
                        result.add(ie);
                    }
                }
            }
        }
        // Duplicate values are removed before sorting by a quadratic scan, and the first row in
        // file order keeps its entry.
        List<InputElementRateWrapper> list = uniqueList(result);
        Collections.sort(list, new InputElementComparator(phrase, orderType));
        // Sorting puts prefix matches first, which the partial's filter relies on when it trims.
        return partial.filter(list, phrase, maxItems);
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        File dsDir = RuntimeConfiguration.getInstance().getDsPath();
        // The directory comes from a global singleton and must be configured before any init.
        if (dsDir == null) {
            throw new InitException("RuntimeConfiguration is not inited, you must set-up data-source dir");
        }
        File source = new File(dsDir, fileName);

        // If the named file is missing, the environment entry stored under fileName supplies the
        // file name instead when it is an InputElement.
        if (!source.exists() || !source.canRead()) {
            Object element = environment.getData().get(fileName);
            if (element instanceof InputElement) {
                source = new File(dsDir, ((InputElement) element).getValue());
            }

            if (!source.exists() || !source.canRead()) {
                throw new InitException("Auto complete file does not exist or can not be read: " + source.getAbsolutePath());
            }
        }

        filterList = new ArrayList<InputElement>();
        if (filters != null) {
            Map<String, Object> data = environment.getData();
            for (String filter : filters) {
                Object object = data.get(filter);
                // Keys missing from the data are skipped, which shifts the offered column to a
                // lower index.
                if (object != null && object instanceof InputElement) {
                    filterList.add((InputElement) object);
                }
            }
        }

        // Compares the path and filter values with the previous init; if they are unchanged, the
        // rows already loaded are reused.
        change = calculateHashCode(source.getAbsolutePath(), filterList) != hash;

        if (change) {
            elements = new ArrayList<List<InputElementRateWrapper>>();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(source));
                String line;

                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) {
                        elements.add(createInputElement(source.getAbsolutePath(), line));
                    }
                }

            } catch (IOException e) {
                // keep whatever lines were read before the failure
            } finally {
                FileUtil.close(reader);
            }
        }

        // On the first init hash is still 0, so the initial load is not reported as a change and
        // AutoCompleteField keeps its stored value.
        if (hash == 0) {
            change = false;
        }

        // Stored after loading so that the next init compares against this state.
        hash = calculateHashCode(source.getAbsolutePath(), filterList);
    }

    private List<InputElementRateWrapper> createInputElement(String fileName, String line) {
        // Example: "RU:Russia:Rossiya;MOW[5]:Moscow" gives two wrappers, the first with
        // alternative "Rossiya" and the second with rate 5.
        String[] blocks = line.split(";");
        List<InputElementRateWrapper> result = new ArrayList<InputElementRateWrapper>();

        for (String s : blocks) {
            String[] elems = s.split(":");
            InputElementRateWrapper ie = new InputElementRateWrapper();
            // String.split drops trailing empty parts, so a block made only of colons yields an
            // empty array, and the RuntimeException aborts init.
            if (elems.length == 0) {
                throw new RuntimeException("Bad input element. File: " + fileName + " line: " + line);
            }
            String value = elems[0];

            Matcher matcher = valuePattern.matcher(value);
            if (matcher.find()) {
                String strRate = matcher.group(2);
                ie.setRate(Integer.parseInt(strRate));
                value = matcher.group(1);
            }

            // Without a title the value also serves as the title; parts after the title become
            // alternatives, which NoneDataPartial.isMatch searches.
            if (elems.length == 1) {
                ie.setValue(value);
                ie.setOriginalValue(value);
                ie.setValueTitle(value);
            } else if (elems.length >= 2) {
                ie.setValue(value);
                ie.setOriginalValue(value);
                ie.setValueTitle(elems[1]);
                for (int n = 2; n < elems.length; n++) {
                    ie.getAlternatives().add(elems[n]);
                }
            }

            result.add(ie);
        }

        return result;
    }

    private List<InputElementRateWrapper> uniqueList(List<InputElementRateWrapper> list) {
        List<InputElementRateWrapper> result = new LinkedList<InputElementRateWrapper>();
        for (InputElementRateWrapper element : list) {
            boolean unique = true;
            for (InputElement ie : result) {
                if (ie.getValue().equals(element.getValue())) {
                    unique = false;
                    break;
                }
            }
            if (unique) {
                result.add(element);
            }
        }

        return result;
    }

    private boolean filter(List<InputElementRateWrapper> list, List<InputElement> filters) {
        boolean result = true;
        // Compares the row's leading columns with the selected filter values by position; callers
        // pass only rows longer than filterList, so the indices stay in range.
        for (int i = 0; i < filters.size(); i++) {
            if (!list.get(i).getValue().equals(filters.get(i).getValue())) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Adds the hash codes of the filter values to the path hash with int wraparound; because it is
     * a sum, the order of the filter values does not affect it.
     */
    private int calculateHashCode(String fileName, List<InputElement> list) {
        int hashCode = 0;
        for (InputElement ie : list) {
            hashCode += ie.getValue().hashCode();
        }

        return fileName.hashCode() + hashCode;
    }

    private static class InputElementComparator implements Comparator<InputElementRateWrapper>, Serializable {
        static final long serialVersionUID = 0L;

        private final String phrase;
        private final AutoCompleteOrderType orderType;

        public InputElementComparator(String phrase, AutoCompleteOrderType orderType) {
            this.phrase = phrase.toLowerCase();
            this.orderType = orderType;
        }

        @Override
        public int compare(InputElementRateWrapper o1, InputElementRateWrapper o2) {
            // Titles that start with the phrase come first, then the higher rate under RATE, then
            // the lower-cased title; e.g. for "mo", Moscow precedes Almo, and under RATE a rate-5
            // prefix match precedes a rate-1 one.
            boolean r1 = o1.getValueTitle().toLowerCase().startsWith(phrase);
            boolean r2 = o2.getValueTitle().toLowerCase().startsWith(phrase);
            return r1 && !r2 ? -1 : !r1 && r2 ? 1
                    : o1.getRate() > o2.getRate() && AutoCompleteOrderType.RATE.equals(orderType) ? -1
                    : o1.getRate() < o2.getRate() && AutoCompleteOrderType.RATE.equals(orderType) ? 1
                            : o1.getValueTitle().toLowerCase().compareTo(o2.getValueTitle().toLowerCase());
        }
    }

    /**
     * Adds a rate read from the file, which is 0 when the value has no bracket suffix; as an inner
     * class, each instance refers to its PlainDataStore.
     */
    private class InputElementRateWrapper extends InputElement {
        private static final long serialVersionUID = 1L;
        private int rate;

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}
