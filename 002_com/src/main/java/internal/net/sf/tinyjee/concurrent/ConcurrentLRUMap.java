package internal.net.sf.tinyjee.concurrent;

/**
 * A map safe for concurrent use that keeps at most size entries, dropping the least recently used
 * one.
 */
public class ConcurrentLRUMap<K, V> extends LockingLRUMap<K, V> {
	private static final long serialVersionUID = -1437400187522425547L;

	public ConcurrentLRUMap(int size) {
		super(size);
	}
}
