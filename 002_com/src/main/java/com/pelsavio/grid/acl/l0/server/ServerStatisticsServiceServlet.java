/*
 * Provides usage statistics from an injected UsageStatisticsRepository as a web service, and also
 * exports them as a JMX managed resource under OBJECT_NAME. Overall and current figures come
 * straight from the repository. The collected figures are the stored samples merged in consecutive
 * groups, which shortens the series the caller receives.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.ProtectedRequestContext;
import com.pelsavio.grid.acl.commons.collections.AbstractChronologicalList;
import com.pelsavio.grid.acl.l0.ServerStatisticsService;
import com.pelsavio.grid.acl.l0.UsageStatisticsRepository;
import com.pelsavio.grid.acl.l0.datatypes.UsageStatistics;
import com.pelsavio.grid.acl.l0.datatypes.UsageStatisticsCollection;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Service;

@WebService(serviceName = "ServerStatisticsService",
            targetNamespace = "http://grid.pelsavio.com/services/level-0",
            endpointInterface = "com.pelsavio.grid.acl.l0.ServerStatisticsService")
@ManagedResource(objectName = ServerStatisticsServiceServlet.OBJECT_NAME,
                 description = "Implements a server statistics information provider.")
@Service(value = "level0_ServerStatisticsServiceImplementation")
@WebServlet("/ws/level-0/internal/server-statistics")
@ProtectedRequestContext
public class ServerStatisticsServiceServlet
        implements ServerStatisticsService
{
    static final String JMX_DOMAIN = "com.pelsavio.grid.acl:";
    static final String JMX_NAME = "ServerStatistics";
    /**
     * Evaluates to "com.pelsavio.grid.acl:type=ServerStatistics,name=Context".
     */
    static final String OBJECT_NAME = JMX_DOMAIN + "type=" + JMX_NAME + ",name=Context";

    /**
     * This is the number of raw samples merged into one collected entry. A full group is three
     * buffered samples plus the sample that triggers the merge.
     */
    static final int SAMPLES_PER_COLLECTED_US = 4;

    @Resource UsageStatisticsRepository repository;

    @Override
    public UsageStatistics getOverallUsageStatistics() {
        return repository.getOverallUsageStatistics();
    }

    @Override
    public UsageStatistics getCurrentUsageStatistics() {
        // Takes the current entry of the chronological sample list held by the repository.
        return repository.getUsageStatisticsSamples().getCurrent();

    }

    @Override
    public UsageStatisticsCollection getCollectedUsageStatistics() {
        final AbstractChronologicalList<UsageStatistics> samples = repository.getUsageStatisticsSamples();
        // The capacity is an estimate of one entry per group, plus one for a partial group at the
        // end.
        final List<UsageStatistics> softenedSamples = new ArrayList<UsageStatistics>(samples.size() / SAMPLES_PER_COLLECTED_US + 1);
        final List<UsageStatistics> buffer = new ArrayList<UsageStatistics>(SAMPLES_PER_COLLECTED_US);

        // Null samples are skipped and do not count toward a group.
        for (UsageStatistics statistics : samples) {
            if (statistics == null) {
                continue;
            }
            // Worked example with ten non-null samples: s1 to s3 are buffered, and s4 is merged
            // with them to give one entry. s5 to s7 plus s8 give a second entry. s9 and s10 remain
            // in the buffer for the tail step.
            if (buffer.size() == SAMPLES_PER_COLLECTED_US - 1) {
                // The buffer is full
                softenedSamples.add(statistics.mergeWith(buffer));
                buffer.clear();
            } else {
                // Buffering
                buffer.add(statistics);
            }
        }
        if (!buffer.isEmpty()) {
            // A partial group is merged into its first sample. In the example, s9 is merged with
            // [s10]. A single leftover sample is merged with an empty sublist.
            softenedSamples.add(buffer.get(0).mergeWith(buffer.subList(1, buffer.size())));
        }
        return new UsageStatisticsCollection(softenedSamples);
    }
}
