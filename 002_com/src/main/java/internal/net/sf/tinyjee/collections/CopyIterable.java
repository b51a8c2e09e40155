/*
 * Iterates over a snapshot of a source Iterable: each iterator() call copies the elements first,
 * so changes to the source while looping don't disturb the iteration. The iterator's remove is
 * passed to the source by equality, and only when the source is a Collection.
 */
package internal.net.sf.tinyjee.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CopyIterable<E> implements Iterable<E>, Serializable {


  private static final long serialVersionUID = -8614574199419015797L;

  private Iterable<E> source;

  public CopyIterable(Iterable<E> source) {
    this.source = source;
  }

  @SuppressWarnings("unchecked")
  public Iterator<E> iterator() {
    // Collections are snapshot through toArray; other iterables are copied element by element.
    if (source instanceof Collection) {
      Collection<E> c = (Collection<E>) source;
      return new Iter((Iterator<E>) Arrays.asList(c.toArray()).iterator());
    }
    List<E> c = new ArrayList<E>();
    for (E e : source) {
      c.add(e);
    }
    return new Iter(c.iterator());
  }


  private class Iter implements Iterator<E> {

    E current;

    Iterator<E> sourceIterator;

    private Iter(Iterator<E> sourceIterator) {
      this.sourceIterator = sourceIterator;
    }

    public boolean hasNext() {
      return sourceIterator.hasNext();
    }

    public E next() {
      return current = sourceIterator.next();
    }

    @SuppressWarnings("unchecked")
    public void remove() {
      // current is null before next() and after a successful remove, so a second remove throws; a
      // null element also makes remove throw.
      if (current == null) {
        throw new IllegalStateException();
      } else if (source instanceof Collection) {
        if (((Collection<E>) source).remove(current)) {
          current = null;
        }
      }
    }
  }
}
