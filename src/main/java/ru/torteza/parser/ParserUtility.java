/*
 * Reads feature switches from system properties: both cache flags stay on unless set to anything
 * other than "true", and each formatter flag is on only for exactly "auto".
 */
package ru.torteza.parser;

public class ParserUtility {

    private ParserUtility() {
    }

    public static boolean isUniCacheUse() {
        return "true".equals(System.getProperty("cache.uni.enable", "true"));
    }

    public static boolean isAdvCacheUse() {
        return "true".equals(System.getProperty("cache.adv.enable", "true"));
    }

    public static boolean isUniAutoFormatterUse() {
        return "auto".equals(System.getProperty("uni.formatter.default"));
    }

    public static boolean isAdvAutoFormatterUse() {
        return "auto".equals(System.getProperty("adv.formatter.default"));
    }
}
