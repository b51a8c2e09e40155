/*
 * Presents a wrapped map's values as a collection whose keys are derived from each value by
 * createKeyForValue, so membership and removal are key lookups rather than scans of the values.
 * Adding stores the value under its derived key, so two values yielding the same key replace one
 * another, and every change writes through to the map.
 */
package com.pelsavio.grid.acl.commons.collections;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractMapValueCollection<K, V> extends AbstractCollection<V> {
    protected final Map<K, V> wrappedMap;

    protected AbstractMapValueCollection(Map<K, V> wrappedMap) {
        this.wrappedMap = wrappedMap;
    }

    protected abstract K createKeyForValue(V value);

    @Override
    public Iterator<V> iterator() {
        return this.wrappedMap.values().iterator();
    }

    @Override
    public int size() {
        return this.wrappedMap.size();
    }

    @Override
    public boolean contains(Object o) {
        try {
            // The cast is unchecked, so an argument that is not a V only fails when
            // createKeyForValue uses it; that failure counts as not contained.
            final K key = createKeyForValue((V) o);
            return wrappedMap.containsKey(key);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public boolean remove(Object o) {
        try {
            final K key = createKeyForValue((V) o);
            final boolean contained = this.wrappedMap.containsKey(key);
            if (!contained) {
                return false;
            }
            this.wrappedMap.remove(key);
            return true;
        } catch (ClassCastException e) {
            return false;
        }
    }

    public void replaceWith(Collection<V> other) {
        // Returning early on self matters because clear would otherwise empty the source before
        // addAll reads it; a null argument just empties the collection.
        if (other == this) {
            return;
        }
        clear();
        if (other != null) {
            addAll(other);
        }

    }

    @Override
    public boolean add(V value) {
        // Returns false only when an equal value was already stored under the same key; the put
        // has replaced it either way.
        final V existing = this.wrappedMap.put(createKeyForValue(value), value);
        return existing == null || !existing.equals(value);
    }

    @Override
    public void clear() {
        this.wrappedMap.clear();
    }
}
