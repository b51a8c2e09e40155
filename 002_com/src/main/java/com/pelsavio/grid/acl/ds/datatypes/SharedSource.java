package com.pelsavio.grid.acl.ds.datatypes;

import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;

/**
 * A source as the repositories hand it out. It travels as a plain {@link Source}.
 */
public class SharedSource extends Source {
    private static final long serialVersionUID = 6008432557604926711L;

    public SharedSource(URI remoteURI, URI internalURI, SourceInformation sourceInformation,
                        SourceDomain sourceDomain, Metadata metadata) {
        super(remoteURI, internalURI, sourceInformation, sourceDomain, metadata);
    }
}
