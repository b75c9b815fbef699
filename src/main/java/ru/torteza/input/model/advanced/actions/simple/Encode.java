/*
 * Substitutes characters in field values using a mapping loaded from a properties file, then
 * continues the chain. execute checks keys and map, then loads <encodePath>/<map>.properties
 * through loadPropFile. It passes each key to handleInputEement, which rewrites the element in
 * place, and puts changed elements back under their own keys.
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.utils.FileUtil;

public class Encode implements ActionElement {
     public static final long serialVersionUID = 0L;

    private  String[] keys;
    private String map ;


    public String[] getKeys() {
        return keys;
    }

    public String getMap() {
        return map;
    }

    public void setKey(String[] keys) {
        this.keys = keys;
    }

    public void setMap(String map) {
        this.map = map;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {

        if (keys == null) {
            throw new ExecuteException("Field 'keys' not set");
        }

        if (map == null) {
            throw new ExecuteException("Field 'map' not set");

        }

        // The mapping file is read again on every execution.
        final Properties encode = loadPropFile(map);

        // Keys absent from the context are skipped. A key holding anything other than an
        // InputElement aborts with ExecuteException, and earlier keys stay rewritten.
        for (String key : keys) {

            final InputElement ie = handleInputEement(context, encode, key);
            if (ie != null) {
                context.put(ie.getKey(), ie);
            }
        }

        context.execute();
    }

    private InputElement handleInputEement(ActionContext context, Properties encode, String key) throws ExecuteException {
        final Object obj = context.get(key);
        final InputElement ie;

        if (obj == null) {
            ie = null;
        } else {
            if (obj instanceof InputElement) {
                ie = (InputElement) obj;
            } else {
                throw new ExecuteException("Can not convert " + key + " to InputElement");
            }
            if (ie.getValue() != null) {

                final StringBuilder sb = new StringBuilder();

                // Each char is looked up as a one-character property name and replaced by its
                // value, or kept when absent. With a=1 in the map, "abc" becomes "1bc";
                // replacement text is not scanned again.
                for (char c : ie.getValue().toCharArray()) {
                    String character = String.valueOf(c);
                    if (encode.containsKey(character)) {
                        sb.append(encode.getProperty(character));
                    } else {
                        sb.append(character);
                    }
                }

                ie.setValue(sb.toString());
                ie.setValueTitle(sb.toString());
            }

        }
        return ie;
    }

    private Properties loadPropFile(String mapFile) throws ExecuteException {
        final File encodePath = RuntimeConfiguration.getInstance().getEncodePath();

        if (encodePath==null) {
            throw new ExecuteException(" RuntimeConfiguration.getInstance().getEncodePath() return NULL. You need set encoding path.");

        }

        Properties encode = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(encodePath, mapFile + ".properties"));
            encode.load(in);
        } catch (IOException ex) {
            throw new ExecuteException(ex);
        } finally {
            // The stream goes to FileUtil.close whether loading succeeded or not; in is still null
            // if opening failed.
            FileUtil.close(in);
        }
        return encode;
    }


}
