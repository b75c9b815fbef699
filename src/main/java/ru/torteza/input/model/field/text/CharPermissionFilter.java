/*
 * Input filter that checks each typed character against the Rule stored under its position in the
 * field, and lets through any character at a position with no rule. A Rule either lists
 * characters, or gives a regular expression when its value is wrapped in ^ and $. Its type decides
 * whether a match means allow or deny.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * Реализация Filter, где каждый символ проверяется на соответствие правилу, назначенному для текущей позиции ввода.
 * Проверка не осуществляется, если для текущей позиции правило не назначено.
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CharPermissionFilter implements Filter {

    private final static long serialVersionUID = 1L;

    private Map<Integer, Rule> rules;

    /**
     * A null map is refused here. The no-argument constructor and setRules do not check, and
     * isAllowed needs a non-null map.
     */
    public CharPermissionFilter(@JsonProperty("rules") Map<Integer, Rule> rules) {
        if (rules == null)
            throw new NullPointerException("Rules not set");
        this.rules = rules;
    }

    public CharPermissionFilter() {
    }

    public Map<Integer, Rule> getRules() {
        return rules;
    }

    public void setRules(Map<Integer, Rule> rules) {
        this.rules = rules;
    }

    @Override
    public boolean isAllowed(char ch, int pos) {
        // Positions are Integer keys, so pos is boxed for the lookup. For example, a rule under
        // key 0 applies only to the first character.
        Rule rule = rules.get(pos);
        return rule != null ? rule.isAllowed(ch) : true;
    }// isAllowed

    /**
     * Описатель фильтрации одной позиции
     * 
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Rule implements Serializable {

        private final static long serialVersionUID = 1L;

        /**
         * Тип исключения
         */
        public final static int TYPE_DENY = 0;

        /**
         * Тип включения
         */
        public final static int TYPE_ALLOW = 1;

        /**
         * The type defaults to 0, which equals TYPE_DENY.
         */
        private int type;

        private String value;

        public Rule() {
        }

        public Rule(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isAllowed(char ch) {
        	boolean hasChar = false;
            // The value must be set before this call. Example: ^[A-Z]$ is used as a pattern, so Q
            // matches. ABC is used as a character list, so only A, B or C match.
            if (value.startsWith("^") && value.endsWith("$")) {
            	hasChar = Character.toString(ch).matches(value);
            } else {
                hasChar = value.contains(String.valueOf(ch));
            }
            
            // TYPE_ALLOW passes matching characters. Any other type value, including TYPE_DENY,
            // passes only characters that do not match.
            return type == TYPE_ALLOW ? hasChar : !hasChar;

        }// isAllowed

    }// Rule

}// CharPermissionFilter
