/*
 * Lets callers read and replace the Metadata attached to an object.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.metadata.Metadata;

public interface MetadataOwner {
    public Metadata getMetadata();
    public void setMetadata(Metadata metadata);
}
