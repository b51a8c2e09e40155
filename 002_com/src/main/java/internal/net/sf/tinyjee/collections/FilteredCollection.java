/*
 * Live filtered view over a source collection. Iteration goes through FilteredIterator with the
 * current filter, and contains, add and remove check the value with the filter before reaching the
 * source. With a filter set, size is counted by iterating, one pass over the source per call. A
 * null filter lets everything through.
 */
package internal.net.sf.tinyjee.collections;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public class FilteredCollection<E> extends AbstractCollection<E> implements Serializable, Cloneable {


  private static final long serialVersionUID = -7808355071656865175L;

  private Filter<E> filter;

  private Collection<E> source;

  public FilteredCollection(Collection<E> source) {
    this(source, null);
  }

  public FilteredCollection(Collection<E> source, Filter<E> filter) {
    Assert.assertNotNull("source", source);
    this.source = source;
    this.filter = filter;
  }

  /**
   * If the filter throws ClassCastException for a value of the wrong type, the value counts as
   * rejected, so contains on such a value returns false.
   */
  private boolean accept(Object o) {
    Filter<E> f = filter;
    try {
      return f == null || f.accept((E) o);
    } catch (ClassCastException e) {
      return false;
    }
  }

  public Filter<E> getFilter() {
    return filter;
  }

  /**
   * Takes effect on later calls; null turns filtering off.
   */
  public void setFilter(Filter<E> filter) {
    this.filter = filter;
  }

  public Iterator<E> iterator() {
    return new FilteredIterator<E>(source.iterator(), filter);
  }

  public int size() {
    // Without a filter, or with an empty source, the source size is exact; otherwise accepted
    // elements are counted one by one.
    if (filter == null || source.isEmpty()) {
      return source.size();
    } else {
      int c = 0;
      for (Iterator<E> i = iterator(); i.hasNext(); i.next()) {
        c++;
      }
      return c;
    }
  }

  @Override
  public boolean isEmpty() {
    // source.isEmpty() is checked first to skip the counting pass of size().
    return source.isEmpty() || size() == 0;
  }

  @Override
  public boolean contains(Object o) {
    return accept(o) && source.contains(o);
  }

  @Override
  public boolean add(E e) {
    return accept(e) && source.add(e);
  }

  @Override
  public void clear() {
    if (filter == null) {
      source.clear();
    } else {
      for (Iterator<E> i = iterator(); i.hasNext();) {
        i.next();
        i.remove();
      }
    }
  }

  @Override
  public boolean remove(Object o) {
    return accept(o) && source.remove(o);
  }

  @Override
  public FilteredCollection<E> clone() {
    try {
      // Shallow copy: the clone shares the same source collection and filter.
      return (FilteredCollection<E>) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FilteredCollection)) return false;

    FilteredCollection that = (FilteredCollection) o;

    // Equal only to another FilteredCollection with an equal filter and an equal source, not to
    // other collections holding the same elements.
    if (filter != null ? !filter.equals(that.filter) : that.filter != null) return false;
    if (!source.equals(that.source)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = filter != null ? filter.hashCode() : 0;
    result = 31 * result + source.hashCode();
    return result;
  }
}
