/*
 * Predicate that accepts or rejects one value, used by the filtered collections.
 */
package internal.net.sf.tinyjee.collections;

public interface Filter<E> {

  boolean accept(E value);

}
