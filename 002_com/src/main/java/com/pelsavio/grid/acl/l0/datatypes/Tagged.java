package com.pelsavio.grid.acl.l0.datatypes;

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
}
