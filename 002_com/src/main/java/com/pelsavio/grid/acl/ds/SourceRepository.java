package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.ds.datatypes.SharedSource;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;
import java.util.Collection;
import java.util.Date;

/**
 * The sources that files and packages were taken from. Each batch method returns one entry per
 * requested source, in request order, with null for an unknown source.
 */
public interface SourceRepository {
    /** The identifier of the source with the URIs, whether it exists or not. */
    SourceIdentifier createIdentifier(URI remoteURI, URI internalURI);

    /** Null when the source exists already. */
    Source createSource(URI remoteURI, URI internalURI, SourceInformation sourceInformation, Metadata metadata);

    /** Null when no source has the identifier of the information. */
    Source updateSource(SourceInformation sourceInformation, Metadata metadata);

    void setInternalURI(SourceIdentifier identifier, URI internalURI);

    Collection<SharedSource> getSources(Collection<SourceIdentifier> identifiers);

    Collection<SourceInformation> getSourceInformationList(Collection<SourceIdentifier> identifiers);

    FileIdentiferListPage getReferencedFiles(SourceIdentifier identifier, int pageNumber);

    NameListPage getReferencedPackages(SourceIdentifier identifier, int pageNumber);

    /** The sources whose content is the file. */
    SourceIdentiferListPage getReferencingSources(FileIdentifier file, int pageNumber);

    /** Null dates leave that end of the range of last modification open. */
    SourceIdentiferListPage getSourcesOfDomainInRange(String domainName, Date modifiedFrom, Date modifiedTo, int pageNumber);
}
