/*
 * Static helpers that turn script arguments into values. A name is first expanded for ${...}
 * placeholders. It is then either treated as a variable looked up through the ActionContext chain
 * or, if it does not start with a letter or '#', used as literal text. The typed getters parse
 * that text. The remaining methods build, merge, check and convert data maps keyed by
 * InputElement.getKey, with #sum held apart.
 */
package ru.torteza.input.model.advanced.actions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;

public class ContextHelper {

    private ContextHelper() {
    }

    /**
     * Returns the InputElement's value for a variable name, or the name itself as a literal.
     * "12,5" starts with a digit and is returned as is, while "amount" must hold an InputElement;
     * otherwise, including when it is missing, this throws.
     */
    private static String getIeOrNameValue( String name, ActionContext actionContext ) throws ExecuteException
    {
        if ( name == null || name.isEmpty() ) {
            throw new ExecuteException( "Variable name not set" );
        }
        name = replaceParams( name, actionContext );
        String result = name;
        if ( isCorrectName( name ) ) {
            Object value = actionContext.get( name );
            if ( value instanceof InputElement ) {
                InputElement ie = (InputElement) value;
                result = ie.getValue();
            }
            else {
                throw new ExecuteException( "Variable " + name + " has wrong type: " + (value != null ? value.getClass().getSimpleName() : "null") );
            }
        }
        return result;
    }

    public static float getFloatParam( String name, ActionContext actionContext ) throws ExecuteException
    {
        final String value = getIeOrNameValue( name, actionContext );
        float result;
        try {
            // Accepts a comma as the decimal separator, so "12,5" parses to 12.5.
            result = Float.parseFloat( value.replace( ',', '.' ) );
        } catch ( NumberFormatException nfe ) {
            throw new ExecuteException( "FloatParam. Error type conversion" + name + "->" + value, nfe );
        }
        return result;
    }

    public static int getIntParam( String name, ActionContext actionContext ) throws ExecuteException
    {
        final String value = getIeOrNameValue( name, actionContext );
        int result;
        try {
            // There is no comma replacement here, so "12,5" throws.
            result = Integer.parseInt( value );
        } catch ( NumberFormatException ne ) {
            throw new ExecuteException( "IntParam. Error type conversion " + name + "->" + value, ne );
        }
        return result;
    }

    public static short getShortParam( String name, ActionContext actionContext ) throws ExecuteException
    {
        final String value = getIeOrNameValue( name, actionContext );
        short result;
        try {
            // Values outside the short range, such as "40000", throw NumberFormatException, which
            // becomes ExecuteException.
            result = Short.valueOf( value );
        } catch ( NumberFormatException nfe ) {
            throw new ExecuteException( "ShortParam. Error type conversion " + name + "->" + value, nfe );
        }
        return result;
    }

    public static String getStringParam( String name, ActionContext actionContext ) throws ExecuteException
    {
        if ( name == null || name.isEmpty() ) {
            throw new ExecuteException( "Variable name not set" );
        }
        name = replaceParams( name, actionContext );
        String result = name;
        // Same rules as getIeOrNameValue, except that a variable may also hold a plain String.
        if ( isCorrectName( name ) ) {
            Object value = actionContext.get( name );
            if ( value instanceof InputElement ) {
                InputElement ie = (InputElement) value;
                result = ie.getValue();
            }
            else if ( value instanceof String ) {
                result = (String) value;
            }
            else {
                throw new ExecuteException( "Variable " + name + " has wrong type: " + (value != null ? value.getClass().getSimpleName() : "null") );
            }
        }
        return result;
    }

    public static String getStringParam2( String name, ActionContext actionContext ) throws ExecuteException
    {
        if ( name == null || name.isEmpty() ) {
            throw new ExecuteException( "Variable name not set" );
        }
        // Unlike getStringParam, placeholders are not expanded, and a variable that is missing or
        // null yields the name itself instead of an error.
        String result = name;
        if ( isCorrectName( name ) ) {
            Object value = actionContext.get( name );
            if ( value != null ) {
                if ( value instanceof InputElement ) {
                    InputElement ie = (InputElement) value;
                    result = ie.getValue();
                }
                else if ( value instanceof String ) {
                    result = (String) value;
                }
                else {
                    throw new ExecuteException( "Variable " + name + " has wrong type: " + value.getClass().getName() );
                }
            }
        }
        return result;
    }

    public static InputElement getIEParam( String name, ActionContext actionContext ) throws ExecuteException
    {
        if ( name == null || name.isEmpty() ) {
            throw new ExecuteException( "Variable name not set" );
        }
        name = replaceParams( name, actionContext );
        // Always returns an InputElement: an existing one is returned as is, while a String
        // variable or a literal is wrapped in a new element built from that text.
        InputElement result;
        if ( isCorrectName( name ) ) {
            Object value = actionContext.get( name );
            if ( value instanceof InputElement ) {
                result = (InputElement) value;
            }
            else if ( value instanceof String ) {
                String text = (String) value;
                result = new InputElement( text, text, null, text, text, text, 0 );
            }
            else {
                throw new ExecuteException( "Variable " + name + " has wrong type: " + (value != null ? value.getClass().getSimpleName() : "null") );
            }
        }
        else {
            result = new InputElement( name, name, null, name, name, name, 0 );
        }
        return result;
    }

    public static InputElement inheritFlagReceivedFromServer( InputElement ie,
            String fromName, ActionContext actionContext ) throws ExecuteException
    {
        // A null or literal fromName leaves ie untouched; a variable must hold an InputElement.
        // Only the one flag bit is copied, and the same ie is returned after being changed in
        // place.
        if ( fromName != null && isCorrectName( fromName ) ) {
            Object value = actionContext.get( fromName );
            if ( value instanceof InputElement ) {
                InputElement fromIe = ((InputElement) value);
                // флаг "получено с сервера"
                if ( ( fromIe.getFlags() & 0x10000000 ) != 0 ) {
                    ie.addFlag( 0x10000000 );
                }
            }
            else {
                String realType = value != null ? value.getClass().getSimpleName() : "null";
                throw new ExecuteException( fromName
                                            + " variable is not the appropriate type: " + realType );
            }
        }
        return ie;
    }

    public static Map<String, Object> mergeData( Map<String, Object> data1, Map<String, Object> data2 )
    {
        // Returns a new map; on a shared key data2's value wins, and either map may be null.
        Map<String, Object> result = new HashMap<>();
        if ( data1 != null ) {
            result.putAll( data1 );
        }
        if ( data2 != null ) {
            result.putAll( data2 );
        }
        return result;
    }

    public static void mergeData( Map<String, Object> data, List<InputElement> inputElements )
    {
        // Changes data in place, keying each element by getKey; a later element with the same key
        // replaces an earlier one.
        if ( data != null && inputElements != null ) {
            for ( InputElement ie : inputElements ) {
                data.put( ie.getKey(), ie );
            }
        }
    }

    public static Map<String, Object> createData( Map<String, Object> data,
            List<InputElement> inputElements )
    {
        // Works like mergeData with elements, but into a fresh copy, so the caller's map is left
        // unchanged.
        Map<String, Object> result = new HashMap<>();
        if ( data != null ) {
            result.putAll( data );
        }

        if ( inputElements != null ) {
            for ( InputElement ie : inputElements ) {
                result.put( ie.getKey(), ie );
            }
        }
        return result;
    }

    public static Map<String, Object> createData( List<InputElement> inputElements )
    {
        return createData( null, inputElements );
    }

    public static String replaceParams( String request, ActionContext actionContext ) throws ExecuteException
    {
        return replaceParams( request, actionContext, new HashSet<String>() );
    }

    private static String replaceParams( String request, ActionContext actionContext,
            Set<String> expanding ) throws ExecuteException
    {
        // Repeats until no placeholder remains, so a value that itself contains ${x} is expanded
        // too: "${a}" with a="p${b}" and b="q" gives "pq". A placeholder whose name is not a
        // variable becomes its own text: "${5}" gives "5". A value that refers back to a variable
        // being expanded throws.
        if ( request.contains( "${" ) ) {
            while ( true ) {
                Set<String> params = getParams( request );
                if ( params.isEmpty() ) {
                    break;
                }
                // expanding holds the names on the current expansion path. A name is removed once
                // it is done, so one variable may appear in several branches without counting as a
                // loop. String.replace swaps every occurrence at once, so "${a}-${a}" needs a
                // single lookup of a.
                for ( String param : params ) {
                    if ( !expanding.add( param ) ) {
                        throw new ExecuteException( "Variable " + param + " refers to itself" );
                    }
                    String value = replaceParams( getStringParam( param, actionContext ),
                                                  actionContext, expanding );
                    expanding.remove( param );
                    request = request.replace( "${" + param + "}", value );
                }
            }
        }
        return request;
    }

    private static Set<String> getParams( String request )
    {
        Set<String> vars = new HashSet<>();
        // Names cannot contain '$', '{' or '}', so in a nested "${${k}}" only the inner ${k}
        // matches. With k="a" and a="z", one pass gives "${a}" and the next gives "z".
        Pattern p = Pattern.compile( "\\$\\{([^\\$\\{\\}]+)\\}" );
        Matcher m = p.matcher( request );
        while ( m.find() ) {
            vars.add( m.group( 1 ) );
        }
        return vars;
    }

    public static void checkData( Map<String, Object> data ) throws Exception
    {
        // data must be non-empty, #sum must hold a TransactionSum and every other entry an
        // InputElement; otherwise a plain Exception is thrown.
        if ( data == null || data.isEmpty() ) {
            throw new Exception( "Data not set" );
        }

        // проверка типа суммы
        Object sum = data.get( ActionContext.SUM );
        if ( !( sum instanceof TransactionSum ) ) {
            throw new Exception( "Variable #sum has wrong data type " );
        }
        //все остальные поля должны быть InputElement
        for ( Map.Entry<String, Object> entry : data.entrySet() ) {
            String key = entry.getKey();
            if ( !ActionContext.SUM.equals( key ) ) {
                Object value = entry.getValue();
                if ( !( value instanceof InputElement ) ) {
                    throw new Exception( "Data " + key + " has wrong type: " + value.getClass().getSimpleName() );
                }
            }
        }
    }

    public static List<InputElement> convert( Map<String, Object> data )
    {
        List<InputElement> result = new LinkedList<>();
        // Drops #sum and, unlike checkData, silently skips any value that is not an InputElement;
        // order follows the map's iteration order.
        for ( Map.Entry<String, Object> entry : data.entrySet() ) {
            String key = entry.getKey();
            if ( !ActionContext.SUM.equals( key ) ) {
                Object value = entry.getValue();
                if ( value instanceof InputElement ) {
                    result.add( (InputElement) value );
                }
            }
        }
        return result;
    }

    public static Map<String, InputElement> convert( List<InputElement> data )
    {
        // LinkedHashMap keeps list order; with a repeated key, the later element replaces the
        // value but the key keeps its first position.
        Map<String, InputElement> result = new LinkedHashMap<>();
        if ( data != null ) {
            for ( InputElement ie : data ) {
                result.put( ie.getKey(), ie );
            }
        }
        return result;
    }

    /**
     * A name is a variable when it starts with an ASCII letter or '#': "account" and "#sum" are
     * looked up, while "100" and "_x" are literals.
     */
    private static boolean isCorrectName( String name )
    {
        //буквы, как переменные
        //# - суммы и т.п.
        return name.matches( "^[a-zA-Z]{1}.*$" )
               || name.startsWith( "#" );
    }

}
