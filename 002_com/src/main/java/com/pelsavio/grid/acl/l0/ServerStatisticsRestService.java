/*
 * Exposes server usage statistics over REST as XML or JSON, and routes each request either to the
 * local ServerStatisticsService or to a SOAP client port for another cluster node. After
 * construction, selectServiceClient picks the SOAP client bound to ServerStatisticsService. Each
 * statistics request then passes its nodeName through selectStatisticsService, which consults the
 * cluster address lists from the cache control service. Node addresses are taken from list entries
 * of the form prefix@address.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.datatypes.NameList;
import com.pelsavio.grid.acl.l0.datatypes.UsageStatistics;
import com.pelsavio.grid.acl.l0.datatypes.UsageStatisticsCollection;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/internal/server-statistics")
@Produces({ "application/xml", "application/json" })
public class ServerStatisticsRestService implements Level0RestService {
    @Resource
    InternalCacheControlService cacheControlService;

    @Resource
    ServerStatisticsService localStatisticsService;

    // Optional: when no AbstractClient beans exist this stays null and every request is answered
    // locally.
    @Autowired(required = false)
    Collection<AbstractClient> soapClients;

    AbstractClient<ServerStatisticsService> statisticsServiceClient;

    @PostConstruct
    void selectServiceClient() {
        if (soapClients != null) {
            Class<ServerStatisticsService> eif = ServerStatisticsService.class;
            // There is no break, so if several clients match, the last one in iteration order is
            // kept.
            for (AbstractClient soapClient : soapClients) {
                if (eif.equals(soapClient.getEndpointInterface())) {
                    statisticsServiceClient = soapClient;
                }
            }
            // Only reached when clients were injected; if clients exist but none serves this
            // interface, bean initialisation fails instead of silently serving only local data.
            if (statisticsServiceClient == null) {
                throw new IllegalStateException("No soap client was found that satisfies the endpoint interface " + eif);
            }
        }
    }

    ServerStatisticsService selectStatisticsService(String nodeName) {
        Level0RestService.RestUtil.assertIsNotCrossSiteScriptingVulnerable(nodeName);
        // Empty or missing names, localhost in any case, addresses starting with 127.0, and the
        // case of no remote client all resolve to the local service without consulting the cluster
        // lists.
        if (nodeName == null || nodeName.isEmpty() || statisticsServiceClient == null || "localhost".equalsIgnoreCase(nodeName)
                || nodeName.startsWith("127.0")) {
            return localStatisticsService;
        }

        if (extractNetworkAddresses(cacheControlService.getLocalClusterNodeAddressListInternal()).contains(nodeName)) {
            return localStatisticsService;
        }

        Set<String> validNodeNames = extractNetworkAddresses(cacheControlService.getCacheClusterNodeAddressListInternal());
        if (!validNodeNames.contains(nodeName)) {
            throw new IllegalArgumentException("Specified a node name of '" + nodeName + "' that is not contained within " + validNodeNames);
        }

        return statisticsServiceClient.getRemotePort(nodeName);
    }

    Set<String> extractNetworkAddresses(Collection<String> sourceAddresses) {
        Set<String> addresses = new LinkedHashSet<String>(sourceAddresses.size());
        for (String sourceAddress : sourceAddresses) {
            int idx = sourceAddress.indexOf('@');
            if (idx == -1) {
                continue;
            }
            addresses.add(sourceAddress.substring(idx + 1));
        }
        return addresses;
    }

    @GET
    @Path("/nodeNames")
    public NameList getNodeNames() {
        Set<String> addresses = extractNetworkAddresses(cacheControlService.getCacheClusterNodeAddressListInternal());
        return new NameList(addresses);
    }

    @GET
    @Path("/overallUsageStatistics/{nodeName}")
    public UsageStatistics getOverallUsageStatistics(@DefaultValue("localhost") @PathParam("nodeName") String nodeName) {
        return selectStatisticsService(nodeName).getOverallUsageStatistics();
    }

    @GET
    @Path("/currentUsageStatistics/{nodeName}")
    public UsageStatistics getCurrentUsageStatistics(@DefaultValue("localhost") @PathParam("nodeName") String nodeName) {
        return selectStatisticsService(nodeName).getCurrentUsageStatistics();
    }

    @GET
    @Path("/collectedUsageStatistics/{nodeName}")
    public UsageStatisticsCollection getCollectedUsageStatistics(@DefaultValue("localhost") @PathParam("nodeName") String nodeName) {
        return selectStatisticsService(nodeName).getCollectedUsageStatistics();
    }

}
