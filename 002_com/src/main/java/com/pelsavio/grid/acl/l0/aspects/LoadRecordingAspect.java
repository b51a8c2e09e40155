/*
 * Wraps level-0 service methods, the file request and file put servlet calls, and job start and
 * finalize methods in around advice that opens a named usage recording in
 * UsageStatisticsRepository, runs the method and then closes the recording with an operation
 * count. The metric name follows the matched context: public requests are split by their
 * PublicRequestContext marker, then protected requests, downloads, uploads, started jobs and
 * finalized jobs. Every advice goes through handleJoinPoint, which also raises two counters shared
 * under the aspect's monitor and exposed over JMX. Job finalization additionally folds each
 * result's file count and processing time into repository values.
 */
package com.pelsavio.grid.acl.l0.aspects;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.l0.UsageStatisticsRepository;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.ServiceUsageValue;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Component;

/**
 * This aspect records load on the server. It surrounds public request and processing methods
 * and records their usage including execution time.
 */
@Aspect
@Component("level0_LoadRecording")
@ManagedResource(
        objectName = "com.pelsavio.grid.acl:type=Aspects,name=LoadRecordingAspect",
        description = "Records every request and contained operations and stores it in the appropriate load recorder including measurement of execution time."
)
public class LoadRecordingAspect {

    @Resource
    UsageStatisticsRepository usageRepository;

    /**
     * Both are raised together under the aspect's monitor in handleJoinPoint: a request counts
     * once, while its operations count by the size of a batch argument.
     */
    long recordedRequests, recordedOperations;

    /**
     * Catches public methods of PublicRequestContext classes that carry no method-level marker, so
     * they fall back to the complex-query metric; annotated methods go to
     * recordPublicMarkedRequestHit instead.
     */
    @Around(
            "execution( " +
                    "public * com.pelsavio.grid.acl.l0..*(..) " +
                    ") && @within(com.pelsavio.grid.acl.PublicRequestContext) && !@annotation(com.pelsavio.grid.acl.PublicRequestContext)"
    )
    public Object recordPublicComplexRequestHit(ProceedingJoinPoint pjp) throws Throwable {
        return handleJoinPoint(pjp, usageRepository.startRecordingServiceUsage("request.public.complex.queries"));
    }

    @Around("execution( " +
            "public * com.pelsavio.grid.acl.l0..*(..) " +
            ") && @within(com.pelsavio.grid.acl.PublicRequestContext) && @annotation(ctx)")
    public Object recordPublicMarkedRequestHit(ProceedingJoinPoint pjp, PublicRequestContext ctx) throws Throwable {
        final String markerValue = ctx.value();
        final String name;
        // For example, a marker of "hash-query" yields request.public.hash.queries, while any
        // value other than the two known ones, including an empty one, falls back to
        // request.public.complex.queries.
        if ("hash-query".equals(markerValue))
            name = "request.public.hash.queries";
        else if ("tag-matching-query".equals(markerValue))
            name = "request.public.tag-matching.queries";
        else
            name = "request.public.complex.queries";

        return handleJoinPoint(pjp, usageRepository.startRecordingServiceUsage(name));
    }

    @Around("execution( " +
            "public * com.pelsavio.grid.acl.l0..*(..) " +
            ") && @within(com.pelsavio.grid.acl.ProtectedRequestContext)")
    public Object recordProtectedRequestHit(ProceedingJoinPoint pjp) throws Throwable {
        return handleJoinPoint(pjp, usageRepository.startRecordingServiceUsage("request.protected.complex.queries"));
    }

    @Around("execution(" +
            "public * com.pelsavio.grid.acl.l0.FileRequestServlet.service(..) " +
            ") && @within(com.pelsavio.grid.acl.ProcessingContext) ")
    public Object recordProcessingDownloadHit(ProceedingJoinPoint pjp) throws Throwable {
        return handleJoinPoint(pjp, usageRepository.startRecordingServiceUsage("request.protected.binary.content"));
    }

    @Around("execution(" +
            "public * com.pelsavio.grid.acl.l0.FilePutServlet.service(..) " +
            ") && @within(com.pelsavio.grid.acl.ProcessingContext) ")
    public Object recordProcessingUploadHit(ProceedingJoinPoint pjp) throws Throwable {
        return handleJoinPoint(pjp, usageRepository.startRecordingServiceUsage("processing.create.binary.content"));
    }

    /**
     * The pattern *tartJob matches any method name ending in tartJob, such as startJob, within
     * ProcessingContext classes.
     */
    @Around("execution(" +
            "public * com.pelsavio.grid.acl.l0..*tartJob(..) " +
            ") && @within(com.pelsavio.grid.acl.ProcessingContext) ")
    public Object recordProcessingJobStartedHit(ProceedingJoinPoint pjp) throws Throwable {
        return handleJoinPoint(pjp, usageRepository.startRecordingServiceUsage("processing.jobs.started"));
    }

    @SuppressWarnings({"unchecked"})
    @Around("execution(" +
            "public * com.pelsavio.grid.acl.l0..*FinalizeJobs(..) " +
            ") && @within(com.pelsavio.grid.acl.ProcessingContext) && args(results)")
    public Object recordProcessingJobFinalizedHit(ProceedingJoinPoint pjp, Collection<ProcessPackageDataSet> results) throws Throwable {
        // The recording is closed inside handleJoinPoint before the per-result statistics below
        // are added; if the finalize method throws, the exception propagates and those statistics
        // are skipped.
        final Object output = handleJoinPoint(pjp, usageRepository.startRecordingServiceUsage("processing.jobs.finalized"));

        final AtomicLong totalProcessedFiles = usageRepository.getValue("processing.total.files.processed");
        final ServiceUsageValue processedValue = usageRepository.getUsageStatisticsSamples().getCurrent().getServiceValue("processing.jobs.processed");
        for (ProcessPackageDataSet result : results) {
            // Every result adds its package member count to the running total, including results
            // that lack timestamps and are skipped below.
            totalProcessedFiles.addAndGet(result.getPackageMember().size());

            final Date ended = result.getProcessingEnded();
            final Date started = result.getProcessingStarted();
            if (ended == null || started == null)
                continue; // there is no evaluation if there is no timeframe

            // For example, started at 1000 ms and ended at 4500 ms gives 3500 ms, added to the
            // processed-jobs value as 3,500,000,000 ns, with its raw count raised by one.
            final long jobDurationMs = ended.getTime() - started.getTime();
            processedValue.getRawValue().incrementAndGet();
            processedValue.getNanosSpentForUsage().addAndGet(TimeUnit.MILLISECONDS.toNanos(jobDurationMs));
            processedValue.incrementLastUpdateTo(ended.getTime());
        }

        return output;
    }

    @SuppressWarnings({"unchecked"})
    private Object handleJoinPoint(ProceedingJoinPoint pjp, ServiceUsageValue.Handle handle) throws Throwable {
        // The recording is stopped in finally, so a method that throws is still counted and timed,
        // and its throwable propagates unchanged.
        try {
            return pjp.proceed();
        } finally {
            final Object[] args = pjp.getArgs();
            // A Collection first argument counts one operation per element, anything else counts
            // one; for example, a batch of 25 items adds 25 operations and one request, while an
            // empty collection adds 0 operations and still one request.
            final int usageCount = args.length > 0 && args[0] instanceof Collection ? ((Collection) args[0]).size() : 1;
            handle.stopRecordingUsage(usageCount);

            synchronized (this) {
                recordedOperations += usageCount;
                ++recordedRequests;
            }
        }
    }

    @ManagedAttribute(description = "Returns the number of individual requests that were recorded by this aspect.")
    public long getRecordedRequests() {
        return recordedRequests;
    }

    @ManagedAttribute(description = "Returns the number of individual operations (one request may batch multiple operations) that were recorded by this aspect.")
    public long getRecordedOperations() {
        return recordedOperations;
    }
}
