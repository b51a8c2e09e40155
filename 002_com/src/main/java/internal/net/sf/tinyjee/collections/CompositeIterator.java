/*
 * Walks an array of sorted sets in array order, opening each set's iterator only when the previous
 * one is used up; the sets are read in place, and remove is not supported.
 */
package internal.net.sf.tinyjee.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;

/**
 * Iterates the given sets one after the other.
 */
public class CompositeIterator<E> implements Iterator<E> {

  private final SortedSet<E>[] sets;
  private int index;
  private Iterator<E> current;

  public CompositeIterator(SortedSet<E>[] sets) {
    this.sets = sets;
  }

  public boolean hasNext() {
    // Loops past empty sets; for example sets {a}, {}, {b} yield a and then b.
    while (current == null || !current.hasNext()) {
      if (index >= sets.length) {
        return false;
      }
      current = sets[index++].iterator();
    }
    return true;
  }

  public E next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return current.next();
  }
}
