package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ProcessingContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.Service;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import java.net.URL;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.ws.ResponseWrapper;

/**
 * The file request service allows to retrieve URLs to remotely
 * download file contents.
 *
 */

@WebService(targetNamespace=Level0Constants.NAMESPACE)
@WebServlet("/ws/level-0/internal/filecontent-request")
@ProcessingContext
public interface FileRequestService extends Service {

    /**
     * Returns a URL to remotely download the contents for a given file.
     *
     * @param file          the file.
     * @return              a URL to remotely download the file contents.
     * @throws AuthenticationException
     */

	@WebMethod
	@WebResult(name="transferURL")
	@RequiredRoles({ KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES, KnownRoles.ROLE_ACCESS_BINARY_CONTENT })
	URL getRemoteTransferURL(@WebParam(name="file") FileIdentifier file) throws AuthenticationException;

    /**
     * Returns the list of URLs which point to a copy of the given files.
     *
     * @param fileIdentifierBatchCollection specifies the files to return URLs for.
     * @return a list of URLs of which each points to the file contents of one of the given <code>fileIdentifiers</code>.
     * @throws com.pelsavio.grid.acl.l0.AuthenticationException
     */

	@WebMethod
	@WebResult(name="transferURL")
    @ResponseWrapper(className="com.pelsavio.grid.acl.l0.wrappers.GetRemoteTransferURLsResponse")
    @RequiredRoles({ KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES, KnownRoles.ROLE_ACCESS_BINARY_CONTENT })
	List<URL> getRemoteTransferURLs(@WebParam(name="file") BatchCollection<FileIdentifier> fileIdentifierBatchCollection) throws AuthenticationException;
	
}
