/*
 * Counts public calls into the l0 package on classes marked with a processing, protected or public
 * request context annotation, and sorts failures by exception type. Each call bumps both an
 * in-memory counter that lives as long as this bean and a named counter in the usage repository.
 * The JMX getters read the in-memory counters as totals and the repository counters as current
 * values, and the rate getters divide the two through toRate. Exceptions are counted and then
 * rethrown unchanged.
 */
package com.pelsavio.grid.acl.l0.aspects;

import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.IllegalRequestException;
import com.pelsavio.grid.acl.l0.UsageStatisticsRepository;
import com.pelsavio.grid.acl.l0.WebException;
import com.pelsavio.grid.acl.l0.util.ExceptionsUtil;

import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Component;

/**
 * RequestCountingAspect is responsible for maintaining the general request metrics for the whole ACL server.
 */
@Aspect
@Component("level0_RequestCountingAspect")
@ManagedResource(objectName = "com.pelsavio.grid.acl:type=Aspects,name=RequestCountingAspect", description =
        "Records every request including success and failure counts in the total (uptime) and current timeframe (2 " +
                "hours) scale.")
public class RequestCountingAspect {

    private static final Logger log = LoggerFactory.getLogger(RequestCountingAspect.class);
    /**
     * Totals since this bean was created, and nothing here resets them. Only requests, expected
     * errors and fatal errors have a total; invalid and unauthorized requests are counted solely
     * in the repository.
     */
    final AtomicLong requestCount = new AtomicLong();
    final AtomicLong errorCount = new AtomicLong();
    final AtomicLong fatalErrorCount = new AtomicLong();

    /**
     * Holds the current-timeframe counters, looked up by name on every use. Each name used here
     * must resolve to a counter, as the result is dereferenced directly.
     */
    @Resource
    UsageStatisticsRepository usageRepository;

    /**
     * This method counts all requests that enter this ACL node.
     *
     * @param pjp the aspect controller
     * @return the object to return
     * @throws Throwable any problem from the called service
     */
    @Around(""
            + "execution( public * com.pelsavio.grid.acl.l0..*(..) ) && "
            + "(@within(com.pelsavio.grid.acl.ProcessingContext) || "
            + "@within(com.pelsavio.grid.acl.ProtectedRequestContext) || "
            + "@within(com.pelsavio.grid.acl.PublicRequestContext) )")
    public Object countRequests(ProceedingJoinPoint pjp)
            throws Throwable {

        try {
            // Counting happens before proceed, so a request is counted whether it succeeds or
            // throws, and the error counters are subsets of it.
            usageRepository.getValue("request.count").incrementAndGet();
            requestCount.incrementAndGet();

            return pjp.proceed();
        } catch (Throwable throwable) {
            // The checks run in order and the first match wins, so argument, state and request
            // errors count as invalid before the WebException test is reached.
            if (throwable instanceof IllegalArgumentException ||
                    throwable instanceof IllegalStateException ||
                    throwable instanceof IllegalRequestException) {

                usageRepository.getValue("request.invalid.count").incrementAndGet();

            } else if (throwable instanceof AuthenticationException) {

                usageRepository.getValue("request.unauthorized.count").incrementAndGet();

            } else if (!(throwable instanceof WebException) || ExceptionsUtil.isCausedByInvalidDbState(throwable)) {
                // Fatal covers any throwable that is not a WebException, plus a WebException that
                // ExceptionsUtil reports as caused by an invalid database state; a
                // NullPointerException, for example, lands here.
                usageRepository.getValue("request.fatal.error.count").incrementAndGet();
                fatalErrorCount.incrementAndGet();
            } else {
                // Remaining WebExceptions are the expected errors read by the error-count getters.
                usageRepository.getValue("request.error.count").incrementAndGet();
                errorCount.incrementAndGet();
            }

            // The guard means the signature string is only built when trace logging is on.
            if (log.isTraceEnabled()) {
                log.trace("Error count was incremented by the call to '" + pjp.getSignature().toLongString() + "' throwing ", throwable);
            }

            // Rethrowing the same object lets callers see the original exception after it has been
            // counted.
            throw throwable;
        }
    }

    @ManagedAttribute(description = "Returns the number of requests that reached the server since it was started.")
    public long getTotalRequestCount() {
        return requestCount.get();
    }

    @ManagedAttribute(description = "Returns the number of requests that reached the server within the current time-frame.")
    public long getCurrentRequestCount() {
        return usageRepository.getValue("request.count").get();
    }

    @ManagedAttribute(description = "Returns the number of expected errors that occurred on the server since it was started.")
    public long getTotalErrorCount() {
        return errorCount.get();
    }

    @ManagedAttribute(description = "Returns the number of expected errors that occurred within the current time-frame.")
    public long getCurrentErrorCount() {
        return usageRepository.getValue("request.error.count").get();
    }

    @ManagedAttribute(description = "Returns the percentage of expected errors against successful requests for the up-time of the server.")
    public double getTotalErrorRate() {
        // The rate getters use the full request count as the denominator, so failed requests count
        // in it too.
        return toRate(getTotalErrorCount(), getTotalRequestCount());
    }

    @ManagedAttribute(description = "Returns the percentage of expected errors against successful requests within the current time-frame.")
    public double getCurrentErrorRate() {
        return toRate(getCurrentErrorCount(), getCurrentRequestCount());
    }

    @ManagedAttribute(description = "Returns the number of fatal errors that occurred on the server since it was started.")
    public long getTotalFatalErrorCount() {
        return fatalErrorCount.get();
    }

    @ManagedAttribute(description = "Returns the number of fatal errors that occurred within the current time-frame.")
    public long getCurrentFatalErrorCount() {
        return usageRepository.getValue("request.fatal.error.count").get();
    }

    @ManagedAttribute(description = "Returns the percentage of fatal errors against successful requests for the up-time of the server.")
    public double getTotalFatalErrorRate() {
        return toRate(getTotalFatalErrorCount(), getTotalRequestCount());
    }

    @ManagedAttribute(description = "Returns the percentage of fatal errors against successful requests within the current time-frame.")
    public double getCurrentFatalErrorRate() {
        return toRate(getCurrentFatalErrorCount(), getCurrentRequestCount());
    }

    /**
     * Simple percentage calculation on 4 decimals to be used in MBeans.
     *
     * @param errors the number of errors to use as counter
     * @param request the total number of requests
     *
     * @return the rate as a double
     */
    private static double toRate(final double errors, final double request) {
        // Scales the ratio by one million, rounds it to a long and divides by ten thousand, giving
        // a percentage with four decimals: 3 errors in 400 requests is 0.0075, then 7500, then
        // 0.75. With no requests and no errors, 0/0 is NaN, which Math.round turns into 0.
        return (Math.round((errors / request) * 1000000) / 10000.0);
    }

}
