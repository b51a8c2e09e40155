package com.pelsavio.grid.acl.l0.aspects;

import com.pelsavio.grid.acl.commons.collections.ReducingMap;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.WebException;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileReport;
import com.pelsavio.grid.acl.l0.server.PublicReportServiceServlet;

import internal.net.sf.tinyjee.util.WebUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Component;

/**
 * Scans every request for file identifiers and records them with the usage statistics subsystem.
 */
@Aspect
@Component("level0_FileIdentifierAccessRecordingAspect")
@ManagedResource(
        objectName = "com.pelsavio.grid.acl:type=Aspects,name=FileIdentifierAccessRecordingAspect",
        description = "Records access to file identifiers and issues async requests to the file reporting interface."
)
public class FileIdentifierAccessRecordingAspect {
    public final static int
            PENDING_QUEUE_THREADS = Integer.getInteger("gacl.statistics.access.recording.queue.threads", 2),
            PENDING_QUEUE_SIZE = Integer.getInteger("gacl.statistics.access.recording.queue.size", 10 * 1000),
            PENDING_QUEUE_DELAY_SECONDS = Integer.getInteger("gacl.statistics.access.recording.queue.delay.seconds", 15);
    public final static boolean
            BLOCK_IF_PENDING_QUEUE_IS_FULL = Boolean.getBoolean("gacl.statistics.access.recording.block.on.queue.full");
    public static final String REPORT_SOURCE_IDENTIFIER = "ws-server-api";
    private static final Logger log = LoggerFactory.getLogger(FileIdentifierAccessRecordingAspect.class);

    @Resource(name = "level0_PublicReportServiceImplementation")
    PublicReportServiceServlet reportServiceServlet;

    /**
     * A lock to ensure that exactly one worker collects a batch of reports at a time.
     */
    final Semaphore collectWorkEntryLock = new Semaphore(1);

    /**
     * A lock to ensure that every worker thread will wait and get notified (even broadcast) while at the same time protecting other threads
     * from interfering in the wait/notify coordination because of spurious wake-ups/bad timing.
     */
    final Object workersNotifyLock = new Object();

    /**
     * Counts how many identifiers have been swallowed due to a full queue occoured without anyone else logging that such a case occoured. May only get
     * modified <b>from the reporting thread only</b>.
     */
    int swallowedIdentifiers;

    /**
     * A synchronized flag which is set with very low delay if the reporting thread recognizes that it had to swallow one or more
     * identifiers caused by a full queue.
     */
    final AtomicBoolean hasSwallowedIdentifiers = new AtomicBoolean();
    final BlockingQueue<FileReport> pendingQueue = new ArrayBlockingQueue<FileReport>(PENDING_QUEUE_SIZE);

    /**
     * Flag which indicates that a caller wants the queue to be processed. It then waits (without timeout) until a worker thread
     * has sent the next batch collected by {@link #mapAndReduceNextReportSet(com.pelsavio.grid.acl.commons.collections.ReducingMap, int)}
     * and cleared this flag.
     */
    boolean requestWaitOnQueueProcessed;
    List<Thread> workers; ///< Worker threads reponsible for consuming the processing queue.


    /**
     * Used for JMX.
     */
    long totalSwallowedReports, totalProcessedReports, totalFileIdentifiers;

    /**
     * Records access to FileIdentifiers that have been processed by any (public/protected) service bean.
     *
     * @param fileIdentifiers the identifiers passed to the service method
     */
    @Before(
            value = "execution( " +
                    "public * com.pelsavio.grid.acl.l0..*(" +
                    "\tcom.pelsavio.grid.acl.l0.BatchCollection<com.pelsavio.grid.acl.l0.datatypes.FileIdentifier>, ..) " +
                    ") && args(fileIdentifiers, ..) && (" +
                    "\t@within(com.pelsavio.grid.acl.PublicRequestContext) || " +
                    "\t@within(com.pelsavio.grid.acl.ProtectedRequestContext) )",
            argNames = "fileIdentifiers"
    )
    public void recordAccess(BatchCollection<FileIdentifier> fileIdentifiers) {
        for (FileIdentifier identifier : fileIdentifiers)
            recordAccess(identifier);
    }

    /**
     * Records access to FileIdentifiers that have been processed by any (public/protected) service bean. Will ignore any invalid identifiers like those which
     * cannot get converted into a file report.
     *
     * @param fileIdentifier the identifier passed to the service method
     */
    @Before(
            value = "execution( " +
                    "public * com.pelsavio.grid.acl.l0..*(" +
                    "\tcom.pelsavio.grid.acl.l0.datatypes.FileIdentifier, ..) " +
                    ") && args(fileIdentifier, ..) && (" +
                    "\t@within(com.pelsavio.grid.acl.PublicRequestContext) || " +
                    "\t@within(com.pelsavio.grid.acl.ProtectedRequestContext) )",
            argNames = "fileIdentifier"
    )
    public void recordAccess(FileIdentifier fileIdentifier) {
        try {
            final FileReport report;
            try {
                report = new FileReport(fileIdentifier, WebUtils.getRequestLocale(), REPORT_SOURCE_IDENTIFIER);
            } catch (IllegalArgumentException e) {
                if (log.isTraceEnabled())
                    log.trace("Failed creating file report entry caused by invalid input data. Discarding the file hash access report.", e);
                return;
            }
            synchronized (this) {
                ++totalFileIdentifiers;
            }

            if (BLOCK_IF_PENDING_QUEUE_IS_FULL) {
                try {
                    pendingQueue.put(report);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            } else if (!pendingQueue.offer(report)) {
                synchronized (this) {
                    ++swallowedIdentifiers;
                    ++totalSwallowedReports;
                }
                hasSwallowedIdentifiers.set(true);
            } else if (swallowedIdentifiers > 0) {
                final int count;
                synchronized (this) {
                    count = swallowedIdentifiers;
                    swallowedIdentifiers = 0;
                }
                if (hasSwallowedIdentifiers.compareAndSet(true, false))
                    log.warn("TMACL-01660:Swallowed {} file access statistics as the DB update rate is not keeping track with the request rate.", count);
            }
        } catch (RuntimeException e) {
            if (log.isDebugEnabled())
                log.debug("Failed to record access statistics caused by an unexpected exception.", e);
        }
    }

    @PostConstruct
    synchronized void initialize() {
        if (this.workers != null)
            cleanup();

        workers = new ArrayList<Thread>(PENDING_QUEUE_THREADS);
        for (int i = 0; i < PENDING_QUEUE_THREADS; ++i) {
            final Thread thread = new WorkerThread();
            thread.setName("FileReport Storage - Worker #" + i + " - Source Identifier " + REPORT_SOURCE_IDENTIFIER);
            workers.add(thread);
            thread.start();
        }
    }

    @PreDestroy
    synchronized void cleanup() {
        for (Thread worker : workers)
            worker.interrupt();

        workers = null;
    }

    /**
     * Synchronous method which will not affect any statistics but will block the caller until the pending queue is
     * processed once (at least one reader handled the queue).
     *
     * @throws InterruptedException if interrupted while waiting
     */
    @ManagedOperation
    public void flushPendingQueueNow() throws InterruptedException {
        synchronized (workersNotifyLock) {
            if (!pendingQueue.isEmpty()) // no work means no entrance-lock
                do {
                    requestWaitOnQueueProcessed = true;
                    workersNotifyLock.notifyAll();
                    workersNotifyLock.wait();
                } while (requestWaitOnQueueProcessed);
        }
    }

    /**
     * Locks (high-level) until one entry is pending and then collects the work items from the queue and reduces the result to a minimum viable set for
     * proper bulk update operations. Will, additionally, return alternatively on a timeout.
     *
     * @param reducedStats Temporary output map where the statistics will get collected and merged.
     * @param waitSeconds  The worker threads will try to collect until at least three quarters of the queue capacity are used. In case of
     *                     a slow queue generating component those workers will as fallback return after the given period in
     *                     seconds.
     * @return The key set of the input map.
     * @throws InterruptedException if interrupted while waiting
     */
    Set<FileReport> mapAndReduceNextReportSet(ReducingMap<FileReport> reducedStats, int waitSeconds) throws InterruptedException {
        collectWorkEntryLock.acquire(); // only work on one batch of reports at a time
        try {
            reducedStats.clear();
            reducedStats.add(pendingQueue.take());

            synchronized (workersNotifyLock) {
                // workersNotifyLock will get relaxed in the loop; when woken up or a timeout happened
                int maxIterations = 10 * waitSeconds;
                final int quarterQueueSize = PENDING_QUEUE_SIZE / 4;

                while (maxIterations-- > 0 && pendingQueue.remainingCapacity() > quarterQueueSize) {
                    if (requestWaitOnQueueProcessed)
                        continue; // sleeper will proceed
                    else
                        workersNotifyLock.wait(100); // maybe someone else wakes and fills up the queue
                }

                pendingQueue.drainTo(reducedStats.keySet());
                for (Map.Entry<FileReport, List<FileReport>> entry : reducedStats.entrySet())
                    entry.getKey().setAmount(entry.getValue().size());
                return reducedStats.keySet();
            }
        } finally {
            collectWorkEntryLock.release();
        }
    }

    private class WorkerThread extends Thread {
        final ReducingMap<FileReport> reducedStats = new ReducingMap<FileReport>();

        @Override
        public void run() {
            while (!isInterrupted())
                try {
                    final Set<FileReport> reportSet = mapAndReduceNextReportSet(reducedStats, PENDING_QUEUE_DELAY_SECONDS);
                    if (log.isDebugEnabled())
                        log.debug("Updating access statistics within CoreDB on {} file reports.", reportSet.size());

                    synchronized (FileIdentifierAccessRecordingAspect.this) {
                        totalProcessedReports += reportSet.size();
                    }
                    BatchCollection.invokeOnChunksOf(
                            reportSet,
                            new BatchCollection.Invoker<FileReport, List<Object>>() {
                                @Override
                                public List<Object> invoke(BatchCollection<FileReport> chunk) throws WebException {
                                    reportServiceServlet.sendFileReports(chunk);
                                    return null;
                                }
                            }
                    );

                    synchronized (workersNotifyLock) {
                        requestWaitOnQueueProcessed = false;
                        workersNotifyLock.notifyAll(); // wakes the threads waiting on the processed status and those waiting for the queue to fill
                    }

                } catch (InterruptedException e) {
                    Thread.interrupted();
                    return;
                } catch (Exception e) {
                    synchronized (workersNotifyLock) {
                        requestWaitOnQueueProcessed = false;
                        workersNotifyLock.notifyAll();
                    }
                    log.error("TMACL-01640:Failed to record a batch of file access statistics, " + reducedStats.size() + " statistics will not get recorded.", e);
                }

        }
    }

    @ManagedAttribute(description = "Is the total number of file identifiers that have been processed by this aspect.")
    public long getTotalFileIdentifiers() {
        return totalFileIdentifiers;
    }

    @ManagedAttribute(description = "Is the total amount of converted file reports that were swallowed due to a 'queue full' case.")
    public long getTotalSwallowedReports() {
        return totalSwallowedReports;
    }

    @ManagedAttribute(description = "Is the total amount of converted file reports that were sent to reporting.")
    public long getTotalProcessedReports() {
        return totalProcessedReports;
    }

    @ManagedAttribute(description = "Is the current size of the async processing queue.")
    public int getPendingQueueSize() {
        return pendingQueue.size();
    }

    @ManagedAttribute(description = "Is the number of processing threads.")
    public int getPendingQueueThreads() {
        return PENDING_QUEUE_THREADS;
    }
}
