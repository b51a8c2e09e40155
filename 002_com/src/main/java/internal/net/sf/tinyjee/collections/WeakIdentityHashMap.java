/*
 * Wraps each stored key in a weak reference that hashes and compares by identity and is registered
 * with a reference queue. Every operation except entry iteration first drains that queue and
 * removes the entries whose keys the collector has cleared. Lookups build a throwaway reference
 * with no queue, which equals a stored one only while both point at the same live object. The
 * entry view hands out copies of the live entries.
 */
package internal.net.sf.tinyjee.collections;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map that compares keys by identity and holds them weakly: an entry disappears once its key is
 * no longer referenced elsewhere. Null keys are not supported. Not thread safe.
 */
public class WeakIdentityHashMap<K, V> extends AbstractMap<K, V> {

  private final Map<IdentityReference<K>, V> map = new HashMap<IdentityReference<K>, V>();
  private final ReferenceQueue<K> queue = new ReferenceQueue<K>();

  @Override
  public V get(Object key) {
    expunge();
    return map.get(new IdentityReference<Object>(key, null));
  }

  @Override
  public boolean containsKey(Object key) {
    expunge();
    return map.containsKey(new IdentityReference<Object>(key, null));
  }

  @Override
  public V put(K key, V value) {
    expunge();
    // Only stored references get the queue, so expunge only ever sees references that are map
    // keys.
    return map.put(new IdentityReference<K>(key, queue), value);
  }

  @Override
  public V remove(Object key) {
    expunge();
    return map.remove(new IdentityReference<Object>(key, null));
  }

  @Override
  public void clear() {
    // After the map is cleared, removing the queued references finds nothing; expunge then only
    // empties the queue.
    map.clear();
    expunge();
  }

  @Override
  public int size() {
    expunge();
    return map.size();
  }

  /**
   * A view of the live entries; keys collected during an iteration are skipped.
   */
  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    expunge();
    return new AbstractSet<Map.Entry<K, V>>() {
      @Override
      public Iterator<Map.Entry<K, V>> iterator() {
        final Iterator<Map.Entry<IdentityReference<K>, V>> iterator = map.entrySet().iterator();
        return new Iterator<Map.Entry<K, V>>() {
          Map.Entry<K, V> next;

          public boolean hasNext() {
            // Keys may have been collected since entrySet was called, so cleared references are
            // skipped here instead.
            while (next == null && iterator.hasNext()) {
              Map.Entry<IdentityReference<K>, V> entry = iterator.next();
              K key = entry.getKey().get();
              if (key != null) {
                next = new SimpleEntry<K, V>(key, entry.getValue());
              }
            }
            return next != null;
          }

          public Map.Entry<K, V> next() {
            if (!hasNext()) {
              throw new java.util.NoSuchElementException();
            }
            Map.Entry<K, V> entry = next;
            next = null;
            return entry;
          }
        };
      }

      @Override
      public int size() {
        return map.size();
      }
    };
  }

  private void expunge() {
    Object reference;
    // Each cleared stored reference comes out of poll once. Removing it still works because equals
    // matches a reference to itself and the hash was fixed at creation.
    while ((reference = queue.poll()) != null) {
      map.remove(reference);
    }
  }

  private static final class IdentityReference<T> extends WeakReference<T> {
    /**
     * Kept from construction because the referent may be cleared later, and a map key's hash must
     * not change.
     */
    private final int hash;

    IdentityReference(T referent, ReferenceQueue<? super T> queue) {
      super(referent, queue);
      hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
      return hash;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof IdentityReference)) {
        return false;
      }
      Object referent = get();
      // A cleared reference equals only itself, so no lookup ever matches an entry whose key is
      // gone.
      return referent != null && referent == ((IdentityReference<?>) o).get();
    }
  }
}
