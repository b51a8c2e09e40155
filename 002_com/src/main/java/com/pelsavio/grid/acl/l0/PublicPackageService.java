/*
 * Declares a JAX-WS SOAP contract for package queries: paged listings of vendor, package family
 * and package names, batch lookups of display names, tag membership checks, tag-expression
 * matching, reference and containment queries, and information or details for packages addressed
 * by file identifier or by name. Most operations come as a single-item form and a BatchCollection
 * form, and the paged forms take a pageNumber and return a page type. Each method lists its roles
 * in RequiredRoles and declares AuthenticationException. run.package.queries appears on every
 * method, with run.tag.matching.queries, run.complex.queries or access.details added for the
 * heavier groups.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.Service;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifierListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageFamily;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.Range;
import com.pelsavio.grid.acl.l0.datatypes.Vendor;

import java.util.Collection;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.ws.ResponseWrapper;

/**
 * The servlet path and target namespace define where clients reach this endpoint and which
 * namespace their messages use, so changing either alters the published contract;
 * PublicRequestContext carries no value here, while the tag-matching methods below carry their
 * own.
 */
@WebServlet("/ws/level-0/packages")
@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0")
@PublicRequestContext
public interface PublicPackageService extends Service
{
    /**
     * The WebResult and WebParam names, not the Java identifiers, become the element names in the
     * SOAP messages, so renaming a Java parameter is harmless but editing a name attribute changes
     * the wire format; pageNumber selects which page of vendor names the NameListPage holds.
     */
    @WebMethod
    @WebResult(name = "vendorNames")
    @RequiredRoles(value = { "run.package.queries" })
    NameListPage getVendorNames(@WebParam(name = "pageNumber") int pageNumber) throws AuthenticationException;

    /**
     * Batch form: all vendor names arrive in one BatchCollection and a plain Collection of display
     * names comes back, with the result elements named displayName.
     */
    @WebMethod
    @WebResult(name = "displayName")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<String> getVendorDisplayNames(@WebParam(name = "name")
    BatchCollection<String> name) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packageFamilyNames")
    @RequiredRoles(value = { "run.package.queries" })
    NameListPage getPackageFamilyNames(@WebParam(name = "pageNumber") int pageNumber) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "displayName")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<String> getPackageFamilyDisplayNames(@WebParam(name = "name")
    BatchCollection<String> name) throws AuthenticationException;

    /**
     * Filters by vendorName and still pages through pageNumber; the result element keeps the
     * packageFamilyNames name used by the unfiltered listing.
     */
    @WebMethod
    @WebResult(name = "packageFamilyNames")
    @RequiredRoles(value = { "run.package.queries" })
    NameListPage getPackageFamilyNamesForVendor(@WebParam(name = "vendorName")
    String vendorName, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    /**
     * Lists package names within the given family, paged like the listings above.
     */
    @WebMethod
    @WebResult(name = "packageNames")
    @RequiredRoles(value = { "run.package.queries" })
    NameListPage getPackageNamesInFamily(@WebParam(name = "packageFamilyName")
    String packageFamilyName, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "displayName")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<String> getPackageDisplayNames(@WebParam(name = "name")
    BatchCollection<String> name) throws AuthenticationException;

    /**
     * Deprecated tag check that returns a bare Boolean; the non-deprecated
     * isPackageTaggedWithAllById takes the same parameters and returns IsTrueResult instead, and
     * callers bound to this operation keep working only while it stays declared.
     */
    @Deprecated
    @WebMethod
    @WebResult(name = "result")
    @RequiredRoles(value = { "run.package.queries" })
    Boolean isPackageTaggedWithById(@WebParam(name = "file")
    FileIdentifier file, @WebParam(name = "tag")
    String[] tag) throws AuthenticationException;

    @Deprecated
    @WebMethod
    @WebResult(name = "result")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<Boolean> isPackagesTaggedWithById(@WebParam(name = "file")
    BatchCollection<FileIdentifier> file, @WebParam(name = "tag")
    String[] tag) throws AuthenticationException;

    /**
     * Takes the same file identifier and tag array as the deprecated Boolean form, but the answer
     * comes back as an IsTrueResult.
     */
    @WebMethod
    @WebResult(name = "result")
    @RequiredRoles(value = { "run.package.queries" })
    IsTrueResult isPackageTaggedWithAllById(@WebParam(name = "file")
    FileIdentifier file, @WebParam(name = "tag")
    String[] tag) throws AuthenticationException;

    /**
     * The single tag array applies to the whole batch of file identifiers, and the results come
     * back as a Collection of IsTrueResult.
     */
    @WebMethod
    @WebResult(name = "result")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<IsTrueResult> isPackagesTaggedWithAllById(@WebParam(name = "file")
    BatchCollection<FileIdentifier> file, @WebParam(name = "tag")
    String[] tag) throws AuthenticationException;

    /**
     * Name-keyed counterpart of the deprecated identifier check: packages are addressed by
     * packageName rather than FileIdentifier, and the non-deprecated isPackageTaggedWithAllByName
     * takes the same parameters.
     */
    @Deprecated
    @WebMethod
    @WebResult(name = "result")
    @RequiredRoles(value = { "run.package.queries" })
    Boolean isPackageTaggedWithByName(@WebParam(name = "packageName")
    String packageName, @WebParam(name = "tag")
    String[] tag) throws AuthenticationException;

    @Deprecated
    @WebMethod
    @WebResult(name = "result")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<Boolean> isPackagesTaggedWithByName(@WebParam(name = "packageName")
    BatchCollection<String> packageName, @WebParam(name = "tag")
    String[] tag) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "result")
    @RequiredRoles(value = { "run.package.queries" })
    IsTrueResult isPackageTaggedWithAllByName(@WebParam(name = "packageName")
    String packageName, @WebParam(name = "tag")
    String[] tag) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "result")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<IsTrueResult> isPackagesTaggedWithAllByName(@WebParam(name = "packageName")
    BatchCollection<String> packageName, @WebParam(name = "tag")
    String[] tag) throws AuthenticationException;

    /**
     * Tag-matching operations need run.tag.matching.queries on top of run.package.queries and
     * carry a PublicRequestContext value of tag-matching-query instead of the unvalued one on the
     * interface.
     */
    @WebMethod
    @WebResult(name = "packageNames")
    @PublicRequestContext(value = "tag-matching-query")
    @RequiredRoles(value = { "run.package.queries", "run.tag.matching.queries" })
    NameListPage getPackageNamesTaggedWith(@WebParam(name = "tag")
    String[] tag, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    /**
     * The query expression and its version are both plain strings, so this contract places no
     * limits on the expression syntax; the implementation has to interpret them.
     */
    @WebMethod
    @WebResult(name = "packageNames")
    @PublicRequestContext(value = "tag-matching-query")
    @RequiredRoles(value = { "run.package.queries", "run.tag.matching.queries" })
    NameListPage getMatchingPackageNames(@WebParam(name = "tagQueryExpression")
    String tagQueryExpression, @WebParam(name = "tagQueryExpressionVersion")
    String tagQueryExpressionVersion, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    /**
     * Same as getMatchingPackageNames with an added Range argument between the expression version
     * and pageNumber.
     */
    @WebMethod
    @WebResult(name = "packageNames")
    @PublicRequestContext(value = "tag-matching-query")
    @RequiredRoles(value = { "run.package.queries", "run.tag.matching.queries" })
    NameListPage getMatchingPackageNamesInRange(@WebParam(name = "tagQueryExpression")
    String tagQueryExpression, @WebParam(name = "tagQueryExpressionVersion")
    String tagQueryExpressionVersion, @WebParam(name = "range")
    Range range, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    /**
     * Reference and containment queries require run.complex.queries in addition to
     * run.package.queries, and each exists in an identifier form and a name form.
     */
    @WebMethod
    @WebResult(name = "packageNames")
    @RequiredRoles(value = { "run.package.queries", "run.complex.queries" })
    NameListPage getReferencingPackageNamesById(@WebParam(name = "fileId")
    FileIdentifier fileId, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packageNames")
    @RequiredRoles(value = { "run.package.queries", "run.complex.queries" })
    NameListPage getReferencingPackageNames(@WebParam(name = "packageName")
    String packageName, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    /**
     * Unlike the package containment queries below, which return NameListPage, this returns a
     * NamedFileIdentifierListPage under the fileIds element.
     */
    @WebMethod
    @WebResult(name = "fileIds")
    @RequiredRoles(value = { "run.package.queries", "run.complex.queries" })
    NamedFileIdentifierListPage getFilesContainedInPackageById(@WebParam(name = "packageFileId")
    FileIdentifier packageFileId, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "fileIds")
    @RequiredRoles(value = { "run.package.queries", "run.complex.queries" })
    NamedFileIdentifierListPage getFilesContainedInPackageByName(@WebParam(name = "packageName")
    String packageName, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packages")
    @RequiredRoles(value = { "run.package.queries", "run.complex.queries" })
    NameListPage getPackagesContainedInPackageById(@WebParam(name = "packageFileId")
    FileIdentifier packageFileId, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packages")
    @RequiredRoles(value = { "run.package.queries", "run.complex.queries" })
    NameListPage getPackagesContainedInPackageByName(@WebParam(name = "packageName")
    String packageName, @WebParam(name = "pageNumber")
    int pageNumber) throws AuthenticationException;

    /**
     * Information lookups need only run.package.queries, while the details lookups further down
     * also need access.details.
     */
    @WebMethod
    @WebResult(name = "packageInfo")
    @RequiredRoles(value = { "run.package.queries" })
    PackageInformation getPackageInformationById(@WebParam(name = "packageFileId")
    FileIdentifier packageFileId) throws AuthenticationException;

    /**
     * ResponseWrapper names the wrapper class for this batch operation's response; the className
     * must match a class the JAX-WS runtime can load, so renaming or moving that class means
     * updating this string too.
     */
    @WebMethod
    @WebResult(name = "packageInfo")
    @ResponseWrapper(className = "com.pelsavio.grid.acl.l0.wrappers.GetPackageInformationListByIdResponse")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<PackageInformation> getPackageInformationListById(@WebParam(name = "packageFileId")
    BatchCollection<FileIdentifier> packageFileId) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packageInfo")
    @RequiredRoles(value = { "run.package.queries" })
    PackageInformation getPackageInformationByName(@WebParam(name = "packageName")
    String packageName) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packageInfo")
    @ResponseWrapper(className = "com.pelsavio.grid.acl.l0.wrappers.GetPackageInformationListByNameResponse")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<PackageInformation> getPackageInformationListByName(@WebParam(name = "packageName")
    BatchCollection<String> packageName) throws AuthenticationException;

    /**
     * Resolves a batch of package names to FileIdentifier values, the type the ById operations
     * take, so a caller holding names can switch to the identifier forms.
     */
    @WebMethod
    @WebResult(name = "packageFileId")
    @ResponseWrapper(className = "com.pelsavio.grid.acl.l0.wrappers.GetPackageFileIdentifiersByNameResponse")
    @RequiredRoles(value = { "run.package.queries" })
    Collection<FileIdentifier> getPackageFileIdentifiersByName(@WebParam(name = "packageName")
    BatchCollection<String> packageName) throws AuthenticationException;

    /**
     * Vendor, family and details lookups add access.details to run.package.queries;
     * getPackageFamily publishes its parameter as basename, not packageFamilyName as in the
     * listing methods.
     */
    @WebMethod
    @WebResult(name = "vendor")
    @RequiredRoles(value = { "run.package.queries", "access.details" })
    Vendor getVendor(@WebParam(name = "name")
    String name) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packageFamily")
    @RequiredRoles(value = { "run.package.queries", "access.details" })
    PackageFamily getPackageFamily(@WebParam(name = "basename")
    String basename) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packageDetails")
    @RequiredRoles(value = { "run.package.queries", "access.details" })
    PackageDetails getPackageDetailsById(@WebParam(name = "packageFileId")
    FileIdentifier packageFileId) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packageDetails")
    @ResponseWrapper(className = "com.pelsavio.grid.acl.l0.wrappers.GetPackageDetailsListByIdResponse")
    @RequiredRoles(value = { "run.package.queries", "access.details" })
    Collection<PackageDetails> getPackageDetailsListById(@WebParam(name = "packageFileId")
    BatchCollection<FileIdentifier> packageFileId) throws AuthenticationException;

    @WebMethod
    @WebResult(name = "packageDetails")
    @RequiredRoles(value = { "run.package.queries", "access.details" })
    PackageDetails getPackageDetailsByName(@WebParam(name = "packageName")
    String packageName) throws AuthenticationException;

    /**
     * Last of five batch operations with an explicit ResponseWrapper class; the other batch
     * methods leave wrapper naming to the JAX-WS defaults.
     */
    @WebMethod
    @WebResult(name = "packageDetails")
    @ResponseWrapper(className = "com.pelsavio.grid.acl.l0.wrappers.GetPackageDetailsListByNameResponse")
    @RequiredRoles(value = { "run.package.queries", "access.details" })
    Collection<PackageDetails> getPackageDetailsListByName(@WebParam(name = "packageName")
    BatchCollection<String> packageName) throws AuthenticationException;
}
