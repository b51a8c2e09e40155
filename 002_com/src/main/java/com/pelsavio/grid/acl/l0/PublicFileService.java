/*
 * Defines the level-0 file query contract, published as a SOAP web service in the given namespace
 * at the servlet path /ws/level-0/files; the files REST resource calls a subset of these methods.
 * Most operations come in pairs: a single form taking one FileIdentifier, and a batch form taking
 * a BatchCollection and returning a Collection. Every method carries a RequiredRoles annotation
 * naming the roles it needs, and each WebResult and WebParam name sets the XML element name on the
 * wire. Several answers use IsTrueResult instead of boolean.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.Service;
import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;
import com.pelsavio.grid.acl.l0.datatypes.Range;

import java.util.Collection;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0")
@WebServlet(urlPatterns = { "/ws/level-0/files" })
@PublicRequestContext
public interface PublicFileService extends Service {
	// Returns a plain boolean, so unlike isFileKnownGood this answer cannot be anything other than
	// true or false.
	@WebMethod
	@WebResult(name = "fileKnown")
	@RequiredRoles("run.hash.queries")
	boolean isFileKnown(@WebParam(name = "file") FileIdentifier fileIdentifier) throws AuthenticationException;
	
	// Batch form of isFileKnown. Its result element keeps the same name, fileKnown, as the single
	// form, so both replies use the same element name.
	@WebMethod
	@WebResult(name = "fileKnown")
	@RequiredRoles("run.hash.queries")
	Collection<Boolean> isFilesKnown(@WebParam(name = "file") BatchCollection<FileIdentifier> fileIdentifiers) throws AuthenticationException;
	
	// IsTrueResult lets the answer be other than Yes or No; the REST resource sends any such value
	// as an empty text.
	@WebMethod
	@WebResult(name = "fileKnownGood")
	@RequiredRoles("run.hash.queries")
	IsTrueResult isFileKnownGood(@WebParam(name = "file") FileIdentifier fileIdentifier) throws AuthenticationException;
	
	@WebMethod
	@WebResult(name = "fileKnownGood")
	@RequiredRoles("run.hash.queries")
	Collection<IsTrueResult> isFilesKnownGood(@WebParam(name = "file") BatchCollection<FileIdentifier> fileIdentifiers) throws AuthenticationException;
	
	@WebMethod
	@WebResult(name = "filePureWhite")
	@RequiredRoles("run.hash.queries")
	IsTrueResult isFilePureWhite(@WebParam(name = "file") FileIdentifier fileIdentifier) throws AuthenticationException;
	
	@WebMethod
	@WebResult(name = "filePureWhite")
	@RequiredRoles("run.hash.queries")
	Collection<IsTrueResult> isFilesPureWhite(@WebParam(name = "file") BatchCollection<FileIdentifier> fileIdentifiers) throws AuthenticationException;
	
	// Takes the same arguments as isFileTaggedWithAll but returns a nullable Boolean. It is marked
	// deprecated, and the REST resource calls isFileTaggedWithAll instead.
	@Deprecated
	@WebMethod
	@WebResult(name = "result")
	@RequiredRoles("run.hash.queries")
	Boolean isFileTaggedWith(
			@WebParam(name = "file") FileIdentifier fileIdentifier,
			@WebParam(name = "tag") String[] tags) throws AuthenticationException;
	
	@Deprecated
	@WebMethod
	@WebResult(name = "result")
	@RequiredRoles("run.hash.queries")
	Collection<Boolean> isFilesTaggedWith(@WebParam(name = "file") BatchCollection<FileIdentifier> fileIdentifiers,
			@WebParam(name = "tag") String[] tags) throws AuthenticationException;
	
	// The tags travel as a repeated tag element, and the answer uses the same IsTrueResult type as
	// the known-good and pure-white checks.
	@WebMethod
	@WebResult(name = "result")
	@RequiredRoles("run.hash.queries")
	IsTrueResult isFileTaggedWithAll(
			@WebParam(name = "file") FileIdentifier fileIdentifier,
			@WebParam(name = "tag") String[] tags) throws AuthenticationException;
	
	@WebMethod
	@WebResult(name = "result")
	@RequiredRoles("run.hash.queries")
	Collection<IsTrueResult> isFilesTaggedWithAll(@WebParam(name = "file") BatchCollection<FileIdentifier> fileIdentifiers,
			@WebParam(name = "tag") String[] tags) throws AuthenticationException;
	
	// Tag listing needs the role run.tag.matching.queries instead of run.hash.queries. The
	// matching identifiers come back one page at a time, selected by pageNumber.
	@WebMethod
	@WebResult(name = "fileId")
	@RequiredRoles("run.tag.matching.queries")
	FileIdentiferListPage getFilesTaggedWith(@WebParam(name = "tag") String[] tags, @WebParam(name = "pageNumber") int pageNumber) throws AuthenticationException;
	
	// The expression and its version string are separate parameters; getMatchingFilesInRange below
	// takes the same pair plus a Range.
	@WebMethod
	@WebResult(name = "fileId")
	@RequiredRoles("run.tag.matching.queries")
	FileIdentiferListPage getMatchingFiles(
			@WebParam(name = "tagQueryExpression") String tagQueryExpression,
			@WebParam(name = "tagQueryExpressionVersion") String tagQueryExpressionVersion,
			@WebParam(name = "pageNumber") int pageNumber) throws AuthenticationException;
	
	@WebMethod
	@WebResult(name = "fileId")
	@RequiredRoles("run.tag.matching.queries")
	FileIdentiferListPage getMatchingFilesInRange(
			@WebParam(name = "tagQueryExpression") String tagQueryExpression,
			@WebParam(name = "tagQueryExpressionVersion") String tagQueryExpressionVersion,
			@WebParam(name = "range") Range range,
			@WebParam(name = "pageNumber") int pageNumber) throws AuthenticationException;
	
	@WebMethod
	@WebResult(name = "information")
	@RequiredRoles("run.hash.queries")
	FileInformation getFileInformation(@WebParam(name = "file") FileIdentifier fileIdentifier) throws AuthenticationException;
	
	// ResponseWrapper names the class that wraps the list reply, so the collection is serialized
	// through GetFileInformationListResponse and not a generated wrapper.
	@WebMethod
	@WebResult(name = "information")
	@ResponseWrapper(className = "com.pelsavio.grid.acl.l0.wrappers.GetFileInformationListResponse")
	@RequiredRoles("run.hash.queries")
	Collection<FileInformation> getFileInformationList(@WebParam(name = "file") BatchCollection<FileIdentifier> fileIdentifiers) throws AuthenticationException;
	
	// Details list two roles, run.hash.queries and access.details, while the information methods
	// list only the first.
	@WebMethod
	@WebResult(name = "details")
	@RequiredRoles({"run.hash.queries", "access.details"})
	FileDetails getFileDetails(@WebParam(name = "file") FileIdentifier fileIdentifier) throws AuthenticationException;
	
	// The batch details reply uses its own wrapper class, GetFileDetailsListResponse, and lists
	// the same two roles as the single form.
	@WebMethod
	@WebResult(name = "details")
	@ResponseWrapper(className = "com.pelsavio.grid.acl.l0.wrappers.GetFileDetailsListResponse")
	@RequiredRoles({"run.hash.queries", "access.details"})
	Collection<FileDetails> getFileDetailsList(@WebParam(name = "file") BatchCollection<FileIdentifier> fileIdentifiers) throws AuthenticationException;
}
