/*
 * Finds parser classes at run time. Each method takes the class list from the inherited getClasses
 * and keeps the classes that carry the matching annotation. It creates one instance of each
 * through its no-argument constructor and maps the annotation name to that instance. The three
 * methods differ only in annotation and parser type. Every call rescans and builds new instances,
 * and each map is passed to printMap before it is returned.
 */
package ru.torteza.parser.uni.v2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.torteza.parser.DynamicParseElementSearcher;
import ru.torteza.parser.FormElementAnnotation;
import ru.torteza.parser.FormFieldAnnotation;
import ru.torteza.parser.FormScreenAnnotation;

public class DynamicElementSearcherEngine extends DynamicParseElementSearcher {

    private static final Logger log = LoggerFactory.getLogger("pay");


    public static Map<String, FormScreenParser> getAllFormScreens()  {

        List<Class> l = getClasses();

        Map<String, FormScreenParser> map = new HashMap<String, FormScreenParser>();

        for (Class<?> cl : l) {
            if (cl.isAnnotationPresent(FormScreenAnnotation.class)) {
                try {
                    FormScreenAnnotation annotation = cl.getAnnotation(FormScreenAnnotation.class);
                    FormScreenParser ps = (FormScreenParser) cl.newInstance();
                    // Two classes with the same annotation name overwrite each other in the
                    // HashMap, so the one iterated last wins.
                    map.put(annotation.name(), ps);
                } catch (Exception ex) {
                    log.warn("ElementSearcher.getAllFormScreens", ex);
                }
            }
        }
        printMap("Form screen map: ", map);
        return map;
    }


    public static Map<String, FormFieldParser> getAllFormFields() {

        List<Class> l = getClasses();

        Map<String, FormFieldParser> map = new HashMap<String, FormFieldParser>();

        for (Class<?> cl : l) {
            if (cl.isAnnotationPresent(FormFieldAnnotation.class)) {
                try {
                    FormFieldAnnotation annotation = cl.getAnnotation(FormFieldAnnotation.class);
                    FormFieldParser ps = (FormFieldParser) cl.newInstance();
                    // As with screens, a repeated field name replaces the parser stored earlier.
                    map.put(annotation.name(), ps);
                } catch (Exception ex) {
                    log.warn("ElementSearcher.getAllFormFields", ex);
                }
            }
        }
        printMap("Form field map: ", map);
        return map;
    }



    public static Map<String, FormElementParser> getAllFormElements() {

        List<Class> l = getClasses();

        Map<String, FormElementParser> map = new HashMap<String, FormElementParser>();

        for (Class<?> cl : l) {
            if (cl.isAnnotationPresent(FormElementAnnotation.class)) {
                try {
                    FormElementAnnotation annotation = cl.getAnnotation(FormElementAnnotation.class);
                    FormElementParser ps = (FormElementParser) cl.newInstance();
                    map.put(annotation.name(), ps);
                } catch (Exception ex) {
                    log.warn("ElementSearcher.getAllFormElements", ex);
                }
            }
        }

        printMap("Form element map: ", map);
        return map;
    }

  }
