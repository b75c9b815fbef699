/*
 * Loads scenarios by numeric code from files under a base directory and caches them behind soft
 * references, so memory pressure can drop them and they are re-read on demand. Public lookups
 * choose file suffixes from the locale and password, and the private loader checks the cache
 * before parsing.
 */
package ru.torteza.parser.adv;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ParserUtility;
import ru.torteza.parser.Store;

public class ScenarioStore implements Store {


    /**
     * Set by the three-argument lookup and kept afterwards, so later two-argument calls still try
     * encrypted files; while it is null those files are skipped.
     */
    private String password;
    private final File basePath;
    private final File encodePath;
    /**
     * Key is the code plus suffix; a null value marks a file whose parse returned null, so that
     * file is not read again until the cache is cleared.
     */
    private final Map<String, SoftReference<Scenario>> forms;

    public ScenarioStore(File basePath) {
        this(basePath, null);
    }

    public ScenarioStore(File basePath, File encodePath) {
        super();
        if (basePath == null) throw new NullPointerException("Base path");
        this.basePath = basePath;
        this.encodePath = encodePath;
        forms = new HashMap<String, SoftReference<Scenario>>();
    }


    @Override
    public synchronized void clear() {
        forms.clear();
    }

    public synchronized Scenario getScenario(int code, Locale locale, String password) throws ParseException {
        this.password = password;
        return getScenario(code, locale);
    }

    /**
     * For code 123, locale ru and a password set, this tries 123_ru.enc, then 123.enc, then
     * 123_ru.xml, then 123.xml. Only a ParseException moves on to the next name, while a null
     * result is returned at once.
     */
    public synchronized Scenario getScenario(int code, Locale locale) throws ParseException {
        if (locale == null)
            locale = Locale.getDefault();
        if (!ParserUtility.isAdvCacheUse())
            forms.clear();
        if (password != null) {
            try {
                return getScenario(code, "_" + locale.getLanguage() + ".enc");
            } catch (ParseException e) {
                try {
                    return getScenario(code, ".enc");
                } catch (ParseException ignored) {
                }
            }
        }
        try {
            return getScenario(code, "_" + locale.getLanguage() + ".xml");
        } catch (ParseException e) {
            return getScenario(code, ".xml");
        }
    }

    private Scenario getScenario(int code, String suffix) throws ParseException {
        String id = Integer.toString(code) + suffix;
        Scenario scenario;
        if (forms.containsKey(id)) {
            SoftReference<Scenario> srf = forms.get(id);
            if (srf != null) {
                scenario = srf.get();
                if (null == scenario) {
                    scenario = readScenarioRes(code, suffix);
                    forms.put(id, new SoftReference<Scenario>(scenario));
                }
                return scenario;
            }
        } else {
            scenario = readScenarioRes(code, suffix);
            if (scenario != null) {
                forms.put(id, new SoftReference<Scenario>(scenario));
                return scenario;
            } else {
                forms.put(id, null);
            }
        }
        return null;
    }

    /**
     * Holding the singleton's lock keeps the encode path and password set here paired with this
     * parse against other code locking the same object.
     */
    private Scenario readScenarioRes(int code, String postfix) throws ParseException {
        synchronized (RuntimeConfiguration.getInstance()) {
            RuntimeConfiguration.getInstance().setEncodePath(encodePath);
            RuntimeConfiguration.getInstance().setPassword(password);
            return Parser.parse(new File(basePath, code + postfix));
        }
    }
}
