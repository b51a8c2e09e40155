/*
 * Presents sorted sets as one SortedSet. The varargs constructor copies the first source with
 * cloneSet and adds every other source into that copy, so sets ends up holding one merged set
 * ordered by the first source's comparator, and later changes to the sources are not seen.
 * Lookups, size, first/last and the range views walk the sets array. The range views either
 * delegate to one inner set or wrap the pieces in a new composite, which merges them again.
 */
package internal.net.sf.tinyjee.collections;

import internal.net.sf.tinyjee.util.Assert;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;

public class CompositeSortedSet<E> extends AbstractSet<E> implements SortedSet<E> {


  /**
   * Inner sets in ascending order; both constructors leave exactly one merged set here, so
   * index-based lookups find index 0 or nothing.
   */
  SortedSet<E>[] sets;
  Comparator<? super E> comparator;

  /**
   * At least one set is needed; an empty collection fails at sets[0] in the varargs constructor.
   */
  public CompositeSortedSet(Collection<SortedSet<E>> sets) {
    this(sets.toArray(new SortedSet[sets.size()]));
  }

  public CompositeSortedSet(SortedSet<E>... sets) {
    comparator = sets[0].comparator();
    if (comparator == null) {
      // Natural-ordering fallback that casts each element to Comparable, so comparator() is
      // non-null even for naturally ordered sources.
      comparator = new Comparator<E>() {
        public int compare(E o1, E o2) {
          return ((Comparable<E>) o1).compareTo(o2);
        }
      };
    }
    // Merging into a copy leaves the caller's sets untouched; elements equal under the comparator
    // collapse, e.g. {1,3} and {3,5} give {1,3,5}.
    SortedSet<E> first = cloneSet(sets[0]);
    for (int i = 1; i < sets.length; i++) {
      first.addAll(sets[i]);
    }
    this.sets = new SortedSet[]{first};
  }

  /**
   * Every input set must be non-empty, since first() and last() throw on empty sets. Example:
   * {3,4,6} and {1,3,5} sort to {1,3,5},{3,4,6}; the lower one is cut to its part below 3, giving
   * {1}, and 5 is added to a copy of the upper one, giving {1} and {3,4,5,6}.
   */
  SortedSet<E>[] normalizeSets(SortedSet<E>[] sets) {
    sortSets(sets);
    List<SortedSet<E>> normalizedSets = new ArrayList<SortedSet<E>>(sets.length);
    normalizedSets.add(sets[0]);
    E maxValue = sets[0].last();
    // let's remove duplicated sets
    for (int i = 1; i < sets.length; i++) {
      // A result above -1 means at least zero: a set is kept only when its last element is not
      // below the largest last element kept so far.
      if (comparator.compare(sets[i].last(), maxValue) > -1) {
        normalizedSets.add(sets[i]);
        maxValue = sets[i].last();
      }
    }
    // let's remove any duplicate elements
    for (int i = normalizedSets.size() - 1; i > 0; i--) {
      SortedSet<E> greater = normalizedSets.get(i);
      SortedSet<E> lower = normalizedSets.get(i - 1);
      if (lower.contains(greater.first())) {
        // Only the list entry is replaced; the local lower still names the untrimmed set that the
        // tailSet loop below reads.
        normalizedSets.set(i - 1, lower.headSet(greater.first()));
        boolean cloned = false;
        for (E e : lower.tailSet(greater.first())) {
          if (!greater.contains(e)) {
            if (!cloned) {
              greater = cloneSet(greater);
              cloned = true;
            }
            greater.add(e);
          }
        }
        if (cloned) {
          normalizedSets.set(i, greater);
        }
      }
    }
    // let's remove any empty sets
    for (Iterator<SortedSet<E>> i = normalizedSets.iterator(); i.hasNext();) {
      if (i.next().isEmpty()) {
        i.remove();
      }
    }

    return normalizedSets.toArray(new SortedSet[normalizedSets.size()]);
  }

  void sortSets(SortedSet<E>[] sets) {
    Arrays.sort(sets, new Comparator<SortedSet<E>>() {
      public int compare(SortedSet<E> o1, SortedSet<E> o2) {
        return comparator.compare(o1.first(), o2.first());
      }
    });
  }

  /**
   * Both constructors taking a SortedSet keep that set's ordering; the copy is a separate set, so
   * the source is never written.
   */
  SortedSet<E> cloneSet(SortedSet<E> source) {
    if (source instanceof ConcurrentSkipListSet) {
      return new ConcurrentSkipListSet<E>(source);
    } else {
      return new TreeSet<E>(source);
    }
  }

  @Override
  public boolean contains(Object o) {
    for (int i = sets.length - 1; i >= 0; i--) {
      if (sets[i].contains(o)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Iterator<E> iterator() {
    return new CompositeIterator<E>(sets);
  }

  @Override
  public int size() {
    // Summing counts each element once only while the inner sets are disjoint, as the single
    // merged set is.
    int size = 0;
    for (int i = sets.length - 1; i >= 0; i--) {
      size += sets[i].size();
    }
    return size;
  }

  public Comparator<? super E> comparator() {
    return comparator;
  }

  /**
   * Returns the index (highest first) of the sub set the given element is contained in.
   *
   * @param element the element to find
   * @return the index of the sub set the element is contained in or -1 if the element can't be found in a subset
   */
  private int findSet(E element) {
    for (int i = sets.length - 1; i >= 0; i--) {
      if (sets[i].contains(element)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Both bounds must be elements of this set, or IllegalArgumentException is thrown; when both lie
   * in one inner set the result is that set's backed view, so changes through it reach this
   * composite.
   */
  public SortedSet<E> subSet(E fromElement, E toElement) {
    int fromIdx = findSet(fromElement);
    int toIdx = findSet(toElement);

    if (fromIdx == -1 || toIdx == -1) {
      throw new IllegalArgumentException("The from or to element is not contained in this set.");
    }

    Assert.assertGreaterOrEqualThan("toElement", toIdx, "fromElement", fromIdx);

    if (fromIdx == toIdx) {
      return sets[fromIdx].subSet(fromElement, toElement);
    } else {
      // Sets between the two holding sets are taken whole; the new composite merges the pieces
      // into a fresh copy, so this branch returns a copy, not a view.
      List<SortedSet<E>> sets = new ArrayList<SortedSet<E>>(toIdx - fromIdx);
      sets.add(this.sets[fromIdx].tailSet(fromElement));
      for (int i = fromIdx + 1; i < toIdx; i++) {
        sets.add(this.sets[i]);
      }
      sets.add(this.sets[toIdx].headSet(toElement));
      return new CompositeSortedSet<E>(sets);
    }
  }

  public SortedSet<E> tailSet(E fromElement) {
    int idx = findSet(fromElement);
    if (idx == -1) {
      throw new IllegalArgumentException("The give element is not contained in this set.");
    } else if (idx == sets.length - 1) {
      return sets[idx].tailSet(fromElement);
    }
    List<SortedSet<E>> sets = new ArrayList<SortedSet<E>>(this.sets.length - idx);
    sets.add(this.sets[idx].tailSet(fromElement));
    for (int i = idx + 1; i < this.sets.length; i++) {
      sets.add(this.sets[i]);
    }
    return new CompositeSortedSet<E>(sets);
  }

  public SortedSet<E> headSet(E toElement) {
    int idx = findSet(toElement);
    if (idx == -1) {
      throw new IllegalArgumentException("The give element is not contained in this set.");
    } else if (idx == sets.length - 1) {
      return sets[idx].headSet(toElement);
    }
    // Sets below the holding set are taken whole; headSet leaves toElement itself out.
    List<SortedSet<E>> sets = new ArrayList<SortedSet<E>>(idx);
    for (int i = 0; i < idx; i++) {
      sets.add(this.sets[i]);
    }
    sets.add(this.sets[idx].headSet(toElement));
    return new CompositeSortedSet<E>(sets);
  }

  /**
   * On an empty merged set this throws NoSuchElementException from the inner set.
   */
  public E first() {
    return sets[0].first();
  }

  public E last() {
    return sets[sets.length - 1].last();
  }
}
