/*
 * Collects feature bits by OR-ing them into one int, which starts at zero, and getFeatures returns
 * the combined set.
 */
package ru.torteza.parser.adv.v2;

public class ParserContext {
    private int features;

    public void addFeature(int feature) {
        features |= feature;
    }

    public int getFeatures() {
        return features;
    }

    @Override
    public String toString() {
        return "ParserContext{" +
                "features=" + features +
                '}';
    }
}
