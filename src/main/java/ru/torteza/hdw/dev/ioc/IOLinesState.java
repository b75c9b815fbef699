/*
 * Wraps an ordered list of line states, one entry per line, indexed from zero.
 */
package ru.torteza.hdw.dev.ioc;

import java.util.Iterator;
import java.util.List;

public class IOLinesState implements Iterable<LineState> {
    private final List<LineState> statusList;

    public IOLinesState( List<LineState> statusList ) {
        this.statusList = statusList;
    }

    public int getSize( ) {
        return statusList.size();
    }

    public LineState getLineState( int line ) {
        // Out-of-range lines give STATUS_UNDEFINED instead of an exception. For example, with
        // three lines, both index 3 and index -1 return it.
        return line >= 0 && line < statusList.size() ? statusList.get( line ) : LineState.STATUS_UNDEFINED;
    }

    @Override
    public Iterator<LineState> iterator() {
        return statusList.iterator() ;
    }
}
