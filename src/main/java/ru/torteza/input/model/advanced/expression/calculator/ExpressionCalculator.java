/*
 * Parses and evaluates one expression per call. calculate splits the text into tokens. A recursive
 * descent then runs from or() down through and, not, comparison, sum, product and unary to
 * primary, each level calling the next tighter one and all of them moving the shared cursor pos
 * over the tokens. Values come back up as Boolean, String, Double or null, and variables are read
 * from the data map. At the end calculate rejects leftover tokens and turns whole Doubles into
 * Integers.
 */
package ru.torteza.input.model.advanced.expression.calculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;

/**
 * Evaluates the expression attributes of if, goto, switch and math over the scenario data.
 * <p>
 * Operands are numbers (12, 12.5), quoted texts ('a' or "a"), true, false, null and variable
 * names: a name starts with a letter, '_' or '#' and goes on with letters, digits, '_' and '.'
 * ('-' too after a leading '#', as in #sum-min). A variable gives the value of its element, a
 * transaction sum gives its amount (1050 with 2 fraction digits is 10.5), and a missing one gives
 * null. Operators, from the loosest: or (||), and (&amp;&amp;), not (!), the comparisons == != &gt; &lt;
 * &gt;= &lt;= (also eq ne gt lt ge le) and ~ (the text matches the regex), + -, * / %, and the unary
 * minus; brackets group. Texts that read as numbers ("12,5" too) count as numbers, so "5" == 5.0
 * is true; + joins texts when either side is not a number.
 * <p>
 * The result is a Boolean, a text, null, or a number: an Integer when it is whole and fits one,
 * else a Double.
 */
public final class ExpressionCalculator {

    /**
     * Token texts in source order; quoted texts keep their quotes until primary strips them.
     */
    private final List<String> tokens;
    /**
     * Variables by name; may be null, and then every variable reads as null.
     */
    private final Map<String, Object> data;
    /**
     * Index of the next unread token, moved forward only by accept and primary.
     */
    private int pos;

    private ExpressionCalculator(List<String> tokens, Map<String, Object> data) {
        this.tokens = tokens;
        this.data = data;
    }

    public static Object calculate(String expression, Map<String, Object> data) throws CalculateException {
        if (expression == null) {
            throw new CalculateException("Expression is not set");
        }
        ExpressionCalculator calculator = new ExpressionCalculator(tokenize(expression), data);
        Object result = calculator.or();
        // A full parse must use up every token: for "1 2" the parser stops after 1, and this
        // reports the 2.
        if (calculator.pos < calculator.tokens.size()) {
            throw new CalculateException("Unexpected '" + calculator.tokens.get(calculator.pos) + "' in: " + expression);
        }
        if (result instanceof Double) {
            double d = (Double) result;
            // Whole values in int range come back as Integer: 10.5 * 2 gives 21.0 and so 21, while
            // 2147483648 stays a Double.
            if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                return (int) d;
            }
        }
        return result;
    }

    /**
     * Quotes have no escape, so a text runs to the next quote of the same kind. Words such as and,
     * or, eq, true and null come out as names and are told apart later by accept and primary.
     * Two-char operators are tried before single ones, so >= is one token, and a lone = or & fails
     * here.
     */
    private static List<String> tokenize(String s) throws CalculateException {
        List<String> result = new ArrayList<>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            } else if (c == '\'' || c == '"') {
                i = s.indexOf(c, i + 1);
                if (i < 0) {
                    throw new CalculateException("Text is not closed: " + s);
                }
                i++;
            } else if (Character.isDigit(c) || c == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))) {
                while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
                    i++;
                }
            } else if (Character.isLetter(c) || c == '_' || c == '#') {
                i++;
                while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_'
                        || s.charAt(i) == '.' || c == '#' && s.charAt(i) == '-')) {
                    i++;
                }
            } else if (s.startsWith("==", i) || s.startsWith("!=", i) || s.startsWith(">=", i)
                    || s.startsWith("<=", i) || s.startsWith("&&", i) || s.startsWith("||", i)) {
                i += 2;
            } else if ("+-*/%()<>!~".indexOf(c) >= 0) {
                i++;
            } else {
                throw new CalculateException("Unexpected '" + c + "' in: " + s);
            }
            result.add(s.substring(start, i));
        }
        return result;
    }

    /**
     * Consumes the current token only when it equals one of the options exactly, so OR is read as
     * a variable name, not an operator.
     */
    private boolean accept(String... options) {
        if (pos < tokens.size()) {
            for (String option : options) {
                if (option.equals(tokens.get(pos))) {
                    pos++;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both sides are always evaluated, so an error on the right still throws. The right is checked
     * for being Boolean only when the left is false: true || 5 gives true. A lone operand with no
     * || is passed up unchecked.
     */
    private Object or() throws CalculateException {
        Object left = and();
        while (accept("||", "or")) {
            boolean l = toBoolean(left);
            Object right = and();
            left = l || toBoolean(right);
        }
        return left;
    }

    private Object and() throws CalculateException {
        Object left = not();
        while (accept("&&", "and")) {
            boolean l = toBoolean(left);
            Object right = not();
            left = l && toBoolean(right);
        }
        return left;
    }

    /**
     * not binds looser than comparison, so !a == b means !(a == b); it recurses, so !!x needs x to
     * be Boolean.
     */
    private Object not() throws CalculateException {
        if (accept("!", "not")) {
            return !toBoolean(not());
        }
        return comparison();
    }

    /**
     * Takes at most one comparison, so in a < b < c the second < is left unread and calculate
     * fails on it.
     */
    private Object comparison() throws CalculateException {
        Object left = sum();
        if (pos >= tokens.size()) {
            return left;
        }
        // The operator text is read before accept moves past it.
        String op = tokens.get(pos);
        if (!accept("==", "eq", "!=", "ne", ">", "gt", "<", "lt", ">=", "ge", "<=", "le", "~")) {
            return left;
        }
        Object right = sum();
        if ("~".equals(op)) {
            try {
                // Matches the whole toString text, and null on either side gives false. A number
                // operand is a Double here, so 5 ~ '5' is false because the left reads 5.0.
                return left != null && right != null && left.toString().matches(right.toString());
            } catch (PatternSyntaxException ex) {
                throw new CalculateException("Wrong regex: " + right, ex);
            }
        }
        if ("==".equals(op) || "eq".equals(op)) {
            return equal(left, right);
        }
        if ("!=".equals(op) || "ne".equals(op)) {
            return !equal(left, right);
        }
        // Only the ordering operators reach this point; == and != above accept null.
        if (left == null || right == null) {
            throw new CalculateException("Comparison with null: " + left + " " + op + " " + right);
        }
        Double l = asNumber(left);
        Double r = asNumber(right);
        // Numbers compare by value and anything else by text: '10' > '9' is true as numbers, and
        // 'abc' > 5 compares 'abc' with '5.0'.
        int cmp = l != null && r != null ? l.compareTo(r) : left.toString().compareTo(right.toString());
        if (">".equals(op) || "gt".equals(op)) {
            return cmp > 0;
        } else if ("<".equals(op) || "lt".equals(op)) {
            return cmp < 0;
        } else if (">=".equals(op) || "ge".equals(op)) {
            return cmp >= 0;
        }
        return cmp <= 0;
    }

    private Object sum() throws CalculateException {
        Object left = product();
        while (pos < tokens.size()) {
            if (accept("+")) {
                Object right = product();
                Double l = asNumber(left);
                Double r = asNumber(right);
                // '5' + 1 gives 6.0 because '5' reads as a number. 'a' + 1 gives 'a1' because text
                // prints the whole 1.0 as 1. null joins as an empty text.
                left = l != null && r != null ? (Object) (l + r) : text(left) + text(right);
            } else if (accept("-")) {
                // Minus never joins texts; a side that is not a number throws.
                left = toNumber(left) - toNumber(product());
            } else {
                break;
            }
        }
        return left;
    }

    private Object product() throws CalculateException {
        Object left = unary();
        while (pos < tokens.size()) {
            if (accept("*")) {
                left = toNumber(left) * toNumber(unary());
            } else if (accept("/", "%")) {
                // accept has already moved past the operator, so it sits at pos - 1.
                String op = tokens.get(pos - 1);
                double l = toNumber(left);
                double r = toNumber(unary());
                // Both / and % reject a zero divisor. % is Java's remainder and takes the sign of
                // the left: -7 % 3 gives -1.
                if (r == 0) {
                    throw new CalculateException("Division by zero");
                }
                left = "/".equals(op) ? l / r : l % r;
            } else {
                break;
            }
        }
        return left;
    }

    private Object unary() throws CalculateException {
        if (accept("-")) {
            // Nested minus recurses, so --3 is 3.
            return -toNumber(unary());
        }
        return primary();
    }

    private Object primary() throws CalculateException {
        if (pos >= tokens.size()) {
            throw new CalculateException("Unexpected end of expression");
        }
        String token = tokens.get(pos++);
        char c = token.charAt(0);
        if ("(".equals(token)) {
            Object value = or();
            // The bracket holds a full or(), so any operator works inside; a missing ) throws.
            if (!accept(")")) {
                throw new CalculateException("')' expected");
            }
            return value;
        } else if (c == '\'' || c == '"') {
            // Strips the two quotes: 'ab' gives ab, and '' gives an empty text.
            return token.substring(1, token.length() - 1);
        } else if (Character.isDigit(c) || c == '.') {
            // Number tokens go through the same text rule as data, so 1.2.3 throws here.
            return toNumber(token);
        } else if ("true".equals(token) || "false".equals(token)) {
            return Boolean.valueOf(token);
        } else if ("null".equals(token)) {
            return null;
        } else if (Character.isLetter(c) || c == '_' || c == '#') {
            return variable(token);
        }
        throw new CalculateException("Unexpected '" + token + "'");
    }

    /**
     * An unknown name and a null map both give null. Plain Numbers become Double because the later
     * steps only read Double as a number. Any other value, such as a String or Boolean, passes
     * through as it is.
     */
    private Object variable(String name) {
        Object value = data != null ? data.get(name) : null;
        if (value instanceof InputElement) {
            return ((InputElement) value).getValue();
        } else if (value instanceof TransactionSum) {
            TransactionSum sum = (TransactionSum) value;
            // Example: sum 7 with 0 fraction digits gives 7 / 1 = 7.0.
            return sum.getSum() / Math.pow(10, sum.getFractionDigits());
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    /**
     * Two nulls are equal and one null is not. Numbers compare by value, so '5' == 5.0; anything
     * else compares by text, so true == 'true' holds.
     */
    private static boolean equal(Object left, Object right) {
        if (left == null || right == null) {
            return left == right;
        }
        Double l = asNumber(left);
        Double r = asNumber(right);
        return l != null && r != null ? l.doubleValue() == r.doubleValue() : left.toString().equals(right.toString());
    }

    /**
     * The number a value stands for, or null when it is none.
     */
    private static Double asNumber(Object value) {
        // Only Double and String are read, so an Integer or Boolean gives null; this is why
        // variable turns Numbers into Doubles first.
        if (value instanceof Double) {
            return (Double) value;
        }
        if (value instanceof String) {
            // Trims and takes a comma as the decimal point: ' 12,5 ' gives 12.5. '-5' and '5.'
            // pass; '+5' and '1e3' do not.
            String s = ((String) value).trim().replace(',', '.');
            if (s.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
                return Double.valueOf(s);
            }
        }
        return null;
    }

    private static double toNumber(Object value) throws CalculateException {
        Double d = asNumber(value);
        if (d == null) {
            throw new CalculateException("Not a number: " + value);
        }
        return d;
    }

    /**
     * Only a real Boolean passes; the text 'true' throws.
     */
    private static boolean toBoolean(Object value) throws CalculateException {
        if (!(value instanceof Boolean)) {
            throw new CalculateException("Not a boolean: " + value);
        }
        return (Boolean) value;
    }

    private static String text(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            // Whole values print without a fraction: 3.0 gives 3, and 2.5 stays 2.5.
            return d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d);
        }
        return value == null ? "" : value.toString();
    }
}
