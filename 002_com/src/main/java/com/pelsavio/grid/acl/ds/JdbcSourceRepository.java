/*
 * Keeps sources keyed by the SHA-1 of their identifier. Each row holds URIs, last modification,
 * content tag, temporary flag, domain name, the content hashes copied out of the metadata, and the
 * serialized metadata. createSource writes a row only when none exists, and updateSource changes
 * only the modification date, content tag, hashes and metadata of an existing row. Referenced
 * files and packages are found by going from a source to its content identifier and then asking
 * the package provider from the selector. refreshSelectors must have set that selector before
 * those calls.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.ds.datatypes.SharedSource;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifierListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.l0.KnownMetaKeys;
import com.pelsavio.grid.acl.metadata.Meta;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * The sources in table gacl_source, keyed by their identifier. The content identifier kept in a
 * source's metadata is also stored in columns of its own, to find the sources of a content.
 */
@Repository("ds_SourceRepository")
public class JdbcSourceRepository extends JdbcRepositorySupport implements SourceRepository, SelectorAware {

    /**
     * getSource reads these columns by position: 1 remote URI, 2 internal URI, 3 last
     * modification, 4 content tag, 5 temporary, 6 metadata, 7 domain name.
     */
    private static final String SELECT_SOURCE = "SELECT remote_uri, internal_uri, last_modified, content_tag,"
            + " temporary, metadata, domain_name FROM gacl_source WHERE source_id = ?";

    @Resource
    SourceDomainRepository sourceDomainRepository;

    /**
     * Null until refreshSelectors runs. getReferencedFiles and getReferencedPackages dereference
     * it without a check.
     */
    RepositorySelector<PackageProvider> packageProviderSelector;

    @Override
    public void refreshSelectors(RepositorySelectorsRepository selectorsRepository) {
        packageProviderSelector = selectorsRepository.getSelector(PackageProvider.class);
    }

    /**
     * A source read without its domain equals the one it was stored from, since clients assign
     * sources without a domain.
     */
    private SharedSource getSource(SourceIdentifier identifier, boolean withDomain) {
        // A null identifier or a missing row gives null. The identifier in the returned
        // information is the one passed in, not read from the row. Asking for the domain costs one
        // extra look-up per source, and a null domain_name yields no domain even when one was
        // asked for.
        return identifier == null ? null : first(jdbc.query(SELECT_SOURCE, (rs, row) -> new SharedSource(
                toURI(rs.getString(1)), toURI(rs.getString(2)), new SourceInformation(identifier,
                toDate(rs.getTimestamp(3)), rs.getString(4), rs.getBoolean(5)),
                withDomain && rs.getString(7) != null ? sourceDomainRepository.getByName(rs.getString(7)) : null,
                deserialize(rs.getBytes(6), Metadata.class)), identifier.getSHA1Hash()));
    }

    private static byte[] getHash(Metadata metadata, KnownMetaKeys key) {
        // Takes the binary value stored under the key, or null when the metadata has no such
        // entry. That null leaves the matching content hash column empty.
        Meta meta = key.getFrom(KnownMetaKeys.toOwner(metadata));
        return meta == null ? null : meta.getBinaryValue();
    }

    private static URI toURI(String uri) {
        return uri == null ? null : URI.create(uri);
    }

    private static String toString(URI uri) {
        return uri == null ? null : uri.toString();
    }

    @Override
    public SourceIdentifier createIdentifier(URI remoteURI, URI internalURI) {
        return new SourceIdentifier(remoteURI, internalURI);
    }

    /**
     * Null when a source exists already under the identifier. A source with a remote URI gets the
     * domain of that URI, created when new.
     */
    @Override
    public SharedSource createSource(URI remoteURI, URI internalURI, SourceInformation sourceInformation, Metadata metadata) {
        // Runs before the existence check. A call that returns null because the source already
        // exists can therefore still have created the remote URI's domain.
        final SourceDomain domain = remoteURI == null ? null
                : sourceDomainRepository.getOrCreate(SourceDomain.getDomainNameFrom(remoteURI));
        final SharedSource source = new SharedSource(remoteURI, internalURI, sourceInformation, domain, metadata);
        final byte[] sourceId = sourceInformation.getIdentifier().getSHA1Hash();
        // A row found under the same SHA-1 means the source exists, so nothing is written and the
        // call returns null.
        if (first(jdbc.queryForList("SELECT 1 FROM gacl_source WHERE source_id = ?", Integer.class, sourceId)) != null)
            return null;
        // The content hashes are copied from the metadata into their own columns so
        // getReferencingSources can search them directly.
        jdbc.update("INSERT INTO gacl_source (source_id, remote_uri, internal_uri, last_modified, content_tag, temporary,"
                + " domain_name, content_sha1, content_md5, metadata) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                sourceId, toString(source.getRemoteURI()), toString(source.getInternalURI()),
                toTimestamp(sourceInformation.getLastModified()), sourceInformation.getContentTag(),
                sourceInformation.isTemporary(), domain == null ? null : domain.getName(),
                getHash(metadata, KnownMetaKeys.sourceContentSHA1), getHash(metadata, KnownMetaKeys.sourceContentMD5),
                serialize(metadata));
        return source;
    }

    /**
     * Stores the last modification, content tag and metadata of an existing source and returns it
     * with its domain; null when no source exists under the identifier.
     */
    @Override
    public SharedSource updateSource(SourceInformation sourceInformation, Metadata metadata) {
        final SourceIdentifier identifier = sourceInformation.getIdentifier();
        if (identifier == null)
            throw new IllegalArgumentException("The source information carries no identifier: " + sourceInformation);
        // The affected row count is 0 when no source has this SHA-1. The processing result
        // receiver uses the resulting null to fall back to createSource.
        if (jdbc.update("UPDATE gacl_source SET last_modified = ?, content_tag = ?, content_sha1 = ?, content_md5 = ?,"
                + " metadata = ? WHERE source_id = ?", toTimestamp(sourceInformation.getLastModified()),
                sourceInformation.getContentTag(), getHash(metadata, KnownMetaKeys.sourceContentSHA1),
                getHash(metadata, KnownMetaKeys.sourceContentMD5), serialize(metadata), identifier.getSHA1Hash()) == 0)
            return null;
        // Read again with its domain, so the caller gets the stored URIs, temporary flag and
        // domain together with the new values.
        return getSource(identifier, true);
    }

    @Override
    public void setInternalURI(SourceIdentifier identifier, URI internalURI) {
        // The affected row count is not checked, so an unknown identifier silently changes
        // nothing.
        jdbc.update("UPDATE gacl_source SET internal_uri = ? WHERE source_id = ?", toString(internalURI),
                identifier.getSHA1Hash());
    }

    @Override
    public Collection<SharedSource> getSources(Collection<SourceIdentifier> identifiers) {
        List<SharedSource> sources = new ArrayList<SharedSource>(identifiers.size());
        // Unknown identifiers add null at their position, and domains are not read here.
        for (SourceIdentifier identifier : identifiers)
            sources.add(getSource(identifier, false));
        return sources;
    }

    @Override
    public Collection<SourceInformation> getSourceInformationList(Collection<SourceIdentifier> identifiers) {
        List<SourceInformation> informationList = new ArrayList<SourceInformation>(identifiers.size());
        // A null source stays null, keeping each entry at its input's index.
        for (SharedSource source : getSources(identifiers))
            informationList.add(source == null ? null : source.getSourceInformation());
        return informationList;
    }

    private SourceIdentiferListPage querySourceIdentifiers(String sql, int pageNumber, Object... args) {
        // Rebuilds each identifier from the stored SHA-1 bytes in column 1.
        List<SourceIdentifier> identifiers = queryPage(sql, (rs, row) -> new SourceIdentifier(rs.getBytes(1)),
                pageNumber, args);
        boolean lastPage = trimToPage(identifiers);
        return new SourceIdentiferListPage(pageNumber, lastPage, identifiers);
    }

    /**
     * The sources whose content is the file, found by its SHA-1, or by its MD5 when it has no SHA-1.
     */
    @Override
    public SourceIdentiferListPage getReferencingSources(FileIdentifier file, int pageNumber) {
        // An SQL comparison with null is never true. A file with neither hash therefore matches no
        // source and gives an empty page.
        return file.getSHA1Hash() != null
                ? querySourceIdentifiers("SELECT source_id FROM gacl_source WHERE content_sha1 = ? ORDER BY source_id",
                        pageNumber, file.getSHA1Hash())
                : querySourceIdentifiers("SELECT source_id FROM gacl_source WHERE content_md5 = ? ORDER BY source_id",
                        pageNumber, file.getMD5Hash());
    }

    /**
     * The bounds apply to the sources' last modification and include their dates.
     */
    @Override
    public SourceIdentiferListPage getSourcesOfDomainInRange(String domainName, Date lastModifiedFrom,
                                                             Date lastModifiedTo, int pageNumber) {
        StringBuilder sql = new StringBuilder("SELECT source_id FROM gacl_source WHERE domain_name = ?");
        List<Object> args = new ArrayList<Object>(3);
        args.add(domainName);
        // Adds up to two conditions. With only a start date, the query gains " AND last_modified
        // >= ?" and args becomes [domainName, start]; with no dates, only the domain filters.
        appendBounds(sql, "last_modified", lastModifiedFrom, lastModifiedTo, args);
        return querySourceIdentifiers(sql.append(" ORDER BY source_id").toString(), pageNumber, args.toArray());
    }

    private FileIdentifier getContentIdentifier(SourceIdentifier identifier) {
        SharedSource source = getSource(identifier, false);
        // Null when the source is unknown or records no content identifier.
        return source == null ? null : source.getSourceContentIdentifier();
    }

    /**
     * The content of the source and, after it, the files that the catalogue lists inside that
     * content.
     */
    @Override
    public FileIdentiferListPage getReferencedFiles(SourceIdentifier identifier, int pageNumber) {
        final FileIdentifier content = getContentIdentifier(identifier);
        // With no content identifier there is nothing to list, so every page is an empty last
        // page.
        if (content == null)
            return new FileIdentiferListPage(pageNumber, true, Collections.<FileIdentifier>emptyList());
        List<FileIdentifier> files = new ArrayList<FileIdentifier>();
        if (pageNumber == 0)
            files.add(content);
        // The member page number is the same as the requested page number. Returns null when the
        // content is not a package file.
        NamedFileIdentifierListPage members = packageProviderSelector.getRepository()
                .getFilesContainedInPackageById(content, pageNumber);
        if (members != null)
            for (NamedFileIdentifier member : members.getElements())
                files.add(new FileIdentifier(member.getSHA1Hash(), member.getMD5Hash()));
        // Content that is not a package ends at page 0 holding only the content, and any later
        // page is empty and also marked last.
        return new FileIdentiferListPage(pageNumber, members == null || members.isLastPage(), files);
    }

    /**
     * The package that the catalogue holds for the content of the source.
     */
    @Override
    public NameListPage getReferencedPackages(SourceIdentifier identifier, int pageNumber) {
        final FileIdentifier content = getContentIdentifier(identifier);
        List<String> names = new ArrayList<String>(1);
        // At most one package can match the content, so only page 0 holds a name and every page is
        // marked last.
        if (content != null && pageNumber == 0) {
            PackageInformation information = packageProviderSelector.getRepository()
                    .getPackageInformationListById(Collections.singleton(content)).iterator().next();
            if (information != null)
                names.add(information.getName());
        }
        return new NameListPage(pageNumber, true, names);
    }
}
