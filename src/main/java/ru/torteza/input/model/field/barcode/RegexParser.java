/*
 * Extracts input elements from scanned text with regular expressions. The text first passes an
 * optional whole-string check. Then each rule, in order, takes its first match, optionally
 * converts its radix and applies a modificator. Results keep rule order, and any failing rule
 * stops the whole parse with BarcodeException.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.torteza.input.model.InputElement;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexParser implements BarcodeParser {

	public final static long serialVersionUID = 0;

    private RegexInit init;
	
	@JsonCreator
	public RegexParser(@JsonProperty("init") RegexInit init) {
		// Rejecting null here lets parse use init without further checks.
		if (init==null)
			throw new IllegalArgumentException();
		this.init = init;
	}
	
	@Override
	public BarcodeData parse(String data) throws BarcodeException {
        List<InputElement> result = new ArrayList<>();

        // Null rules or null data give BarcodeData with an empty list, not an error.
        if (init.getRules() != null && data != null) {

            if (init.getValidateRule() != null && !data.matches(init.getValidateRule()))
                throw new BarcodeException("Validation failed");

            for (RegexRule rule : init.getRules()) {
                if (rule.getKey()==null || rule.getRegex() == null)
                    throw new BarcodeException("Key or regex are empty");

                try {
                    Pattern p = Pattern.compile(rule.getRegex());
                    Matcher m = p.matcher(data);
                    // find takes the first match anywhere in the text. With a capturing group, the
                    // first group becomes the value; otherwise the whole match does. For example,
                    // regex "N(\\d+)" on "AN123" gives "123".
                    if (m.find()) {
                        String value;
                        if (m.groupCount() >= 1) {
                            value = m.group(1);
                        } else {
                            value = m.group(0);
                        }

                        // возможно нужно преобразование
                        if (rule.getConvertFrom() != null && rule.getConvertTo() != null) {
                            Integer radFrom = rule.getConvertFrom();
                            Integer radTo = rule.getConvertTo();
                            // Converts between radices. For example, "FF" with convertFrom 16 and
                            // convertTo 10 becomes "255". Text that is not valid in the source
                            // radix throws NumberFormatException, which is wrapped below.
                            value = Long.toString(Long.parseLong(value, radFrom), radTo);
                        }
                        // Runs after conversion, so the modificator sees the converted digits.
                        if (rule.getModificator() != null) {
                            value = rule.getModificator().modify(value);
                        }

                        InputElement element = new InputElement(
                                rule.getKey(),
                                rule.getTitle(),
                                value,
                                value,
                                rule.getFlags());
                        element.setOriginalValue(value);
                        result.add(element);
                    } else {
                        // A bound rule is mandatory: if its pattern finds nothing, the parse
                        // fails.
                        if (rule.isBind())
                            throw new BarcodeException("Rule parsing error");
                    }
                } catch (NumberFormatException e) {
                    throw new BarcodeException(e);
                }
            }
        }

        BarcodeData barcodeData = new BarcodeData();
        barcodeData.setElements(result);
        return barcodeData;
	}

	public RegexInit getInit() {
		return init;
	}

    @Override
    public String toString() {
        return "RegexParser{" +
                "init=" + init +
                '}';
    }
}
