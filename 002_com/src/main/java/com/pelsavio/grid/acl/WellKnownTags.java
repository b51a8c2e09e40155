package com.pelsavio.grid.acl;

/**
 * Tags with a fixed meaning; a tag is written as the constant's name.
 */
public enum WellKnownTags {
    /** The file is known to be harmless. */
    clean
}
