/*
 * Filtered view over a Set that swaps the collection's equality for the Set contract: equal to any
 * set with the same visible elements, hashed as the sum of their hash codes.
 */
package internal.net.sf.tinyjee.collections;

import java.util.Set;

public class FilteredSet<E> extends FilteredCollection<E> implements Set<E> {

  private static final long serialVersionUID = -4806694602907662760L;

  public FilteredSet(Set<E> source) {
    super(source);
  }

  public FilteredSet(Set<E> source, Filter<E> filter) {
    super(source, filter);
  }

  /**
   * As for any set, equal to every set that holds the same visible elements.
   */
  @Override
  public boolean equals(Object o) {
    // Uses the filtered size, e.g. source {a,b,c} with a filter rejecting c equals the set {a,b}.
    return o == this || o instanceof Set && ((Set<?>) o).size() == size() && containsAll((Set<?>) o);
  }

  @Override
  public int hashCode() {
    int result = 0;
    for (E e : this) {
      result += e == null ? 0 : e.hashCode();
    }
    return result;
  }

  @Override
  public FilteredSet<E> clone() {
    return (FilteredSet<E>) super.clone();
  }
}
