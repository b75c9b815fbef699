/*
 * Finds classes in the code location this class was loaded from and turns the annotated ones into
 * lookup maps of screen parsers, field parsers and actions. getClasses runs one scan through
 * ClassFinder, which walks that directory or jar, and caches the loaded classes. Each getAll
 * method then filters that shared list by its own annotation, creates each match with its
 * no-argument constructor and stores it under the annotation name. All results live in static
 * fields, so every instance shares them and each is built on its first call only. Classes from jar
 * entries must fall under the allowed package prefixes, while class files in directories are not
 * filtered.
 */
package ru.torteza.parser;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.torteza.parser.adv.v2.actions.ParseAction;
import ru.torteza.parser.adv.v2.fields.FieldParser;
import ru.torteza.parser.adv.v2.screens.ScreenParser;

public class DynamicParseElementSearcher implements ParseElementSearcherEngine {

    /**
     * Caches for the three getAll methods: null until the matching method first runs, then an
     * unmodifiable map that is returned on every later call.
     */
    private static Map<String, ParseAction> actions;
    private static Map<String, FieldParser> fields;
    private static Map<String, ScreenParser> screens;
    /**
     * Every class found by the scan, shared by all three getAll methods so the code location is
     * walked only once.
     */
    private static List<Class> classes;

    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Prefixes are matched with startsWith, so a longer package such as
     * ru.torteza.parser.factoryX also passes. Only jar entries are checked against this list.
     */
    private static final List<String> allowed = new LinkedList<String>();

    static {
        allowed.add("ru.torteza.parser.factory");
        allowed.add("ru.torteza.parser.adv.v2.actions");
        allowed.add("ru.torteza.parser.adv.v2.fields");
        allowed.add("ru.torteza.parser.adv.v2.screens");
        allowed.add("ru.torteza.parser.uni.v2");
    }

    @Override
    public synchronized Map<String, ScreenParser> getAllScreens() {
        if (screens == null) {
            List<Class> l = getClasses();
            Map<String, ScreenParser> map = new HashMap<String, ScreenParser>();
            for (Class<?> cl : l) {
                if (cl.isAnnotationPresent(ScreenAnnotation.class)) {
                    try {
                        ScreenAnnotation annotation = cl.getAnnotation(ScreenAnnotation.class);
                        // newInstance needs an accessible no-argument constructor; an
                        // instantiation failure or a class that is not a ScreenParser is logged
                        // and skipped, and the other screens are still collected.
                        ScreenParser ps = (ScreenParser) cl.newInstance();
                        map.put(annotation.name(), ps);
                        // The same instance is stored under the name and every alias: name "main"
                        // with alias "a,b" gives keys "main", "a" and "b". Aliases are not
                        // trimmed, so "a, b" gives " b". A later class with an equal key replaces
                        // the earlier one, so the result follows scan order.
                        if (annotation.alias() != null && !annotation.alias().isEmpty()) {
                            String paths[] = annotation.alias().split(",");
                            for (String s : paths) {
                                map.put(s, ps);
                            }
                        }
                    } catch (InstantiationException ex) {
                        log.error("getAllScreens", ex);
                    } catch (IllegalAccessException ex) {
                        log.error("getAllScreens", ex);
                    } catch (ClassCastException ex) {
                        log.error("getAllScreens", ex);
                    }
                }
            }
            // Wrapping the map stops callers from changing the shared cache.
            screens = Collections.unmodifiableMap(map);
            printMap("Screens map: ", screens);
        }
        return screens;
    }

    @Override
    public synchronized Map<String, FieldParser> getAllFields() {
        if (fields == null) {
            List<Class> l = getClasses();
            Map<String, FieldParser> map = new HashMap<String, FieldParser>();
            for (Class<?> cl : l) {
                if (cl.isAnnotationPresent(FieldAnnotation.class)) {
                    try {
                        FieldAnnotation annotation = cl.getAnnotation(FieldAnnotation.class);
                        // Any exception from instantiation or the cast only logs a warning with
                        // its message and skips this class.
                        FieldParser pf = (FieldParser) cl.newInstance();
                        map.put(annotation.name(), pf);
                    } catch (Exception ex) {
                        log.warn("Error creating {}. Cause: {}", cl.getName(), ex.getMessage());
                    }
                }
            }
            fields = Collections.unmodifiableMap(map);
            printMap("Fields map: ", fields);
        }
        return fields;
    }

    @Override
    public synchronized Map<String, ParseAction> getAllActions() {
        if (actions == null) {
            List<Class> l = getClasses();
            Map<String, ParseAction> map = new HashMap<String, ParseAction>();
            for (Class<?> cl : l) {
                if (cl.isAnnotationPresent(ActionAnnotation.class)) {
                    try {
                        ActionAnnotation annotation = cl.getAnnotation(ActionAnnotation.class);
                        // Any failure here is logged with its stack trace and the class is left
                        // out of the map.
                        ParseAction ps = (ParseAction) cl.newInstance();
                        map.put(annotation.name(), ps);
                    } catch (Exception ex) {
                        log.error("getAllActions", ex);
                    }
                }
            }
            actions = Collections.unmodifiableMap(map);
            printMap("Actions map: ", actions);
        }
        return actions;
    }

    /**
     * The visitor appends each loaded class to a local list, which becomes the cache only after
     * the whole walk returns; later calls return that same list.
     */
    public static synchronized List<Class> getClasses() {
        if (classes == null) {
            final List<Class> list = new ArrayList<Class>();
            ClassFinder.findClasses(new Visitor<Class>() {
                @Override
                public void visit(Class cl) {
                    list.add(cl);
                }
            });
            classes = list;
        }
        return classes;
    }

    /**
     * Logs the heading, then one line per key naming the class of its value, so an instance stored
     * under aliases is listed once for each key.
     */
    protected static void printMap(String message, Map<String, ? extends Object> map) {
        log.info(message);
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            log.info("    {} -> {}", entry.getKey(), entry.getValue().getClass());
        }
    }

    /**
     * True when the dotted class name starts with any allowed prefix; the first match ends the
     * loop.
     */
    private static boolean isAllowed(String path) {
        for (String nam : allowed) {
            if (path.startsWith(nam)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback through which ClassFinder hands each loaded class to its caller.
     */
    private interface Visitor<T> {

        void visit(T item);
    }

    static class ClassFinder {

        private ClassFinder() {
        }

        /**
         * The location is a directory for unpacked classes or a jar file. toURI().getPath()
         * decodes escapes such as %20, so folders with spaces resolve. A location that does not
         * exist yields no classes.
         */
        public static void findClasses(Visitor<Class> visitor) {
            try {
                File file = new File(DynamicParseElementSearcher.class
                        .getProtectionDomain()
                        .getCodeSource()
                        .getLocation()
                        .toURI()
                        .getPath());
                if (file.exists()) {
                    findClasses(file, file, true, visitor);
                }
            } catch (URISyntaxException e) {
                log.error("Class find error: code source location is not a valid URI", e);
            }
        }

        /**
         * Directories recurse into every child, jar files have their entries scanned, and single
         * class files are loaded by a name rebuilt from their path. An IOException or a missing
         * class is logged as a warning and ends only the current file: in a jar the remaining
         * entries are skipped, while sibling files continue.
         */
        private static void findClasses(File root, File file, boolean includeJars, Visitor<Class> visitor) {
            try {
                if (file.isDirectory()) {
                    for (File child : file.listFiles()) {
                        findClasses(root, child, includeJars, visitor);
                    }
                } else if (file.getName().toLowerCase().endsWith(".jar") && includeJars) {
                    JarFile jar = null;
                    try {
                        jar = new JarFile(file);
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            String name = entry.getName();
                            int extIndex = name.lastIndexOf(".class");
                            // Entries without ".class" in their name, such as directories and
                            // resources, are skipped.
                            if (extIndex > 0) {
                                // The last 6 characters, ".class", are cut off. For example,
                                // "ru/torteza/parser/factory/A.class" becomes
                                // "ru.torteza.parser.factory.A".
                                String classname = name.replace('/', '.').substring(0, name.length() - 6);
                                if (DynamicParseElementSearcher.isAllowed(classname)) {
                                    // Class.forName loads and initializes the class, so its static
                                    // initializers run during the scan.
                                    visitor.visit(Class.forName(classname));
                                }
                            }
                        }
                    } finally {
                        // The jar is closed even when loading an entry throws; a failure while
                        // closing is ignored.
                        if (jar != null) {
                            try {
                                jar.close();
                            } catch (IOException ex) {
                            }
                        }
                    }
                } else if (file.getName().toLowerCase().endsWith(".class")) {
                    // Class files in directories are loaded without the allowed-prefix check.
                    visitor.visit(createClassName(file));
                }
            } catch (IOException ioEx) {
                log.warn("Class find error: {}", ioEx.getMessage());
            } catch (ClassNotFoundException e) {
                log.warn("Class find error: {}", e.getMessage());
            }
        }

        /**
         * Loads the class for the given class file, building its name from the
         * parent directories up to ru/torteza.
         */
        private static Class createClassName(File file) throws ClassNotFoundException {
            StringBuilder sb = new StringBuilder();
            String fileName = file.getName();
            sb.append(fileName.substring(0, fileName.lastIndexOf(".class")));
            file = file.getParentFile();
            String packageFileName = "";
            // The walk goes up the parent directories and prepends each name followed by a dot. It
            // stops once "ru" has been added just before "torteza". For example,
            // .../classes/ru/torteza/parser/Foo.class gives "ru.torteza.parser.Foo".
            while (file != null) {
                // Keeping the previous name lets the loop stop only on the pair of ru directly
                // above torteza, not on a lone ru or torteza directory.
                String prevPackageFileName = packageFileName;
                packageFileName = file.getName();
                sb.insert(0, '.').insert(0, packageFileName);
                if ("torteza".equals(prevPackageFileName) && "ru".equals(packageFileName)) {
                    break;
                }
                file = file.getParentFile();
            }
            // If no ru directory sits directly above torteza, the walk prepends every ancestor up
            // to the filesystem root before loading.
            return Class.forName(sb.toString());
        }
    }
}
