package com.pelsavio.grid.acl.metadata;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Definition of WellKnown profiles. A WellKnownProfileName can generate fully qualified names for a given profile
 * level. The possible profile names are {@link #BASIC}, {@link #REQUEST} and {@link #PROCESSING}.
 *
 */
public enum WellKnownProfileNames {
    BASIC("basic.profile-level%d"),
    REQUEST("request.profile-level%d"),
    PROCESSING("processing.profile-level%d");
    
    /**
     * Only level 0 is known. The list cannot be modified, so callers cannot add levels at runtime.
     */
    public static final List<Integer> KNOWN_LEVELS = Collections.unmodifiableList(Arrays.asList(0));
    
    final String fqnPattern;
    
    WellKnownProfileNames(String fqnPattern) {
        this.fqnPattern = fqnPattern;
    }
    
    /**
     * Returns the fully qualified name of this profile name for a given level.
     */
    public String getFQN(int level) {
        // Any int is formatted, including levels not in KNOWN_LEVELS. For example,
        // REQUEST.getFQN(0) gives "request.profile-level0".
        return String.format(fqnPattern, level);
    }
}
