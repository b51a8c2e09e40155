package com.pelsavio.grid.acl.l0.datatypes;

import java.util.AbstractList;
import java.util.List;

/**
 * Interface for Java beans that support tagging.
 * In essence this interface grants access to the tags-list.
 */
public interface Tagged {
    List<String> getTags();
    void setTags(List<String> tags);

    /**
     * Membership test for one tag, without walking getTags.
     */
    boolean containsTag(String tag);
    void sortTags();

    /**
     * A fixed-size view backed by tags: set writes through and then runs onWrite, while add and
     * remove throw.
     */
    static List<String> viewOf(final String[] tags, final Runnable onWrite) {
        return new AbstractList<String>() {
            @Override public String get(int index) {
                return tags[index];
            }

            @Override public int size() {
                return tags.length;
            }

            @Override public String set(int index, String element) {
                String previous = tags[index];
                tags[index] = element;
                onWrite.run();
                return previous;
            }
        };
    }
}
