/*
 * Accepts file reports through a web service and passes them to the ReportReceiver repository from
 * the current selector. A single report is wrapped in a one-element batch, so both entry points
 * end in one receiver call. refreshSelectors must run before any report is sent, because the
 * selector is null until then.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.ds.ReportReceiver;
import com.pelsavio.grid.acl.ds.RepositoriesContext;
import com.pelsavio.grid.acl.ds.RepositorySelector;
import com.pelsavio.grid.acl.ds.RepositorySelectorsRepository;
import com.pelsavio.grid.acl.ds.SelectorAware;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.PublicReportService;
import com.pelsavio.grid.acl.l0.datatypes.FileReport;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.springframework.stereotype.Service;

/**
 * Provides the implementation for sending reports.
 */
@WebService(
        serviceName = "PublicReportService",
        targetNamespace = "http://grid.pelsavio.com/services/level-0",
        endpointInterface = "com.pelsavio.grid.acl.l0.PublicReportService")
@WebServlet(value = {"/ws/level-0/reporting"})
@Service(value = "level0_PublicReportServiceImplementation")
@PublicRequestContext
public class PublicReportServiceServlet
        implements PublicReportService, SelectorAware
{
    @Resource RepositoriesContext context;
    RepositorySelector<ReportReceiver> reportReceiverSelector;

    public void refreshSelectors(RepositorySelectorsRepository selectorsRepository) {
        // Replacing the selector is enough for the next call to use a different receiver, since
        // the receiver is looked up per call.
        reportReceiverSelector = selectorsRepository.getSelector(ReportReceiver.class);
    }

    @Override public void sendFileReports(BatchCollection<FileReport> fileReports) {
        // The receiver is fetched at call time, and the whole batch goes to it in a single call.
        reportReceiverSelector.getRepository().receiveFileReports(fileReports);
    }

    @Override public void sendFileReport(FileReport fileReport) {
        sendFileReports(BatchCollection.of(fileReport));
    }
}
