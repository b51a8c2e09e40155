/*
 * Declares the SOAP contract for a server's overall, current and collected usage statistics, which
 * ServerStatisticsRestService calls either locally or through a per-node client port.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ProtectedRequestContext;
import com.pelsavio.grid.acl.Service;
import com.pelsavio.grid.acl.l0.datatypes.UsageStatistics;
import com.pelsavio.grid.acl.l0.datatypes.UsageStatisticsCollection;

import javax.jws.WebMethod;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

/**
 * Marked ProtectedRequestContext rather than public; its methods take no parameters, so the node
 * is chosen by which port is called.
 */
@WebServlet("/ws/level-0/internal/server-statistics")
@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0")
@ProtectedRequestContext
public interface ServerStatisticsService extends Service {
    @WebMethod
    @WebResult(name = "usageStatistics")
    UsageStatistics getOverallUsageStatistics();

    @WebMethod
    @WebResult(name = "usageStatistics")
    UsageStatistics getCurrentUsageStatistics();

    @WebMethod
    @WebResult(name = "usageStatistics")
    UsageStatisticsCollection getCollectedUsageStatistics();
}
