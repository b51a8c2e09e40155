/*
 * Stores each batch of file reports with one batched insert into the report table, and gives every
 * row of the batch the same receive time.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.FileReport;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Stores the file reports, those sent by clients and the access records of the look-ups alike, in
 * table gacl_file_report.
 */
@Repository("ds_ReportReceiver")
public class JdbcReportReceiver extends JdbcRepositorySupport implements ReportReceiver {

    @Override
    public void receiveFileReports(Collection<FileReport> fileReports) {
        // Taken once, before the loop, so that all reports of one call carry the same received
        // value.
        final Timestamp received = new Timestamp(System.currentTimeMillis());
        List<Object[]> rows = new ArrayList<Object[]>(fileReports.size());
        // Each report becomes seven values in the insert's column order. The report type is stored
        // by its enum name, the locale by its toString, and a missing locale stays null.
        for (FileReport report : fileReports)
            rows.add(new Object[]{report.getSHA1Hash(), report.getMD5Hash(), report.getReportType().name(),
                    report.getAmount(), report.getSourceLocale() == null ? null : report.getSourceLocale().toString(),
                    report.getSourceIdentifier(), received});
        jdbc.batchUpdate("INSERT INTO gacl_file_report (sha1, md5, report_type, amount, source_locale, source_identifier,"
                + " received) VALUES (?, ?, ?, ?, ?, ?, ?)", rows);
    }
}
