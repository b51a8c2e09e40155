package com.pelsavio.grid.acl.ds;

import static org.junit.Assert.assertEquals;

import com.pelsavio.grid.acl.l0.PublicFileService;
import com.pelsavio.grid.acl.l0.PublicReportService;
import com.pelsavio.grid.acl.l0.aspects.FileIdentifierAccessRecordingAspect;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileReport;

import java.lang.management.ManagementFactory;
import java.util.Locale;
import java.util.UUID;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * B6: file reports are stored, look-ups are recorded as access reports, and read-only mode drops
 * both.
 */
public class ReportServiceTest extends ProcessingServer {

    static final MBeanServer JMX = ManagementFactory.getPlatformMBeanServer();

    static int reportedAmount(FileIdentifier file, String sourceIdentifier) {
        return database().queryForObject("SELECT COALESCE(SUM(amount), 0) FROM gacl_file_report WHERE sha1 = ? AND source_identifier = ?",
                Integer.class, file.getSHA1Hash(), sourceIdentifier);
    }

    static void flushAccessRecords() throws Exception {
        JMX.invoke(new ObjectName("com.pelsavio.grid.acl:type=Aspects,name=FileIdentifierAccessRecordingAspect"),
                "flushPendingQueueNow", null, null);
    }

    static void setReadonly(boolean readonly) throws Exception {
        JMX.setAttribute(new ObjectName("com.pelsavio.grid.acl:type=Aspects,name=ReadonlyAspect"), new Attribute("Readonly", readonly));
    }

    @Test
    public void reportsAndLookUpsAreRecordedUnlessReadonly() throws Exception {
        FileIdentifier file = identify(UUID.randomUUID().toString().getBytes());
        PublicReportService reports = client.getPort(PublicReportService.class);
        reports.sendFileReport(new FileReport(file, FileReport.Type.EXECUTED, 3, Locale.GERMANY, "test"));
        assertEquals(3, reportedAmount(file, "test"));

        PublicFileService files = client.getPort(PublicFileService.class);
        files.isFileKnown(file);
        files.isFileKnown(file);
        flushAccessRecords();
        assertEquals(2, reportedAmount(file, FileIdentifierAccessRecordingAspect.REPORT_SOURCE_IDENTIFIER));

        setReadonly(true);
        try {
            reports.sendFileReport(new FileReport(file, FileReport.Type.EXECUTED, 1, Locale.GERMANY, "test"));
        } finally {
            setReadonly(false);
        }
        assertEquals(3, reportedAmount(file, "test"));
    }
}
