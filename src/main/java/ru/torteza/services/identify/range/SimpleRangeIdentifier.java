/*
 * Stores the loaded records as three parallel arrays, so begin[i], end[i] and prov[i] together
 * describe one range. A number is resolved by a binary search over the begin values, followed by a
 * check of the end of the neighbouring range. Lookups return -1 until onSuccess has run and again
 * after onError.
 */
package ru.torteza.services.identify.range;

import java.io.File;
import java.util.Arrays;

class SimpleRangeIdentifier extends BaseRangeIdentifier {
    private int[] begin;
    private int[] end;
    private short prov[];

    private boolean loaded = false;

    public SimpleRangeIdentifier(File dir) {
        super(dir);
    }

    @Override
    protected void onHeader(int count) {
        begin = new int[count];
        end = new int[count];
        prov = new short[count];
    }

    @Override
    protected void onRecord(int index, String b, String e, short operator) {
        begin[index] = Integer.parseInt(b);
        end[index] = Integer.parseInt(e);
        prov[index] = operator;
    }

    @Override
    protected void onError() {
        // Clearing loaded and begin makes getOperator answer -1 after a failed load, even after an
        // earlier successful one.
        end = null;
        begin = null;
        loaded = false;
    }

    @Override
    protected void onSuccess() {
        loaded = true;
    }

    @Override
    public short getOperator(String number) {
        // -1 stays the answer when nothing is loaded or no range covers the number.
        short s = -1;
        if (loaded && begin != null) {
            int num = Integer.parseInt(number);
            // Requires begin to be sorted ascending; an exact hit on a range start returns that
            // range's code at once.
            int index = Arrays.binarySearch(begin, num);
            if (index >= 0) {
                s = prov[index];
            } else {
                // Turns the negative search result into the insertion point, the first index whose
                // begin exceeds num; with begins [100,200,300] and num 250 it is 2.
                index = -index - 1;
                if (index < begin.length) {
                    if (begin[index] > num) {
                        // Walks back to the nearest range starting below num and accepts it only
                        // if its end covers num; for 250 that is index 1, [200,299]. With
                        // insertion point 0, for example num 50, the loop does not run and -1
                        // stays.
                        for (int i = index - 1; i >= 0; i--) {
                            if (begin[i] < num) {
                                if (end[i] >= num) {
                                    s = prov[i];
                                }
                                break;
                            }
                        }
                    } else {
                        for (int i = index; i < begin.length; i++) {
                            if (end[i] >= num) {
                                if (begin[i] < num) {
                                    s = prov[i];
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // Here num lies beyond every begin, so only the last range can hold it; with
                    // the last range [300,399], num 350 matches and 450 gives -1.
                    if(begin[begin.length-1] < num && end[begin.length - 1] >= num) {
                        s = prov[begin.length - 1];
                    }
                }
            }
        }
        return s;
    }
}
