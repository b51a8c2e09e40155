/*
 * Presents the keys of a wrapped map as a collection: iteration, size, membership, removal and
 * clearing go straight to the map, so changes show in both places, while subclasses decide how add
 * turns a key into an entry.
 */
package com.pelsavio.grid.acl.commons.collections;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractMapKeyCollection<K> extends AbstractCollection<K> {
    protected final Map<K, ?> wrappedMap;

    protected AbstractMapKeyCollection(Map<K, ?> wrappedMap) {
        this.wrappedMap = wrappedMap;
    }

    @Override
    public Iterator<K> iterator() {
        return this.wrappedMap.keySet().iterator();
    }

    @Override
    public int size() {
        return this.wrappedMap.size();
    }

    @Override
    public boolean contains(Object o) {
        return this.wrappedMap.containsKey(o);
    }

    @Override
    public boolean remove(Object o) {
        // Checked before removing because the map's remove returns the old value, which may be
        // null even when the key was present.
        final boolean contained = this.wrappedMap.containsKey(o);
        this.wrappedMap.remove(o);
        return contained;
    }

    @Override
    public abstract boolean add(K element);

    @Override
    public void clear() {
        this.wrappedMap.clear();
    }
}
