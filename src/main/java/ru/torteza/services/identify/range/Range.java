/*
 * An immutable inclusive interval of non-negative numbers, tagged with a service code. A single
 * number is a range whose begin equals its end, and containment between ranges drives the lookup
 * comparator.
 */
package ru.torteza.services.identify.range;

class Range {
    private final int begin;
    private final int end;
    private final short service;

    public Range(int begin, int end, short service) {
        // Zero is accepted and only negative values are rejected; begin may equal end but must not
        // exceed it.
        if (begin < 0 || end < 0 || service < 0) {
            throw new IllegalArgumentException("Parameters must be positive");
        }
        if (begin > end) {
            throw new IllegalArgumentException("Begin must be ");
        }
        this.begin = begin;
        this.end = end;
        this.service = service;
    }

    public boolean isNumber() {
        return begin == end;
    }

    /**
     * Containment is inclusive: [100,199] includes [150,150] and also [100,199] itself.
     */
    public boolean include(Range oth) {
        return begin <= oth.begin && end >= oth.getEnd();
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

    public short getService() {
        return service;
    }

    @Override
    public String toString() {
        return "Range{" +
                "begin=" + begin +
                ", end=" + end +
                ", service=" + service +
                '}';
    }
}
