/*
 * Sends a file report through the public report service, then reads the summed amounts straight
 * from the gacl_file_report table to check them. Two look-ups of the same file must then be
 * counted under the access-recording aspect's source identifier, once that aspect's queue is
 * flushed over JMX.
 */
package com.pelsavio.grid.acl.ds;

import static org.junit.Assert.assertEquals;

import com.pelsavio.grid.acl.l0.PublicFileService;
import com.pelsavio.grid.acl.l0.PublicReportService;
import com.pelsavio.grid.acl.l0.aspects.FileIdentifierAccessRecordingAspect;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileReport;

import java.util.Locale;
import java.util.UUID;

import org.junit.Test;

/**
 * File reports are stored and look-ups are recorded as access reports (read-only mode, which
 * drops them, is ReadonlyModeTest's).
 */
public class ReportServiceTest extends ProcessingServer {

    /**
     * Sums amount over all rows for the file's SHA-1 and the given source, so several rows add up;
     * COALESCE turns the case of no matching row into 0 rather than null.
     */
    static int reportedAmount(FileIdentifier file, String sourceIdentifier) {
        return database().queryForObject("SELECT COALESCE(SUM(amount), 0) FROM gacl_file_report WHERE sha1 = ? AND source_identifier = ?",
                Integer.class, file.getSHA1Hash(), sourceIdentifier);
    }

    @Test
    public void reportsAndLookUpsAreRecorded() throws Exception {
        // Random content gives a file with no earlier reports, so both sums below start from zero
        // on every run.
        FileIdentifier file = identify(UUID.randomUUID().toString().getBytes());
        PublicReportService reports = client.getPort(PublicReportService.class);
        reports.sendFileReport(new FileReport(file, FileReport.Type.EXECUTED, 3, Locale.GERMANY, "test"));
        assertEquals(3, reportedAmount(file, "test"));

        PublicFileService files = client.getPort(PublicFileService.class);
        files.isFileKnown(file);
        files.isFileKnown(file);
        // The two isFileKnown calls above are expected to add up to 2 only after the aspect's
        // pending queue is flushed, so the flush must come before the count.
        jmx().invoke(mbean("type=Aspects,name=FileIdentifierAccessRecordingAspect"), "flushPendingQueueNow", null, null);
        assertEquals(2, reportedAmount(file, FileIdentifierAccessRecordingAspect.REPORT_SOURCE_IDENTIFIER));
    }
}
