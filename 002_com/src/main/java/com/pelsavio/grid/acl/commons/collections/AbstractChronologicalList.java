package com.pelsavio.grid.acl.commons.collections;

import java.util.AbstractList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Implements an abstract chronological list. It is assumed that for any 2 adjacent list elements,
 * <tt>List.get(i).timeRangePerElement == List.get(j).timeRangePerElement</tt>
 * if <tt>i<=(size()-1)</tt> and <tt>j<=(size()-1)</tt> are within the list boundaries.
 * <p/>
 * The list provides always a valid element as long as <tt>getCurrent()</tt> has been called at least once and that the
 * list has not been altered via <tt>add(...)</tt> or <tt>remove(...)</tt>.
 * <p/>
 * A typical use case is a list tracking statistics over the last x minutes, hours, days or any other time period.
 *
 */
public abstract class AbstractChronologicalList<E> extends AbstractList<E> {
    /**
     * The internal list elements
     */
    private final Object[] elements;
    /**
     * The timestamp snapshots matching the internal list elements
     */
    private final long[] timeSnapshots;

    /**
     * The timeframe that each list element spans
     */
    protected final long timeRangePerElement;
    /**
     * The total time range that the list spans
     */
    protected final long totalTimeRange;
    /**
     * The index of the current element
     */
    int currentIndex = -1;

    /**
     * Each slot spans timeRangePerElement, converted to milliseconds, and the whole list spans
     * elementCount slots. Slots hold nothing until getCurrent first reaches them.
     */
    protected AbstractChronologicalList(int elementCount, long timeRangePerElement, TimeUnit unit) {
        if (unit == null) {
            // A null unit means the range is given in milliseconds.
            unit = TimeUnit.MILLISECONDS;
        }
        this.timeRangePerElement = unit.toMillis(timeRangePerElement);
        // If elementCount or the range is 0, this is 0, and getCurrent then fails with division by
        // zero.
        this.totalTimeRange = this.timeRangePerElement * elementCount;
        this.elements = new Object[elementCount];
        this.timeSnapshots = new long[elementCount];
    }

    /**
     * Implement this method to construct a new list element matching the specified timestamp.
     *
     * @param time the timestamp that you want to create this element for
     * @return an object of the generic list type {@code <E>}
     */
    protected abstract E createElement(long time);

    /**
     * Called when an element is about to be replaced due to actual time passing.
     *
     * @param toBeForgotten the element that the list no longer wants to hold onto.
     */
    protected void forgettingElement(E toBeForgotten) {

    }

    /**
     * @return the timestamp of the list element at position 0.
     */
    public Date getLowerBound() {
        // A slot that has never been filled still has snapshot 0, so this can report the epoch.
        return new Date(timeSnapshots[indexOf(0)]);
    }

    /**
     * @return the timestamp of the list element at position size()-1. Will return no timestamp later than the current
     *         system time.
     */
    public Date getUpperBound() {
        // This is the end of the current slot's range, capped at now because that range has not
        // ended yet.
        return new Date(Math.min(System.currentTimeMillis(),
                timeSnapshots[indexOf(elements.length - 1)] + timeRangePerElement));
    }

    /**
     * Retrieve the current cached list object. Items might be new and others may move along.
     *
     * @return an item for the current moment.
     */
    public E getCurrent() {
        return getCurrent(System.currentTimeMillis());
    }

    /**
     * Retrieve the current cached list object mapped for a certain timestamp. Items might be new and others may move
     * along.
     *
     * @return an item for the current moment.
     */
    public E getCurrent(long time) {
        // figure out which index element this will be according to the time passed
        // current impl always returns lowest index for timestamp 0
        final long r = time % this.totalTimeRange;
        // This picks the slot from the time's position within one cycle. For example, 4 slots of
        // 1000 ms make a 4000 ms cycle, so time 9500 gives r 1500 and slot 1. The clamp puts
        // negative times into slot 0.
        final int idx = Math.max(0, Math.min(this.elements.length - 1, (int) (r / this.timeRangePerElement)));
        // While the time stays in the same slot, the cached element is returned unchanged.
        if (idx != this.currentIndex) {
            int from = this.currentIndex;
            // wrap around to the right by flipping the index over all the way
            // back to the left e.g. size()+1 will equal 0, size()+3 will be 2 etc....
            final int to = idx > this.currentIndex ? idx : this.elements.length + idx;
            // Each slot stepped over gets a fresh element. Its timestamp counts back from time in
            // whole slot ranges, so the target slot gets time itself.
            while (from < to) {
                from++;  // get back to ground zero at begin of first loop
                // calc back to find our time snapshot
                final long ts = time - ((to - from) * this.timeRangePerElement);
                // wrap around from the left going to the right
                // indexes size()-1+1 will get value 0, size() will get 1...
                final int i = from >= this.elements.length ? from - this.elements.length : from;
                // A slot is null only if it was never filled, so forgettingElement only sees
                // elements that createElement made.
                if (this.elements[i] != null) {
                    // hooray! this object is passing away
                    forgettingElement((E) this.elements[i]);
                }
                // put a fresh new object into the list
                this.elements[i] = createElement(ts);
                this.timeSnapshots[i] = ts;
            }
            this.currentIndex = idx;
        }
        return (E) this.elements[idx];
    }

    @Override
    public E get(int index) {
        return (E) this.elements[indexOf(index)];
    }

    @Override
    public int size() {
        return this.elements.length;
    }

    /**
     * This maps a list position to an array slot. Position size()-1 is the current slot, and lower
     * positions walk backwards with wraparound. For example, with 4 slots and current slot 1,
     * position 3 maps to 1 and position 0 maps to 2.
     */
    private int indexOf(int index) {
        // No slot is current until getCurrent has run, so every positional read fails before then.
        if (this.currentIndex == -1) {
            throw new IllegalStateException(
                    "This list is empty. Call getCurrent() at least once before using this method.");
        }
        int idx = this.currentIndex - (this.elements.length - (index) - 1);
        if (idx < 0) {
            idx += this.elements.length;
        }
        return idx;
    }


}
