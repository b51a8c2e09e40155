/*
 * LinkedList that drops values its filter rejects on the insert methods it overrides: add, add at
 * index, addFirst, addLast, set and both addAll forms. A rejected value is ignored without an
 * exception. The filter is required and applies from the first element.
 */
package internal.net.sf.tinyjee.collections;

import internal.net.sf.tinyjee.util.Assert;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class FilteredList<E> extends LinkedList<E> {


  private static final long serialVersionUID = 3864428414010140551L;

  private static final String PARAM_FILTER = "filter";

  private Filter<E> filter;

  public FilteredList(Filter<E> filter) {
    // The cast picks the Iterator constructor; a null source gives an empty list.
    this((Iterator<E>) null, filter);
  }

  public FilteredList(Iterable<E> source, Filter<E> filter) {
    this(source.iterator(), filter);
  }

  public FilteredList(Iterator<E> source, Filter<E> filter) {
    // The filter must be set before the adds below, since add consults it.
    Assert.assertNotNull(PARAM_FILTER, filter);
    this.filter = filter;
    if (source != null) {
      for (; source.hasNext();) {
        add(source.next());
      }
    }
  }

  @Override
  public void addFirst(E e) {
    if (filter.accept(e)) {
      super.addFirst(e);
    }
  }

  @Override
  public void addLast(E e) {
    if (filter.accept(e)) {
      super.addLast(e);
    }
  }

  @Override
  public boolean add(E e) {
    return filter.accept(e) && super.add(e);
  }

  @Override
  public boolean addAll(Collection<? extends E> c) {
    // Wrapping c in a FilteredCollection with the same filter means the list receives the
    // wrapper's filtered elements.
    return super.addAll(new FilteredCollection(c, filter));
  }

  @Override
  public boolean addAll(int index, Collection<? extends E> c) {
    return super.addAll(index, new FilteredCollection(c, filter));
  }

  @Override
  public E set(int index, E element) {
    // A rejected element leaves the slot unchanged and returns null instead of the old element.
    if (!(filter.accept(element))) {
      return null;
    } else {
      return super.set(index, element);
    }
  }

  @Override
  public void add(int index, E element) {
    if (filter.accept(element)) {
      super.add(index, element);
    }
  }
}
