package internal.net.sf.tinyjee.concurrent;

import internal.net.sf.tinyjee.collections.LRUMap;
import internal.net.sf.tinyjee.collections.RemoveListenerCollection;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A {@link LockingMap} over an {@link LRUMap} that keeps at most size entries and drops the least
 * recently used one. The listeners hear of each dropped entry while the write lock is held.
 */
public class LockingLRUMap<K, V> extends LockingMap<K, V> {
	private static final long serialVersionUID = 4407718410283154357L;

	public LockingLRUMap(int size) {
		super(new ReentrantReadWriteLock(), new LRUMap<K, V>(size));
	}

	public RemoveListenerCollection<K, V> getListeners() {
		return ((LRUMap<K, V>) delegate).getListeners();
	}

	/**
	 * A read moves the entry to the most recently used place, which changes the map, so get takes
	 * the write lock.
	 */
	@Override
	protected Lock getLock() {
		return readWriteLock.writeLock();
	}
}
