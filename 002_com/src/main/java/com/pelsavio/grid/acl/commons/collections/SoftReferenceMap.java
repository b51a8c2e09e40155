/*
 * Wraps a concurrent map whose keys and values are soft references, so the garbage collector may
 * clear entries held only here. Each call wraps the caller's key in a fresh KeyReference, whose
 * equals and hashCode follow the referent, so lookups match stored keys by value; returned values
 * are unwrapped, and a cleared value reads back as null. size and isEmpty count the delegate's
 * entries as they stand, while entrySet copies only entries whose key is still reachable.
 */
package com.pelsavio.grid.acl.commons.collections;

import internal.net.sf.tinyjee.concurrent.ConcurrentLRUMap;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

/**
 * A concurrent map that holds its keys and values through soft references, so that the garbage collector may
 * reclaim them when memory runs low.
 * <p/>
 * Entries whose key has been reclaimed are left out of {@link #entrySet()}.
 *
 */
public class SoftReferenceMap<K, V> extends AbstractMap<K, V> implements ConcurrentMap<K, V> {


    ConcurrentMap<KeyReference<K>, SoftReference<V>> delegate;


    /**
     * Soft reference to a key that compares and hashes by its referent; two references whose
     * referents are both cleared are equal and hash to 0.
     */
    public static class KeyReference<E> extends SoftReference<E> {
        public KeyReference(E element) {
            super(element);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof KeyReference)) {
                return false;
            }
            final E element = get();
            final E thatElement = ((KeyReference<E>) obj).get();
            return element != null ? element.equals(thatElement) : thatElement == null;
        }

        @Override
        public int hashCode() {
            E element = get();
            return element != null ? element.hashCode() : 0;
        }
    }

    /**
     * Creates a new map backed by a ConcurrentLRUMap with a capacity of 256 entries.
     */
    public SoftReferenceMap() {
        // The capacity of 256 is passed to ConcurrentLRUMap, which decides what happens once it is
        // reached.
        this(new ConcurrentLRUMap<KeyReference<K>, SoftReference<V>>(256));
    }

    public SoftReferenceMap(ConcurrentMap<KeyReference<K>, SoftReference<V>> map) {
        this.delegate = map;
    }


    @Override
    public V get(Object key) {
        final SoftReference<V> s = delegate.get(new KeyReference<K>((K) key));
        // Null both when no entry exists and when the stored soft value has been cleared.
        return s == null ? null : s.get();
    }

    @Override
    public V put(K key, V value) {
        SoftReference<V> put = delegate.put(new KeyReference<K>(key), new SoftReference<V>(value));
        return put == null ? null : put.get();
    }

    @Override
    public V putIfAbsent(K key, V value) {
        SoftReference<V> ref = delegate.putIfAbsent(new KeyReference<K>(key), new SoftReference<V>(value));
        return ref == null ? null : ref.get();
    }

    @Override
    public V remove(Object key) {
        SoftReference<V> remove = delegate.remove(new KeyReference(key));
        return remove == null ? null : remove.get();
    }

    @Override
    public boolean remove(Object key, Object value) {
        // soft references compare by identity, so match the referent and remove the stored reference itself
        final KeyReference<K> keyReference = new KeyReference<K>((K) key);
        final SoftReference<V> current = delegate.get(keyReference);
        // A null value never matches, and a cleared referent never matches either, since
        // value.equals(null) is false.
        if (current == null || value == null || !value.equals(current.get())) {
            return false;
        }
        // Passing the exact reference read above makes the removal fail if another thread replaced
        // the entry in between.
        return delegate.remove(keyReference, current);
    }

    @Override
    public boolean replace(K key, V oldValue, V newValue) {
        // soft references compare by identity, so match the referent and replace the stored reference itself
        final KeyReference<K> keyReference = new KeyReference<K>(key);
        final SoftReference<V> current = delegate.get(keyReference);
        if (current == null || oldValue == null || !oldValue.equals(current.get())) {
            return false;
        }
        // Conditional on the exact reference read above, so a concurrent change between the get
        // and this call makes it return false.
        return delegate.replace(keyReference, current, new SoftReference<V>(newValue));
    }

    @Override
    public V replace(K key, V value) {
        SoftReference<V> ref = delegate.replace(new KeyReference(key), new SoftReference(value));
        return ref == null ? null : ref.get();
    }

    @Override
    public boolean containsKey(Object key) {
        return delegate.containsKey(new KeyReference<K>((K) key));
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public int size() {
        return delegate.size();
    }


    @Override
    public Set<Entry<K, V>> entrySet() {
        Set<Entry<K, V>> entries = new HashSet<Entry<K, V>>(delegate.size());
        for (Entry<KeyReference<K>, SoftReference<V>> entry : delegate.entrySet()) {
            // The result is a snapshot that does not write back. An entry whose key is cleared is
            // skipped, but one whose value alone is cleared is kept with a null value.
            K key = entry.getKey().get();
            V value = entry.getValue().get();
            if (key != null) {
                entries.add(new SimpleEntry<K, V>(key, value));
            }
        }
        return entries;
    }
}
