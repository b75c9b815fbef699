/*
 * Expands a list of template fields once for each row of a nested-data list and stores the results
 * in the context. execute reads the list named by inputData from context.getData() and keeps the
 * rows that pass isFilterCorrect. For each template element it builds a new element whose key,
 * titles and values have ${data-count}, ${real-data-count} and ${field} placeholders filled from
 * the row, with getValueFromIe supplying the field text. The chain continues once, after all rows.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommunalPrepare implements ActionElement {
    /**
     * Формируются изначальные значения по определенному шаблону(по элементам  из elements
     * если после обработки filter будет  ложным (оставляем без изменения поле
     *
     */

    private static final String DATA_COUNT = "\\$\\{data-count\\}";
    private static final String REAL_DATA_COUNT = "\\$\\{real-data-count\\}";

    public static final long serialVersionUID = 0L;
    private List<InputElement> elements;
    private String filter;
    private String inputData;
    private int startCounterIndex = 0;

    public List<InputElement> getElements() {
        return elements;
    }

    public String getFilter() {
        return filter;
    }

    public String getInputData() {
        return inputData;
    }

    public void setElements(List<InputElement> elements) {
        this.elements = elements;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    public int getStartCounterIndex() {
        return startCounterIndex;
    }

    public void setStartCounterIndex(int startCounterIndex) {
        this.startCounterIndex = startCounterIndex;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (elements == null) {
            throw new ExecuteException("Template not set");
        }
        if (inputData == null) {
            throw new ExecuteException("InputData not set");
        }

        final Object data = context.getData().get(inputData);

        if (!(data instanceof List)) {
            throw new ExecuteException("" + data + " is not NestedData");
        }

        // dataCount advances for every row, realDataCount only for rows that pass the filter. With
        // startCounterIndex 1 and rows A (passes), B (rejected) and C (passes), A gets 1/1 and C
        // gets data-count 3 and real-data-count 2.
        int dataCount = startCounterIndex;
        int realDataCount = startCounterIndex;
        // The cast is unchecked; each item is used as Data, and its elements become a map in which
        // placeholder names are looked up.
        final List<Data> nd = (List<Data>) data;

        for (Data d: nd){
            Map<String, InputElement> map = StoreHelper.convert(d.getElements());

            if (!isFilterCorrect(map)) {
                // ignore row in data
            } else {
                if (elements != null) {
                    for (InputElement ie: elements) {
                        InputElement nie = new InputElement();
                        final String strDataCount = String.valueOf(dataCount);
                        final String strRealDataCount = String.valueOf(realDataCount);

                        // Null template fields are replaced by "" on the template object itself,
                        // so the shared template stays changed for later rows and later runs.
                        if (ie.getKey() == null) {
                            ie.setKey("");
                        }

                        // Counters are substituted before row fields, so a row value that itself
                        // contains ${data-count} is not expanded. For example,
                        // "meter-${real-data-count}" for the second accepted row with start 0
                        // becomes "meter-1".
                        nie.setKey(ie.getKey().replaceAll(DATA_COUNT, strDataCount));
                        nie.setKey(nie.getKey().replaceAll(REAL_DATA_COUNT, strRealDataCount));

                        Set<String> keys = StoreHelper.parceTemplate(nie.getKey());
                        for (String key:keys) {
                            InputElement ieByKey = map.get(key);
                            if (ieByKey != null) {
                                String value = getValueFromIe(map, ieByKey);
                                nie.setKey(nie.getKey().replaceAll("\\$\\{" + key + "\\}", value));
                            }
                        }

                        if (ie.getKeyTitle() == null) {
                            ie.setKeyTitle("");
                        }

                        nie.setKeyTitle(ie.getKeyTitle().replaceAll(DATA_COUNT, strDataCount));
                        nie.setKeyTitle(nie.getKeyTitle().replaceAll(REAL_DATA_COUNT, strRealDataCount));

                        keys = StoreHelper.parceTemplate(nie.getKeyTitle());
                        for (String key:keys) {
                            InputElement ieByKey = map.get(key);
                            if (ieByKey != null) {
                                String value = getValueFromIe(map, ieByKey);
                                nie.setKeyTitle(nie.getKeyTitle().replaceAll("\\$\\{" + key + "\\}", value));
                            }
                        }

                        if (ie.getValue() == null) {
                            ie.setValue("");
                        }

                        nie.setValue(ie.getValue().replaceAll(DATA_COUNT, strDataCount));
                        nie.setValue(nie.getValue().replaceAll(REAL_DATA_COUNT, strRealDataCount));

                        keys = StoreHelper.parceTemplate(nie.getValue());
                        // replaced records whether the value template used at least one field of
                        // this row. Only then are the titles filled and the element stored, so a
                        // template without row placeholders produces nothing and leaves any
                        // existing field under that key as it is.
                        boolean replaced = false;
                        for (String key:keys) {
                            InputElement ieByKey = map.get(key);
                            if (ieByKey != null) {
                                replaced = true;
                                String value = getValueFromIe(map, ieByKey);
                                nie.setValue(nie.getValue().replaceAll("\\$\\{" + key + "\\}", value));
                            }
                        }

                        if (replaced) {

                            if (ie.getValueTitle() == null) {
                                ie.setValueTitle("");
                            }

                            nie.setValueTitle(ie.getValueTitle().replaceAll(DATA_COUNT, strDataCount));
                            nie.setValueTitle(nie.getValueTitle().replaceAll(REAL_DATA_COUNT, strRealDataCount));

                            keys = StoreHelper.parceTemplate(nie.getValueTitle());
                            for (String key:keys) {
                                InputElement ieByKey = map.get(key);
                                if (ieByKey != null) {
                                    String value = getValueFromIe(map, ieByKey);
                                    nie.setValueTitle(nie.getValueTitle().replaceAll("\\$\\{" + key + "\\}", value));
                                }
                            }


                            if (ie.getOriginalValue() == null) {
                                ie.setOriginalValue("");
                            }
                            nie.setOriginalValue(ie.getOriginalValue().replaceAll(DATA_COUNT, Integer.toString(dataCount)));
                            nie.setOriginalValue(nie.getOriginalValue().replaceAll(REAL_DATA_COUNT, Integer.toString(realDataCount)));

                            keys = StoreHelper.parceTemplate(nie.getOriginalValue());
                            for (String key:keys) {
                                if (map.get(key) != null) {
                                    final InputElement sie = map.get(key);
                                    // For originalValue, the row's own non-blank originalValue is
                                    // preferred over its value; quoteReplacement keeps $ and
                                    // backslashes in it literal.
                                    String s = sie.getOriginalValue() != null && !sie.getOriginalValue().trim().isEmpty() ? "" + sie
                                            .getOriginalValue() : "" + sie.getValue();
                                    nie.setOriginalValue(nie.getOriginalValue().replaceAll("\\$\\{" + key + "\\}", Matcher.quoteReplacement(s)));
                                }
                            }

                            context.put(nie.getKey(), nie);
                        }
                    }
                    // Counted once per accepted row, after all template elements, whether or not
                    // any of them was stored.
                    realDataCount++;
                }
            }
            dataCount++;
        }

        context.execute();
    }


    private String getValueFromIe(Map<String, InputElement> map, InputElement sie) {
        String valueTitle = sie.getValueTitle();
        // A blank valueTitle falls back to value, and a null result becomes "". Escaping $ and
        // backslash makes replaceAll insert the text literally.
        if (valueTitle == null || valueTitle.trim().isEmpty()) {
            valueTitle = sie.getValue();
        }
        return valueTitle == null ? "" : Matcher.quoteReplacement(valueTitle);
    }

    /**
     * The filter is a ;-separated list of conditions that must all hold; a null or blank filter
     * accepts every row. Each condition names a field, which must exist in the row. "name=value"
     * needs an exact, untrimmed match and "name!=value" a different value. "name!=" needs a
     * non-blank value, while "name=" or a bare "name" needs a non-null blank one. Example:
     * "type=water;meter!=".
     */
    private boolean isFilterCorrect(Map<String, InputElement> map) {
        final String localFilter = filter;
        if (localFilter == null || localFilter.trim().isEmpty()) {
            return true;
        }
        boolean result = true;

        String[] split = localFilter.split("\\;");
        for (String s:split) {
            // The split pattern matches = or !=, so "a!=b" gives [a, b], and the trailing empty
            // part is dropped, so "a=" gives just [a]. A condition like "a=b=c" splits into three
            // parts and only requires the field to exist.
            String[] split1 = s.split("=|(!=)");
            if (map.get(split1[0]) == null) {
                return false;
            }
            if (split1.length == 1) {
                if (s.contains("!=")) {
                    if (map.get(split1[0]).getValue() == null || map.get(split1[0]).getValue().trim().isEmpty()) {
                        return false;
                    }
                } else {
                    if (map.get(split1[0]).getValue() == null || !map.get(split1[0]).getValue().trim().isEmpty()) {
                        return false;
                    }
                }
            } else if (split1.length == 2) {
                if (s.contains("!=")) {
                    if (split1[1].equals(map.get(split1[0]).getValue())) {
                        return false;
                    }
                } else {
                    if (!split1[1].equals(map.get(split1[0]).getValue())) {
                        return false;
                    }
                }
            }
        }

        return result;
    }
}
