package com.pelsavio.grid.acl.l0.aspects;

import com.pelsavio.grid.acl.l0.IllegalRequestException;

import java.util.Collection;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Service;

/**
 * Handles the aspect of the readonly mode in different scenarios, ie when processing forwarding to other ACL nodes and
 * when receiving reports are handled.
 *
 */
@Aspect
@Service("level0_ReadonlyAspect")
@ManagedResource(objectName = "com.pelsavio.grid.acl:type=Aspects,name=ReadonlyAspect", description = "Handles the aspect that the 'readonly' flag was set to true.")
public class ReadonlyAspect {

    /**
     * Read once when the class loads, so switching the logger to trace later does not enable these
     * messages until restart.
     */
    private static final Logger log = LoggerFactory.getLogger(ReadonlyAspect.class);
    public static final boolean TRACE = log.isTraceEnabled();

    volatile long readonlyRejectedCount;
    long readonlyForwardCount;
    volatile long readonlySwallowedReportsCount;
    /**
     * Starts from the "readonly" system property (for example -Dreadonly=true); after that only
     * setReadonly changes it.
     */
    volatile boolean readonly = Boolean.getBoolean("readonly");

    @ManagedAttribute(description = "Toggles readonly mode inside the ACL. Processing and report recording is disabled in readonly mode and is either actively rejected or silently ignored.")
    public boolean isReadonly() {
        return readonly;
    }

    @ManagedAttribute
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    @ManagedAttribute(description = "Returns the number of actively rejected requests due to readonly mode is enabled.")
    public long getReadonlyRejectedCount() {
        return readonlyRejectedCount;
    }

    @ManagedAttribute(description = "Returns the number of forwarded requests due to readonly mode is enabled.")
    public long getReadonlyForwardCount() {
        return readonlyForwardCount;
    }

    @ManagedAttribute(description = "Returns the number of swallowed reports due to readonly mode is enabled.")
    public long getReadonlySwallowedReportsCount() {
        return readonlySwallowedReportsCount;
    }

    /**
     * Raises an error in case the readonly property was set to true.
     *
     * @throws IllegalRequestException raised if readonly mode is enabled
     */
    @Before("" +
            "@within(com.pelsavio.grid.acl.ProcessingContext) && " +
            "within(com.pelsavio.grid.acl.l0..*) && " +
            "execution(public * *(..)) && " +
            "!within(com.pelsavio..FileRequestServlet) && " +
            "!execution(* get*(..)) && " +
            "!execution(* refresh*(..))")
    public void failOnReadonlyAndNoPeers() throws IllegalRequestException {

        // Throwing from this before-advice stops the intercepted method from running. The pointcut
        // leaves get* and refresh* methods and FileRequestServlet out, so those still run in
        // readonly mode.
        if (readonly) {
            synchronized (this) {
                readonlyRejectedCount += 1;
            }

            if (TRACE) {
                log.trace("Blocking execution on processing service as this node is currently in 'readonly' mode.");
            }

            throw new IllegalRequestException("This ACL node is running in readonly mode and no peers have been configured for processing. Please connect to another ACL node that either is not in readonly mode or knows peers that it can use for redirection.");
        }
    }

    /**
     * Passes processing calls through unchanged.
     *
     * @param pjp the aspect controller
     * @return the result of the called service
     * @throws Throwable any problem from the called service
     */
    @Around("" +
            "@within(com.pelsavio.grid.acl.ProcessingContext) && " +
            "within(com.pelsavio.grid.acl.l0..*) && " +
            "execution(public * *(..)) && " +
            "!execution(* refresh*(..))")
    public Object handleForwardsToPeersOnReadonly(ProceedingJoinPoint pjp) throws Throwable {
        // Proceeds with the original call whether or not readonly mode is set.
        return pjp.proceed();
    }

    /**
     * Silently drops received reports while readonly mode is enabled, counting the number of swallowed reports.
     *
     * @param pjp the aspect controller
     * @return null if the reports were swallowed, otherwise the result of the called service
     * @throws Throwable any problem from the called service
     */
    @Around("execution(public * com.pelsavio.grid.acl.l0..PublicReportServiceServlet.send*(..))")
    public Object handleReadonlyOnReceivedReports(ProceedingJoinPoint pjp) throws Throwable {

        // Returning null without proceeding means the report never reaches the servlet, and the
        // sender gets no error.
        if (readonly) {
            // A list of 5 reports adds 5, an empty list adds 0, and a call with no arguments adds
            // 1.
            Object[] args = pjp.getArgs();
            // A collection argument counts each contained report, anything else counts as one
            synchronized (this) {
                readonlySwallowedReportsCount += args.length != 0 && args[0] instanceof Collection
                        ? ((Collection) args[0]).size() : 1L;
            }

            if (TRACE) {
                log.trace("Swallowing a received file reports as this node is running in 'readonly' mode and no peers are configured");
            }

            return null;
        }

        return pjp.proceed();
    }

}
