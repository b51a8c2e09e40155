/*
 * Answers per-value validity and per-name read and write access.
 */
package com.pelsavio.grid.acl.metadata;

public interface Validator {

    boolean isValid(Meta meta);

    boolean isReadable(String metaName);

    boolean isWritable(String metaName);
}
