package com.pelsavio.grid.acl.commons.collections;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Groups equal elements: each element added is appended to the list of its key, the first equal
 * element added, so the list size tells how often it came.
 * <p>
 * Adding to the {@link #keySet() key set} is the same as {@link #add(Object)}, so a collection can be
 * drained into it.
 */
public class ReducingMap<T> extends HashMap<T, List<T>> {
    private static final long serialVersionUID = -6390858880838018735L;

    /**
     * @return <code>true</code> if the element is the first of its kind
     */
    public boolean add(T element) {
        List<T> elements = get(element);
        boolean isNew = elements == null;
        if (isNew) {
            elements = new ArrayList<T>();
            put(element, elements);
        }
        elements.add(element);
        return isNew;
    }

    @Override
    public Set<T> keySet() {
        final Set<T> keys = super.keySet();
        return new AbstractSet<T>() {
            @Override
            public Iterator<T> iterator() {
                return keys.iterator();
            }

            @Override
            public int size() {
                return keys.size();
            }

            @Override
            public boolean contains(Object o) {
                return keys.contains(o);
            }

            @Override
            public boolean remove(Object o) {
                return keys.remove(o);
            }

            @Override
            public boolean add(T element) {
                return ReducingMap.this.add(element);
            }
        };
    }
}
