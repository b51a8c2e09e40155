/*
 * Checks request counting over SOAP and REST, the merging of usage values, and how a chronological
 * sample list renews its slots.
 */
package com.pelsavio.grid.acl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelsavio.grid.acl.commons.collections.AbstractChronologicalList;
import com.pelsavio.grid.acl.l0.ServerStatisticsService;
import com.pelsavio.grid.acl.l0.UsageStatisticsRepository;
import com.pelsavio.grid.acl.l0.datatypes.UsageValue;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The server's usage statistics over SOAP and REST. */
public class ServerStatisticsTest extends StartedServer {

	@Test
	public void statisticsCountTheRequests() throws Exception {
		ServerStatisticsService statistics = client().getPort(ServerStatisticsService.class);
		long before = statistics.getCurrentUsageStatistics().getValue(UsageStatisticsRepository.REQUEST_COUNT).getValue();
		// Each SOAP call counts as one request, so the second read sees exactly one more than the
		// first.
		long after = statistics.getCurrentUsageStatistics().getValue(UsageStatisticsRepository.REQUEST_COUNT).getValue();
		assertEquals(before + 1, after);
		assertFalse(statistics.getCollectedUsageStatistics().getUsageStatisticsCollection().isEmpty());

		String current = get("/rs/level-0/internal/server-statistics/currentUsageStatistics/localhost");
		assertTrue(current, current.startsWith("200 ") && current.contains(UsageStatisticsRepository.REQUEST_COUNT));
		assertTrue(get("/rs/level-0/internal/server-statistics/overallUsageStatistics/localhost").startsWith("200 "));

		// Merging keeps the latest last-update time: 300 from the later value, not 200 from the
		// earlier one.
		UsageValue later = new UsageValue("merge", 100);
		later.incrementLastUpdateTo(300);
		UsageValue earlier = new UsageValue("merge", 50);
		earlier.incrementLastUpdateTo(200);
		assertEquals(300, later.mergeWith(Collections.singletonList(earlier)).getLastUpdate().getTime());
	}

	@Test
	public void aSampleReachedByWrappingAroundIsFresh() {
		// Four slots of 1000 ms each; createElement stores the time it was made for, which shows
		// when a slot was renewed.
		AbstractChronologicalList<Long> samples = new AbstractChronologicalList<Long>(4, 1000, TimeUnit.MILLISECONDS) {
			@Override
			protected Long createElement(long time) {
				return time;
			}
		};
		// Time 2500 falls in slot 2 of the first cycle, since 2500 / 1000 = 2.
		samples.getCurrent(2500);
		// slot 1 of the next cycle: the slots 3, 0 and 1 are renewed
		assertEquals(Long.valueOf(5500), samples.getCurrent(5500));
		assertEquals(Long.valueOf(3500), samples.get(1));
	}
}
