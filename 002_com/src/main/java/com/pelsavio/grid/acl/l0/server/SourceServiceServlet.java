/*
 * Exposes source and source-domain operations as a web service, with each method delegating to a
 * repository taken from one of two selectors. Both selectors are set only by refreshSelectors, so
 * it must run before any service call; until then the fields are null. Single-item and URL-based
 * lookups build or wrap an identifier and route through the batch methods. Creation and update
 * turn null repository results into IllegalRequestException. Reads need the protected-services and
 * complex-queries roles, detail reads add access.details, and writes need process.content instead
 * of complex queries.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.ProcessingContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.ds.DSUtil;
import com.pelsavio.grid.acl.ds.RepositorySelector;
import com.pelsavio.grid.acl.ds.RepositorySelectorsRepository;
import com.pelsavio.grid.acl.ds.SelectorAware;
import com.pelsavio.grid.acl.ds.SourceDomainRepository;
import com.pelsavio.grid.acl.ds.SourceRepository;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.IllegalRequestException;
import com.pelsavio.grid.acl.l0.SourceService;
import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;
import com.pelsavio.grid.acl.l0.datatypes.SourceDomainListPage;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;
import java.util.Collection;
import java.util.Date;

import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.springframework.stereotype.Service;

/**
 * Registered under this name for Spring, published as a JAX-WS endpoint implementing the
 * SourceService contract, and mapped as a servlet on the internal level-0 sources path.
 */
@Service(value="level0_SourceServiceImplementation") // Service-name of SourceService-implementation for Spring component-context
@WebService(
    serviceName = "SourceService",
    targetNamespace = "http://grid.pelsavio.com/services/level-0",
    endpointInterface = "com.pelsavio.grid.acl.l0.SourceService"
)
@WebServlet("/ws/level-0/internal/sources")
@ProcessingContext
public class SourceServiceServlet implements SourceService, SelectorAware {

    /**
     * Each service call asks the selector for its repository anew rather than caching one, so a
     * selector swapped in by refreshSelectors takes effect on the next call.
     */
    RepositorySelector<SourceRepository> sourceSelector;
    RepositorySelector<SourceDomainRepository> sourceDomainSelector;

    /**
     * Replaces both selectors from the shared selectors repository, each looked up by the
     * repository interface it serves.
     */
    @Override
    public void refreshSelectors(RepositorySelectorsRepository selectorsRepository) {
        this.sourceSelector = selectorsRepository.getSelector(SourceRepository.class);
        this.sourceDomainSelector = selectorsRepository.getSelector(SourceDomainRepository.class);
    }


    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public FileIdentiferListPage getFilesReferencedBySource(
            SourceIdentifier sourceIdentifier, int pageNumber)
            throws AuthenticationException {
        // The page number is handed through unchanged, and how pages are sized and counted is left
        // to the repository; the two methods that follow work the same way for packages and for
        // sources referencing a file.
        return sourceSelector
                .getRepository()
                .getReferencedFiles(sourceIdentifier, pageNumber);
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public NameListPage getPackagesReferencedBySource(
            SourceIdentifier sourceIdentifier, int pageNumber)
            throws AuthenticationException {
        return sourceSelector
                .getRepository()
                .getReferencedPackages(sourceIdentifier, pageNumber);
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public SourceIdentiferListPage getReferencingSources(FileIdentifier file, int pageNumber)
            throws AuthenticationException {
        return sourceSelector
                .getRepository()
                .getReferencingSources(file, pageNumber);
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public SourceIdentifier createIdentifierForURL(URI remoteSourceURL)
            throws AuthenticationException {
        // Passes null as the internal URI, giving the same remote-only identifier shape that
        // createSource builds for a permanent source.
        return sourceSelector
                .getRepository()
                .createIdentifier(remoteSourceURL, null);
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public SourceInformation getSourceInformationForURL(
            URI remoteSourceURL) throws AuthenticationException {
        // Builds the identifier exactly as createIdentifierForURL does, then goes through the
        // single-item lookup and so through the batch path.
        return getSourceInformation(
                sourceSelector
                    .getRepository()
                    .createIdentifier(remoteSourceURL, null));
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public SourceInformation getSourceInformation(
            SourceIdentifier identifier)
            throws AuthenticationException {
        // Wraps the one identifier in a one-element batch and takes the first result; if the
        // repository returns an empty collection, iterator().next() throws NoSuchElementException
        // rather than returning null.
        return getSourceInformationList(BatchCollection.of(identifier)).iterator().next();
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public Collection<SourceInformation> getSourceInformationList(
            BatchCollection<SourceIdentifier> identifiers)
            throws AuthenticationException {
        // The repository result is passed through DSUtil.cast with SourceInformation.class to
        // yield the collection type the service interface declares.
        return DSUtil.cast(
                this.sourceSelector
                    .getRepository()
                    .getSourceInformationList(identifiers),
                SourceInformation.class);
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
    public Source getSourceForURL(URI remoteSourceURL) throws AuthenticationException {
        // Same two-step lookup as getSourceInformationForURL, but it returns the full Source and
        // so also requires access.details.
        return getSource(
                sourceSelector
                    .getRepository()
                    .createIdentifier(remoteSourceURL, null));
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
    public Source getSource(SourceIdentifier identifier)
            throws AuthenticationException {
        return getSources(BatchCollection.of(identifier)).iterator().next();
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
    public Collection<Source> getSources(BatchCollection<SourceIdentifier> identifiers)
            throws AuthenticationException {
        return DSUtil.cast(
                this.sourceSelector
                    .getRepository()
                    .getSources(identifiers),
                Source.class);
    }

    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public SourceIdentifier createSource(URI remoteSourceURI, Date lastModified, String contentTag, Metadata metadata)
            throws AuthenticationException, IllegalRequestException {
        // A permanent source gets an identifier holding only the remote URI, and false as the last
        // SourceInformation argument.
        SourceInformation info = new SourceInformation(new SourceIdentifier(remoteSourceURI, null), lastModified, contentTag, false);
        return doCreateSource(remoteSourceURI, null, info, metadata);
    }

    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public SourceIdentifier createTemporarySource(URI internalSourceURI, Date lastModified, String contentTag, Metadata metadata)
            throws AuthenticationException, IllegalRequestException {
        // A temporary source fills only the internal URI slot and passes true where createSource
        // passes false; otherwise both creation paths are identical.
        SourceInformation info =  new SourceInformation(new SourceIdentifier(null, internalSourceURI), lastModified, contentTag, true);
        return doCreateSource(null, internalSourceURI, info, metadata);
    }

    private SourceIdentifier doCreateSource(URI remoteSourceURI, URI internalSourceURI, SourceInformation info, Metadata metadata)
            throws IllegalRequestException
    {
        Source source = sourceSelector.getRepository().createSource(remoteSourceURI, internalSourceURI, info, metadata);
        // A null result from the repository is read as "already exists"; the message names
        // whichever URI was supplied, the remote one for createSource and the internal one for
        // createTemporarySource.
        if(source == null) {
            URI uri = remoteSourceURI != null ? remoteSourceURI : internalSourceURI;
            throw new IllegalRequestException("The source '" + uri + "' exists already and cannot be re-created. "+
                    "Use updateSource(...) to update an existing source.");
        }
        // Returns the identifier of the stored source as the repository built it, not the one
        // constructed by the caller.
        return source.getSourceInformation().getIdentifier();
    }

    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public void updateSource(SourceInformation sourceInformation, Metadata metadata)
            throws AuthenticationException, IllegalRequestException {
        try {
            // A null result means no stored source matched the given information, and it is
            // reported with that information in the message.
            Source source = this.sourceSelector.getRepository().updateSource(sourceInformation, metadata);
            if(source == null) {
                throw new IllegalRequestException(
                        "Can't update non-existing Source; No source existed that satisfies: " + sourceInformation);
            }
        }catch(IllegalArgumentException e){
            // Argument errors from the repository are rewrapped so callers only see the service's
            // declared IllegalRequestException.
            throw new IllegalRequestException(e);
        }

        return;
    }


    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public SourceIdentiferListPage getSourcesOfDomain(String domainName,
            int pageNumber) throws AuthenticationException {
        // Delegates with no range, which the range method turns into null for both date bounds.
        return getSourcesOfDomainInRange(domainName, null, pageNumber);
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public SourceIdentiferListPage getSourcesOfDomainInRange(String domainName,
            DaysRange lastModifiedRange, int pageNumber)
            throws AuthenticationException {
        // Each bound is taken from the range, or left null when no range is given; both are null
        // or both come from the same range object.
        Date modifiedFromDate = lastModifiedRange == null ? null : lastModifiedRange.getStartDate();
        Date modifiedToDate = lastModifiedRange == null ? null : lastModifiedRange.getEndDate();
        return sourceSelector
                .getRepository()
                .getSourcesOfDomainInRange(domainName, modifiedFromDate, modifiedToDate, pageNumber);
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
    public SourceDomainListPage getSourceDomains(int pageNumber)
            throws AuthenticationException {
        return this.sourceDomainSelector
                .getRepository()
                .getAllPaged(pageNumber);
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
    public SourceDomain getSourceDomain(String domainName)
            throws AuthenticationException {
        return this.sourceDomainSelector
                .getRepository()
                .getByName(domainName);
    }

    @Override
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
    public SourceDomain getSourceDomainForURL(URI sourceURL) throws AuthenticationException {
        // Unlike getSourceDomain, this derives the domain name from the URL with
        // SourceDomain.getDomainNameFrom and uses getOrCreate, so a domain not yet stored can be
        // created by this lookup.
        return this.sourceDomainSelector
                .getRepository()
                .getOrCreate(SourceDomain.getDomainNameFrom(sourceURL));
    }

    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public void updateSourceDomain(SourceDomain domain) throws AuthenticationException {
        // The same createOrUpdate call serves both a new domain and a change to an existing one;
        // nothing is returned to the caller.
        this.sourceDomainSelector
                .getRepository()
                .createOrUpdate(domain);
        return;
    }
}
