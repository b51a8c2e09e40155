package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.ds.datatypes.SharedPackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifierListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.Range;

import java.util.Collection;

/**
 * Read access to the known packages, by the identifier of the package file or by package name.
 * Each batch method returns one entry per requested package, in request order, with null for an
 * unknown package.
 */
public interface PackageProvider {
    Collection<SharedPackageInformation> getPackageInformationListById(Collection<FileIdentifier> packageFiles);

    Collection<SharedPackageInformation> getPackageInformationListByName(Collection<String> packageNames);

    Collection<PackageDetails> getPackageDetailsListById(Collection<FileIdentifier> packageFiles);

    Collection<PackageDetails> getPackageDetailsListByName(Collection<String> packageNames);

    Collection<FileIdentifier> getPackageFileIdentifiersByName(Collection<String> packageNames);

    /** Whether each package carries all the tags; a tag prefixed with '-' must be absent. */
    Collection<Boolean> isPackagesTaggedWithById(Collection<FileIdentifier> packageFiles, String[] tags);

    Collection<Boolean> isPackagesTaggedWithByName(Collection<String> packageNames, String[] tags);

    /** A null range applies no restriction. */
    NameListPage getMatchingPackageNames(TagQueryExpression expression, Range range, int pageNumber);

    NameListPage getPackageNamesInFamily(String packageFamilyName, int pageNumber);

    NamedFileIdentifierListPage getFilesContainedInPackageById(FileIdentifier packageFile, int pageNumber);

    NamedFileIdentifierListPage getFilesContainedInPackageByName(String packageName, int pageNumber);

    NameListPage getPackagesContainedInPackageById(FileIdentifier packageFile, int pageNumber);

    NameListPage getPackagesContainedInPackageByName(String packageName, int pageNumber);

    /** The packages that contain the file. */
    NameListPage getReferencingPackageNamesById(FileIdentifier file, int pageNumber);

    /** The packages that contain the package. */
    NameListPage getReferencingPackageNames(String packageName, int pageNumber);
}
