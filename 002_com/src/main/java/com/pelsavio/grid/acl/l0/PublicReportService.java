/*
 * Declares a JAX-WS SOAP endpoint through which clients submit FileReport objects, either singly
 * or as a BatchCollection; neither operation returns a value, and both declare
 * AuthenticationException.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.Service;
import com.pelsavio.grid.acl.l0.datatypes.FileReport;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

@WebServlet("/ws/level-0/reporting")
@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0")
@PublicRequestContext
public interface PublicReportService extends Service
{
    /**
     * Unlike the package service, neither method lists RequiredRoles.
     */
    @WebMethod
    void sendFileReports(@WebParam(name = "fileReport")
    BatchCollection<FileReport> fileReport) throws AuthenticationException;

    @WebMethod
    void sendFileReport(@WebParam(name = "fileReport")
    FileReport fileReport) throws AuthenticationException;
}
