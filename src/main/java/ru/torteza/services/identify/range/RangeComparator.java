/*
 * Orders ranges by begin, but treats a single number lying inside a range as equal to that range,
 * so a binary search with a point key stops on the range that contains it.
 */
package ru.torteza.services.identify.range;

import java.io.Serializable;
import java.util.Comparator;

class RangeComparator implements Comparator<Range>, Serializable {
    public static final long serialVersionUID = 0;

    @Override
    public int compare(Range o1, Range o2) {
        // For example, key 150 against [100,199] gives 0, and against [200,299] gives -50; begins
        // are never negative, so the subtraction cannot overflow.
        return o1.isNumber() && o2.include(o1) || o2.isNumber() && o1.include(o2) ? 0 : o1.getBegin() - o2.getBegin();
    }
}
