/*
 * Redeclares the two file detail lookups of PublicFileService as an internal SOAP endpoint under a
 * protected request context, adding role requirements to each.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ProtectedRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import java.util.Collection;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.ws.ResponseWrapper;

/**
 * Allows to retrieve file details.
 *
 */

@WebService(
	targetNamespace=Level0Constants.NAMESPACE)
@WebServlet("/ws/level-0/internal/files")
@ProtectedRequestContext
public interface FileService extends PublicFileService {

	/**
	 * Lists three roles for a single lookup: details access, protected services and hash queries.
	 */
	@Override
	@WebMethod
	@WebResult(name="details")
	@RequiredRoles({ KnownRoles.ROLE_ACCESS_DETAILS, KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES, KnownRoles.ROLE_RUN_HASH_QUERIES })
	FileDetails getFileDetails(@WebParam(name="file") FileIdentifier file) throws AuthenticationException;

	/**
	 * Takes the same three roles as the single lookup; the named response wrapper class carries
	 * the returned collection.
	 */
	@Override
	@WebMethod
	@WebResult(name="details")
	@ResponseWrapper(className="com.pelsavio.grid.acl.l0.wrappers.GetFileDetailsListResponse")
	@RequiredRoles({ KnownRoles.ROLE_ACCESS_DETAILS, KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES, KnownRoles.ROLE_RUN_HASH_QUERIES })
	Collection<FileDetails> getFileDetailsList(@WebParam(name="file") BatchCollection<FileIdentifier> file) throws AuthenticationException;
	
}
