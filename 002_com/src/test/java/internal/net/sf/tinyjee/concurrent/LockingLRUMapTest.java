package internal.net.sf.tinyjee.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import internal.net.sf.tinyjee.collections.RemoveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.junit.Test;

/**
 * The bounded maps behind the upload queue, the sources assigned per session and the string caches.
 */
public class LockingLRUMapTest {

    /** The least recently used entry goes, a read counts as use, and the listeners hear of it. */
    @Test
    public void evictsLeastRecentlyUsedAndNotifiesListeners() {
        LockingLRUMap<String, Integer> map = new LockingLRUMap<String, Integer>(2);
        final List<String> removed = new ArrayList<String>();
        map.getListeners().add(new RemoveListener<String, Integer>() {
            public void valueRemoved(String key, Integer value) {
                removed.add(key + "=" + value);
            }
        });
        map.put("a", 1);
        map.put("b", 2);
        map.get("a");
        map.put("c", 3);

        assertEquals("[b=2]", removed.toString());
        assertEquals(2, map.size());
        assertTrue(map.containsKey("a"));
        assertFalse(map.containsKey("b"));
    }

    /**
     * As in the session's assigned sources: a second map shares the lock, and the eviction listener
     * changes it while the eviction holds the write lock.
     */
    @Test
    public void listenerMayChangeMapSharingTheLock() {
        final LockingLRUMap<String, String> jobs = new LockingLRUMap<String, String>(1);
        final LockingMap<String, String> assigned = new LockingMap<String, String>(jobs.readWriteLock, new HashMap<String, String>());
        jobs.getListeners().add(new RemoveListener<String, String>() {
            public void valueRemoved(String key, String value) {
                assigned.remove(value);
            }
        });
        jobs.put("job1", "source1");
        assigned.put("source1", "job1");
        jobs.put("job2", "source2");

        assertFalse(assigned.containsKey("source1"));
    }

    @Test
    public void checkThenActMethodsAreAtomicSteps() {
        LockingMap<String, String> map = new LockingLRUMap<String, String>(8);

        assertNull(map.putIfAbsent("k", "v1"));
        assertEquals("v1", map.putIfAbsent("k", "v2"));
        assertFalse(map.replace("k", "other", "v3"));
        assertTrue(map.replace("k", "v1", "v3"));
        assertNull(map.replace("absent", "v"));
        assertFalse(map.containsKey("absent"));
        assertFalse(map.remove("k", "v1"));
        assertTrue(map.remove("k", "v3"));
        assertTrue(map.isEmpty());
    }

    /** The key set is a copy, so it can be walked while the map changes (the appender registry). */
    @Test
    public void keySetIsACopyThatSurvivesChanges() {
        LockingMap<String, String> map = new LockingMap<String, String>(new ReentrantReadWriteLock(), new HashMap<String, String>());
        map.put("a", "1");
        map.put("b", "2");
        for (String key : map.keySet()) {
            map.remove(key);
            map.put(key + key, key);
        }
        assertEquals(2, map.size());
        assertTrue(map.containsKey("aa"));
    }

    /** Concurrent reads of an LRU map reorder it; they must not lose or corrupt entries. */
    @Test
    public void concurrentUseKeepsTheBound() throws InterruptedException {
        final ConcurrentLRUMap<Integer, Integer> map = new ConcurrentLRUMap<Integer, Integer>(100);
        List<Thread> threads = new ArrayList<Thread>();
        for (int t = 0; t < 4; t++) {
            final int offset = t * 1000;
            threads.add(new Thread() {
                public void run() {
                    for (int i = 0; i < 5000; i++) {
                        map.putIfAbsent(offset + i % 300, i);
                        map.get(offset + (i * 7) % 300);
                    }
                }
            });
        }
        for (Thread thread : threads) thread.start();
        for (Thread thread : threads) thread.join();

        Map<Integer, Integer> copy = new HashMap<Integer, Integer>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) copy.put(entry.getKey(), entry.getValue());
        assertEquals(100, map.size());
        assertEquals(100, copy.size());
    }
}
