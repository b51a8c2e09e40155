package internal.net.sf.tinyjee.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the elements of source that the filter accepts; a null filter accepts everything.
 * remove goes through to source and is only allowed directly after next.
 */
public class FilteredIterator<E> implements Iterator<E> {

  private final Iterator<E> source;
  private final Filter<E> filter;
  private E next;
  private boolean hasNext;
  private boolean canRemove;

  public FilteredIterator(Iterator<E> source, Filter<E> filter) {
    this.source = source;
    this.filter = filter;
  }

  public boolean hasNext() {
    while (!hasNext && source.hasNext()) {
      E value = source.next();
      canRemove = false;
      if (filter == null || filter.accept(value)) {
        next = value;
        hasNext = true;
      }
    }
    return hasNext;
  }

  public E next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    hasNext = false;
    canRemove = true;
    E value = next;
    next = null;
    return value;
  }

  public void remove() {
    if (!canRemove) {
      throw new IllegalStateException();
    }
    source.remove();
    canRemove = false;
  }
}
