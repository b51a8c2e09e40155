/*
 * Answers file queries against catalogue_file, matching each requested identifier by SHA-1 first
 * and MD5 as a fallback through findByFile. The information and details lookups return one entry
 * per request, with null for unknown files. The known and tagged checks reuse the information
 * list, and tag matching over a date range filters rows in memory before paging.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.Range;

import com.pelsavio.grid.acl.metadata.Metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The files of the catalogue (table catalogue_file), found by SHA-1 or MD5.
 */
@Repository
public class JdbcFileProvider extends JdbcCatalogueRepository implements FileProvider {

    static final String SELECT_FILES = "SELECT " + FILE_COLUMNS + " FROM catalogue_file f";

    @Override
    public List<FileIdentifier> getCanonicalIdentifiers(Collection<FileIdentifier> files) {
        // Returns the stored identifier, so a request by MD5 alone comes back with the stored
        // SHA-1 as well.
        return findByFile(SELECT_FILES + " WHERE", files, (rs, i) -> identifier(rs));
    }

    @Override
    public List<FileInformation> getFileInformationList(Collection<FileIdentifier> files) {
        return findByFile(SELECT_FILES + " WHERE", files, (rs, i) -> information(rs));
    }

    @Override
    public List<FileDetails> getFileDetailsList(Collection<FileIdentifier> files) {
        // The extra metadata column is deserialized into Metadata and sits beside the identifier
        // and information read from the same row.
        return findByFile("SELECT " + FILE_COLUMNS + ", f.metadata FROM catalogue_file f WHERE", files,
                (rs, i) -> new FileDetails(identifier(rs), information(rs),
                        deserialize(rs.getBytes("metadata"), Metadata.class)));
    }

    @Override
    public List<Boolean> isFilesKnown(Collection<FileIdentifier> files) {
        List<Boolean> result = new ArrayList<Boolean>(files.size());
        // A null information, meaning an unknown file, maps to false.
        for (FileInformation information : getFileInformationList(files)) {
            result.add(information != null);
        }
        return result;
    }

    @Override
    public List<Boolean> isFilesTaggedWith(Collection<FileIdentifier> files, String[] tags) {
        // Unknown files give null rather than false.
        return isTaggedWith(getFileInformationList(files), tags);
    }

    @Override
    public FileIdentiferListPage getMatchingFiles(TagQueryExpression expression, Range range, int pageNumber) {
        List<Object> args = new ArrayList<Object>();
        List<FileIdentifier> matches = new ArrayList<FileIdentifier>();
        // inRange fills args while the SQL string is built, before args.toArray() is evaluated, so
        // the placeholders and values line up. Tag matching runs in Java on every row in the
        // range.
        jdbc.query(SELECT_FILES + inRange(range, args) + " ORDER BY f.id", rs -> {
            if (expression.matches(information(rs))) {
                matches.add(identifier(rs));
            }
        }, args.toArray());
        // Paging is done in memory over all matches ordered by id, so each call scans the whole
        // range again.
        return new FileIdentiferListPage(pageNumber, isLastPage(matches, pageNumber), page(matches, pageNumber));
    }
}
