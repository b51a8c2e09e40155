/*
 * Reads packages from the package table joined to their package file's row and serves information,
 * full details, file identifiers, tag checks, name pages and member listings. A look-up by name
 * runs one query per name and puts null where a name is unknown, so each result entry sits at the
 * same index as its input name. A look-up of members by package file first turns the file into a
 * package name through packageName. It returns null, not an empty page, when no package has that
 * file. Tag checks run on information that has already been read, not in SQL.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.ds.datatypes.SharedPackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileMetadata;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifierListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.Range;

import com.pelsavio.grid.acl.metadata.Metadata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

/**
 * The packages of the catalogue with their members (tables catalogue_package and
 * catalogue_package_member). A package is found by its name or by the identifier of its package file.
 */
@Repository
public class JdbcPackageProvider extends JdbcCatalogueRepository implements PackageProvider {

    /**
     * The package's tags and metadata are aliased p_tags and p_metadata so that they do not clash
     * with the file's own metadata column, which is read as "metadata". member_count comes from a
     * correlated subquery. The string ends right after the join, so callers append their own
     * WHERE, range or ORDER BY text.
     */
    static final String SELECT_PACKAGES = "SELECT p.name, p.display_name, p.family_name, p.vendor_name, p.tags p_tags, "
            + "p.metadata p_metadata, (SELECT COUNT(*) FROM catalogue_package_member m WHERE m.package_name = p.name) "
            + "member_count, f.metadata, " + FILE_COLUMNS + " FROM catalogue_package p JOIN catalogue_file f ON f.id = p.file_id";

    /**
     * Maps one row of SELECT_PACKAGES. It depends on that query's column aliases, so it only works
     * on queries that name their columns the same way.
     */
    static final RowMapper<SharedPackageInformation> INFORMATION = (rs, i) -> new SharedPackageInformation(
            rs.getString("name"), rs.getString("display_name"), rs.getString("family_name"), rs.getString("vendor_name"),
            splitTags(rs.getString("p_tags")), information(rs), rs.getInt("member_count"));

    /**
     * Reuses INFORMATION on the same row and row index, then adds the family looked up by its name
     * and the two metadata objects. Either metadata is null when its column is null, since
     * deserialize returns null for null bytes.
     */
    PackageDetails details(ResultSet rs, int row) throws SQLException {
        return new PackageDetails(family(rs.getString("family_name")), INFORMATION.mapRow(rs, row),
                deserialize(rs.getBytes("p_metadata"), Metadata.class),
                new FileMetadata(identifier(rs), deserialize(rs.getBytes("metadata"), Metadata.class)));
    }

    <T> List<T> findByName(Collection<String> packageNames, RowMapper<T> mapper) {
        // Sized for one entry per requested name, which the loop always adds.
        List<T> result = new ArrayList<T>(packageNames.size());
        for (String name : packageNames) {
            List<T> rows = jdbc.query(SELECT_PACKAGES + " WHERE p.name = ?", mapper, name);
            // first keeps the row found for the name, or null when the name is unknown. This keeps
            // positions aligned: for names [a, x, b] with x unknown, the result is [info(a), null,
            // info(b)].
            result.add(first(rows));
        }
        return result;
    }

    @Override
    public List<SharedPackageInformation> getPackageInformationListByName(Collection<String> packageNames) {
        return findByName(packageNames, INFORMATION);
    }

    @Override
    public List<SharedPackageInformation> getPackageInformationListById(Collection<FileIdentifier> files) {
        return findByFile(SELECT_PACKAGES + " WHERE", files, INFORMATION);
    }

    @Override
    public List<PackageDetails> getPackageDetailsListByName(Collection<String> packageNames) {
        return findByName(packageNames, this::details);
    }

    @Override
    public List<PackageDetails> getPackageDetailsListById(Collection<FileIdentifier> files) {
        return findByFile(SELECT_PACKAGES + " WHERE", files, this::details);
    }

    @Override
    public List<FileIdentifier> getPackageFileIdentifiersByName(Collection<String> packageNames) {
        // The mapper ignores the row index and builds only the package file's identifier from the
        // joined file columns.
        return findByName(packageNames, (rs, i) -> identifier(rs));
    }

    @Override
    public List<Boolean> isPackagesTaggedWithByName(Collection<String> packageNames, String[] tags) {
        // Each entry of the information list lines up with its input name, and unknown names
        // appear as null entries.
        return isTaggedWith(getPackageInformationListByName(packageNames), tags);
    }

    @Override
    public List<Boolean> isPackagesTaggedWithById(Collection<FileIdentifier> files, String[] tags) {
        return isTaggedWith(getPackageInformationListById(files), tags);
    }

    @Override
    public NameListPage getMatchingPackageNames(TagQueryExpression expression, Range range, int pageNumber) {
        // Filled by inRange as a side effect. Java evaluates the query string before
        // args.toArray(), so the bound values exist by the time they are passed.
        List<Object> args = new ArrayList<Object>();
        List<String> matches = new ArrayList<String>();
        // Reads every package in the range with no LIMIT and tests the expression in Java on each
        // row. Paging is therefore done afterwards on the full list of matches held in memory.
        jdbc.query(SELECT_PACKAGES + inRange(range, args) + " ORDER BY p.name", rs -> {
            // A row callback gets no row index, so 0 is passed to the mapper.
            if (expression.matches(INFORMATION.mapRow(rs, 0))) {
                matches.add(rs.getString("name"));
            }
        }, args.toArray());
        // The whole ordered match list is kept, so the page and whether it is the last one are
        // both cut from the complete list.
        return new NameListPage(pageNumber, isLastPage(matches, pageNumber), page(matches, pageNumber));
    }

    @Override
    public NameListPage getPackageNamesInFamily(String packageFamilyName, int pageNumber) {
        return namePage(pageNumber, "SELECT name FROM catalogue_package WHERE family_name = ? ORDER BY name", packageFamilyName);
    }

    @Override
    public NamedFileIdentifierListPage getFilesContainedInPackageByName(String packageName, int pageNumber) {
        // Ordering by file name and then file id makes the order total even when two members share
        // a name, so pages stay stable. queryPage fetches up to 101 rows: with 250 members, page 0
        // returns 101 rows and page 2 returns 50.
        List<NamedFileIdentifier> files = queryPage("SELECT m.file_name, f.sha1, f.md5 FROM catalogue_package_member m "
                + "JOIN catalogue_file f ON f.id = m.file_id WHERE m.package_name = ? ORDER BY m.file_name, f.id",
                (rs, i) -> new NamedFileIdentifier(identifier(rs), rs.getString("file_name")), pageNumber, packageName);
        // Removes the extra 101st row in place. Page 0 of 250 members ends up with 100 entries and
        // lastPage false, while page 2 keeps its 50 and is the last page.
        boolean lastPage = trimToPage(files);
        return new NamedFileIdentifierListPage(pageNumber, lastPage, files);
    }

    @Override
    public NamedFileIdentifierListPage getFilesContainedInPackageById(FileIdentifier packageFile, int pageNumber) {
        String name = packageName(packageFile);
        // An unknown package file gives null, so callers can tell it apart from a package that has
        // no members.
        return name == null ? null : getFilesContainedInPackageByName(name, pageNumber);
    }

    @Override
    public NameListPage getPackagesContainedInPackageByName(String packageName, int pageNumber) {
        // A member counts as a contained package when its file is some package's package file.
        // DISTINCT is needed because the receiver keys members by package, file and file name, so
        // one file can appear under several names.
        return namePage(pageNumber, "SELECT DISTINCT p.name FROM catalogue_package_member m JOIN catalogue_package p "
                + "ON p.file_id = m.file_id WHERE m.package_name = ? ORDER BY p.name", packageName);
    }

    @Override
    public NameListPage getPackagesContainedInPackageById(FileIdentifier packageFile, int pageNumber) {
        String name = packageName(packageFile);
        return name == null ? null : getPackagesContainedInPackageByName(name, pageNumber);
    }

    @Override
    public NameListPage getReferencingPackageNames(String packageName, int pageNumber) {
        // The reverse of the query above: it lists the packages that hold this package's file as a
        // member.
        return namePage(pageNumber, "SELECT DISTINCT m.package_name FROM catalogue_package_member m JOIN catalogue_package p "
                + "ON p.file_id = m.file_id WHERE p.name = ? ORDER BY m.package_name", packageName);
    }

    @Override
    public NameListPage getReferencingPackageNamesById(FileIdentifier file, int pageNumber) {
        Long fileId = findFileId(file);
        // A file missing from the catalogue gives null. Otherwise the result lists each package
        // holding the file under any file name, once each.
        return fileId == null ? null : namePage(pageNumber,
                "SELECT DISTINCT package_name FROM catalogue_package_member WHERE file_id = ? ORDER BY package_name", fileId);
    }

    /**
     * The name of the package whose package file this is, null for an unknown one.
     */
    String packageName(FileIdentifier packageFile) {
        // Wraps the single file and takes the one entry of the result. A null entry means no
        // package has this file as its package file.
        SharedPackageInformation information = getPackageInformationListById(Collections.singleton(packageFile)).get(0);
        return information == null ? null : information.getName();
    }
}
