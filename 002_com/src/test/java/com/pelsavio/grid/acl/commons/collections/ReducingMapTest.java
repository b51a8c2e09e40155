/*
 * Drains four strings into the key set of a ReducingMap. It then checks that equal elements are
 * grouped under one key, with a list holding one entry per occurrence, and that the key kept is
 * the first instance added.
 */
package com.pelsavio.grid.acl.commons.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

/**
 * The access recording drains its queue into the key set and counts each report by its list.
 */
public class ReducingMapTest {

    @Test
    public void drainingIntoKeySetGroupsEqualElements() {
        // A distinct String instance, so assertSame can tell the first "a" apart from the later,
        // equal ones.
        String first = new String("a");
        LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>(Arrays.asList(first, "b", new String("a"), "a"));
        ReducingMap<String> map = new ReducingMap<String>();

        // All four elements count as drained, duplicates included, even though only two keys
        // result.
        assertEquals(4, queue.drainTo(map.keySet()));

        assertEquals(2, map.keySet().size());
        assertEquals(3, map.get("a").size());
        assertEquals(1, map.get("b").size());
        for (String key : map.keySet()) {
            if (key.equals("a")) assertSame(first, key);
        }
    }
}
