/*
 * Switches the ReadonlyAspect on over JMX, sends two file reports and prepares a job, then checks
 * the aspect's counters. It compares against values read just before, not absolute numbers, since
 * other tests may have moved the counters. The finally block switches the mode off again, so a
 * failed assertion cannot leave the shared server read-only.
 */
package com.pelsavio.grid.acl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.PublicReportService;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileReport;

import java.util.Locale;

import javax.management.Attribute;
import javax.management.ObjectName;
import javax.xml.ws.soap.SOAPFaultException;

import org.junit.Test;

/** In read-only mode (switched through JMX) reports are dropped and processing is rejected. */
public class ReadonlyModeTest extends StartedServer {

	@Test
	public void readonlyModeDropsReportsAndRejectsProcessing() throws Exception {
		ServiceClient client = client();
		ObjectName readonly = mbean("type=Aspects,name=ReadonlyAspect");
		jmx().setAttribute(readonly, new Attribute("Readonly", true));
		try {
			// Two reports in one batch call must raise the counter by two, so it counts reports,
			// not calls.
			long swallowed = (Long) jmx().getAttribute(readonly, "ReadonlySwallowedReportsCount");
			client.getPort(PublicReportService.class).sendFileReports(BatchCollection.of(
					new FileReport(new FileIdentifier("0123456789abcdef0123456789abcdef01234567"), Locale.GERMANY, "a"),
					new FileReport(new FileIdentifier("76543210fedcba9876543210fedcba9876543210"), Locale.GERMANY, "b")));
			assertEquals(swallowed + 2, jmx().getAttribute(readonly, "ReadonlySwallowedReportsCount"));
			long rejected = (Long) jmx().getAttribute(readonly, "ReadonlyRejectedCount");
			try {
				// The rejection reaches the client as a SOAP fault, and the rejected counter rises
				// by one.
				client.getPort(ProcessingService.class).prepareJob();
				fail("a job was prepared in read-only mode");
			} catch (SOAPFaultException expected) {
				assertEquals(rejected + 1, jmx().getAttribute(readonly, "ReadonlyRejectedCount"));
			}
		} finally {
			jmx().setAttribute(readonly, new Attribute("Readonly", false));
		}
	}
}
