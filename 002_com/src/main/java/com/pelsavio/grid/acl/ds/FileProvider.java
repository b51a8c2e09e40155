package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.Range;

import java.util.Collection;

/**
 * Read access to the known files. Each batch method returns one entry per requested file, in
 * request order, with null for an unknown file.
 */
public interface FileProvider {
    /** The identifier with both hashes under which each file is stored. */
    Collection<FileIdentifier> getCanonicalIdentifiers(Collection<FileIdentifier> files);

    Collection<FileInformation> getFileInformationList(Collection<FileIdentifier> files);

    Collection<FileDetails> getFileDetailsList(Collection<FileIdentifier> files);

    Collection<Boolean> isFilesKnown(Collection<FileIdentifier> files);

    /** Whether each file carries all the tags; a tag prefixed with '-' must be absent. */
    Collection<Boolean> isFilesTaggedWith(Collection<FileIdentifier> files, String[] tags);

    /** A null range applies no restriction. */
    FileIdentiferListPage getMatchingFiles(TagQueryExpression expression, Range range, int pageNumber);
}
