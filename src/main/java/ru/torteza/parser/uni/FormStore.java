/*
 * Loads universal forms by numeric code and caches them in two places: a map of soft references
 * keyed by file name, and one soft reference to all the forms of the folder. A lookup tries the
 * files for that code first and remembers the last parse error; it falls back to the folder map
 * only when none of them yields the form. Each parse runs while holding the RuntimeConfiguration
 * instance, after this store's encode path and password are pushed into it, so another holder of
 * that lock cannot swap them mid-parse. The public methods synchronize on the store, and that
 * guards both caches.
 */
package ru.torteza.parser.uni;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.form.Form;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ParserUtility;
import ru.torteza.parser.Store;
import ru.torteza.parser.uni.v2.FormParserW3C;

/**
 * Universal-form counterpart of ScenarioStore: caches parsed forms through soft references. A form
 * is read from its own file, tried in the order &lt;code&gt;_&lt;lang&gt;.enc, &lt;code&gt;.enc (only with a
 * password), &lt;code&gt;_&lt;lang&gt;.xml, &lt;code&gt;.xml; when none of them gives it, from the forms of the
 * whole folder (forms.xml and the files named by digits).
 */
public class FormStore implements Store {

    /**
     * Not final: the three-argument getForm sets it and later calls keep it. While it is null,
     * .enc files are not tried.
     */
    private String password;
    private final File basePath;
    private final File encodePath;
    private final FormParser parser = new FormParserW3C();
    /**
     * Keyed by file name such as 100_ru.xml, so each language variant is cached separately. The
     * garbage collector may clear entries under memory pressure, which only forces a re-parse.
     */
    private final Map<String, SoftReference<Form>> forms = new HashMap<String, SoftReference<Form>>();
    /**
     * Null until the folder is first read, and set back to null by clear.
     */
    private SoftReference<Map<Integer, Form>> folderForms;

    public FormStore(File basePath, File encodePath) {
        // The base path is required, but the encode path is not checked and is passed on as given.
        if (basePath == null) throw new NullPointerException("Base path");
        this.basePath = basePath;
        this.encodePath = encodePath;
    }

    @Override
    public synchronized void clear() {
        forms.clear();
        folderForms = null;
    }

    /**
     * The password stays for later calls, as in ScenarioStore.
     */
    public synchronized Form getForm(int code, Locale locale, String password) throws ParseException {
        this.password = password;
        return getForm(code, locale);
    }

    public synchronized Form getForm(int code, Locale locale) throws ParseException {
        if (locale == null)
            locale = Locale.getDefault();
        // With caching turned off, every call starts from an empty cache, so the per-code files
        // and the folder are parsed afresh.
        if (!ParserUtility.isUniCacheUse())
            clear();
        // For code 100, locale ru and a password, the order is 100_ru.enc, 100.enc, 100_ru.xml,
        // 100.xml; without a password only the two .xml names are tried.
        String[] suffixes = password != null
                ? new String[]{"_" + locale.getLanguage() + ".enc", ".enc", "_" + locale.getLanguage() + ".xml", ".xml"}
                : new String[]{"_" + locale.getLanguage() + ".xml", ".xml"};
        ParseException error = null;
        for (String suffix : suffixes) {
            File file = new File(basePath, code + suffix);
            if (!file.isFile()) {
                // A missing variant is skipped without recording any error.
                continue;
            }
            try {
                return getForm(code, file);
            } catch (ParseException ex) {
                // A broken file does not stop the search; only the last such error is kept, and it
                // is rethrown if the folder does not give the form either.
                error = ex;
            }
        }
        Map<Integer, Form> all = folderForms != null ? folderForms.get() : null;
        // The folder is parsed only when its soft map is absent or was collected. A base path that
        // is not a directory leaves all null.
        if (all == null && basePath.isDirectory()) {
            all = parser.loadAllFormsFromDir(basePath, basePath);
            folderForms = new SoftReference<Map<Integer, Form>>(all);
        }
        Form form = all != null ? all.get(code) : null;
        if (form == null) {
            // A parse error from a per-code file takes precedence over the plain not-found
            // message.
            throw error != null ? error : new ParseException("Form not found: " + code);
        }
        return form;
    }

    private Form getForm(int code, File file) throws ParseException {
        SoftReference<Form> srf = forms.get(file.getName());
        Form form = srf != null ? srf.get() : null;
        if (form == null) {
            synchronized (RuntimeConfiguration.getInstance()) {
                RuntimeConfiguration.getInstance().setEncodePath(encodePath);
                RuntimeConfiguration.getInstance().setPassword(password);
                form = parser.getForm(file, Integer.toString(code), basePath);
            }
            // The form is cached only after a successful parse; a ParseException skips this put
            // and propagates.
            forms.put(file.getName(), new SoftReference<Form>(form));
        }
        return form;
    }
}
