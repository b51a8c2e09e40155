/*
 * Each method takes its lock, works on the wrapped map and releases the lock in a finally block,
 * so an exception from the delegate never leaves the lock held. get asks getLock for its lock, so
 * a subclass whose reads change the map can use the write lock there. Every other read uses the
 * read lock directly. The compound methods check and change the delegate inside one write lock, so
 * no other writer can come between the check and the change.
 */
package internal.net.sf.tinyjee.concurrent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * Makes any map safe for concurrent use by guarding it with a read/write lock: reads share the
 * read lock, writes take the write lock, and the check-then-act methods of {@link ConcurrentMap}
 * run as one step under the write lock. Several maps may share one lock.
 * <p>
 * keySet, values and entrySet return copies taken under the read lock, so they can be iterated
 * while other threads change the map; changing a copy does not change the map.
 */
public class LockingMap<K, V> implements ConcurrentMap<K, V>, Serializable {
	private static final long serialVersionUID = -2283553010425462372L;

	protected final ReadWriteLock readWriteLock;
	/**
	 * Every access to the delegate has to go through this wrapper, since only the wrapper takes
	 * the lock.
	 */
	protected final Map<K, V> delegate;

	public LockingMap(ReadWriteLock readWriteLock, Map<K, V> delegate) {
		this.readWriteLock = readWriteLock;
		this.delegate = delegate;
	}

	/** The lock taken by {@link #get(Object)}. */
	protected Lock getLock() {
		return readWriteLock.readLock();
	}

	public V get(Object key) {
		Lock lock = getLock();
		lock.lock();
		try {
			return delegate.get(key);
		} finally {
			lock.unlock();
		}
	}

	public boolean containsKey(Object key) {
		readWriteLock.readLock().lock();
		try {
			return delegate.containsKey(key);
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	public boolean containsValue(Object value) {
		readWriteLock.readLock().lock();
		try {
			return delegate.containsValue(value);
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	public int size() {
		readWriteLock.readLock().lock();
		try {
			return delegate.size();
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	public boolean isEmpty() {
		return size() == 0;
	}

	public Set<K> keySet() {
		readWriteLock.readLock().lock();
		try {
			// Taking the copies into a LinkedHashSet, ArrayList or LinkedHashMap keeps the
			// delegate's iteration order.
			return new LinkedHashSet<K>(delegate.keySet());
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	public Collection<V> values() {
		readWriteLock.readLock().lock();
		try {
			return new ArrayList<V>(delegate.values());
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	public Set<Map.Entry<K, V>> entrySet() {
		readWriteLock.readLock().lock();
		try {
			// setValue on an entry of this copy changes only the copy.
			return new LinkedHashMap<K, V>(delegate).entrySet();
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	public V put(K key, V value) {
		readWriteLock.writeLock().lock();
		try {
			return delegate.put(key, value);
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	public void putAll(Map<? extends K, ? extends V> m) {
		readWriteLock.writeLock().lock();
		try {
			delegate.putAll(m);
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	public V remove(Object key) {
		readWriteLock.writeLock().lock();
		try {
			return delegate.remove(key);
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	public void clear() {
		readWriteLock.writeLock().lock();
		try {
			delegate.clear();
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	public V putIfAbsent(K key, V value) {
		readWriteLock.writeLock().lock();
		try {
			// A null from get counts as absent, so a key mapped to null is overwritten; for
			// example with {k=null}, putIfAbsent(k, v) stores v and returns null.
			V existing = delegate.get(key);
			if (existing == null) {
				delegate.put(key, value);
			}
			return existing;
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	public boolean remove(Object key, Object value) {
		readWriteLock.writeLock().lock();
		try {
			// A null value never matches, so remove(k, null) returns false even when k maps to
			// null.
			if (value != null && value.equals(delegate.get(key))) {
				delegate.remove(key);
				return true;
			}
			return false;
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	public boolean replace(K key, V oldValue, V newValue) {
		readWriteLock.writeLock().lock();
		try {
			// As with remove, a null oldValue never matches and nothing is replaced.
			if (oldValue != null && oldValue.equals(delegate.get(key))) {
				delegate.put(key, newValue);
				return true;
			}
			return false;
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	public V replace(K key, V value) {
		readWriteLock.writeLock().lock();
		try {
			// Uses containsKey rather than a null check, so a key mapped to null is replaced too;
			// an absent key stays absent and null is returned.
			return delegate.containsKey(key) ? delegate.put(key, value) : null;
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	@Override
	public boolean equals(Object o) {
		// Comparing with itself returns without locking; any other object is compared by the
		// delegate's equals, so this map equals any map with the same entries.
		if (o == this) return true;
		readWriteLock.readLock().lock();
		try {
			return delegate.equals(o);
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	@Override
	public int hashCode() {
		readWriteLock.readLock().lock();
		try {
			return delegate.hashCode();
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	@Override
	public String toString() {
		readWriteLock.readLock().lock();
		try {
			return delegate.toString();
		} finally {
			readWriteLock.readLock().unlock();
		}
	}
}
