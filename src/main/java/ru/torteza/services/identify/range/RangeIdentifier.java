/*
 * Keeps the loaded records as an array of Range objects and resolves a number by binary search
 * with RangeComparator, returning the matching service code or -1. The loaded flag is set only by
 * onSuccess and is cleared together with the array on error.
 */
package ru.torteza.services.identify.range;

import java.io.File;
import java.util.Arrays;

class RangeIdentifier extends BaseRangeIdentifier {
    private boolean loaded;

    private Range[] ranges;

    public RangeIdentifier(File dir) {
        super(dir);
    }

    @Override
    protected void onHeader(int count) {
        ranges = new Range[count];
    }

    @Override
    protected void onRecord(int index, String begin, String end, short operator) {
        ranges[index] = new Range(Integer.parseInt(begin), Integer.parseInt(end), operator);
    }

    @Override
    protected void onError() {
        // Clearing both the array and the flag makes getOperator return -1 after a failed reload,
        // even if an earlier load had succeeded.
        ranges = null;
        loaded = false;
    }

    @Override
    protected void onSuccess() {
        loaded = true;
    }

    @Override
    public short getOperator(String number) {
        if (loaded && ranges != null) {
            int num = Integer.parseInt(number);
            // The point range [num,num] matches whichever stored range contains it; the search
            // needs the file's records in ascending begin order. Only begin and end of the key
            // take part in the comparison.
            int index = Arrays.binarySearch(ranges, new Range(num, num, (short) 0), new RangeComparator());
            if (index >= 0) {
                return ranges[index].getService();
            }
        }
        return -1;
    }

}
