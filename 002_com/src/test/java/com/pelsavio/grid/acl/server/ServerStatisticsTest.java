package com.pelsavio.grid.acl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelsavio.grid.acl.l0.ServerStatisticsService;
import com.pelsavio.grid.acl.l0.UsageStatisticsRepository;

import org.junit.Test;

/** B11: the server's usage statistics over SOAP and REST. */
public class ServerStatisticsTest extends StartedServer {

	@Test
	public void statisticsCountTheRequests() throws Exception {
		ServerStatisticsService statistics = client().getPort(ServerStatisticsService.class);
		long before = statistics.getCurrentUsageStatistics().getValue(UsageStatisticsRepository.REQUEST_COUNT).getValue();
		long after = statistics.getCurrentUsageStatistics().getValue(UsageStatisticsRepository.REQUEST_COUNT).getValue();
		assertEquals(before + 1, after);
		assertFalse(statistics.getCollectedUsageStatistics().getUsageStatisticsCollection().isEmpty());

		String current = get("/rs/level-0/internal/server-statistics/currentUsageStatistics/localhost");
		assertTrue(current, current.startsWith("200 ") && current.contains(UsageStatisticsRepository.REQUEST_COUNT));
		assertTrue(get("/rs/level-0/internal/server-statistics/overallUsageStatistics/localhost").startsWith("200 "));
	}
}
