/*
 * Describes one extraction step for RegexParser: the key and title of the resulting input element,
 * the pattern to find, flags passed on to the element, and the optional radix conversion,
 * modificator and mandatory flag.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.input.model.field.text.VoidModificator;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexRule implements Serializable {
    final static long serialVersionUID = 0;

    /**
     * key and regex must both be set, or RegexParser throws BarcodeException when it reaches this
     * rule.
     */
    private String key;
    private String title;
    private String titleId;

    private String regex;
    /**
     * Passed unchanged to the InputElement that the rule creates.
     */
    private int flags;
    private Modificator modificator;

    /**
     * When true, RegexParser fails the whole parse if the pattern finds nothing. When false, an
     * unmatched rule just adds no element.
     */
    private boolean bind;

    // перевести найденное значение из системы счисления convertFrom в convertTo
    private Integer convertFrom;
    /**
     * Both radices must be set for conversion to run; with only one set, the value stays as found.
     */
    private Integer convertTo;

    /**
     * Installs a VoidModificator. The no-argument constructor used by Jackson leaves modificator
     * null, which RegexParser treats as no modification.
     */
    public RegexRule(String key, String title, String titleId, String regex,
                     int flags) {
        this.key = key;
        this.title = title;
        this.titleId = titleId;
        this.regex = regex;
        this.flags = flags;
        this.modificator = new VoidModificator();
    }

    public RegexRule() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public Modificator getModificator() {
        return modificator;
    }

    public void setModificator(Modificator modificator) {
        this.modificator = modificator;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public Integer getConvertFrom() {
        return convertFrom;
    }

    public void setConvertFrom(Integer convertFrom) {
        this.convertFrom = convertFrom;
    }

    public Integer getConvertTo() {
        return convertTo;
    }

    public void setConvertTo(Integer convertTo) {
        this.convertTo = convertTo;
    }

    @Override
    public String toString() {
        return "RegexRule{" +
                "key=" + key +
                ", title=" + title +
                ", regex=" + regex +
                ", flags=" + flags +
                ", modificator=" + modificator +
                ", bind=" + bind +
                '}';
    }
}
