package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.FileReport;

import java.util.Collection;

/**
 * Records the reports of clients on the use of files.
 */
public interface ReportReceiver {
    void receiveFileReports(Collection<FileReport> fileReports);
}
