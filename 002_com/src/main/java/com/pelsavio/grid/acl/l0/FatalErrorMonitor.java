/*
 * Samples request error rates every five minutes. When the fatal error rate is above the reset
 * threshold, every pooled data source known to DataSourcesHolder is marked as failed; when it is
 * lower but above the warn threshold, a warning is only logged and counted. The normal error rate
 * is compared with the warn threshold on its own. The rates come from RequestCountingAspect and
 * are compared as percentages, while thresholds and counters are exposed over JMX and Spring's
 * lifecycle callbacks start and cancel the schedule.
 */
package com.pelsavio.grid.acl.l0;

import bitronix.tm.resource.jdbc.PoolingDataSource;

import com.pelsavio.grid.acl.commons.Processes;
import com.pelsavio.grid.acl.l0.aspects.RequestCountingAspect;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Component;

@ManagedResource(objectName = "com.pelsavio.grid.acl:type=FatalErrorMonitor", description = "Monitors request counts"
		+ " and error rates and triggers the re-initialization of resource connections if a certain error rate is"
		+ " exceeded.")
@Component("level0_FatalErrorMonitor")
public class FatalErrorMonitor implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(FatalErrorMonitor.class);

	private ScheduledFuture<?> handle;
	/**
	 * These are percentages, and they are volatile so that values set over JMX are seen by the
	 * scheduled run without locking.
	 */
	private volatile double warnThreshold = 15;
	private volatile double resetThreshold = 75;
	private int resetCount;
	private int fatalWarnCount;
	private int warnCount;

	@Resource
	RequestCountingAspect counter;

	@PostConstruct
	void schedule() {
		// Cancels any earlier schedule first, so a repeated call does not leave two tasks running.
		close();
		handle = Processes.getInstance().scheduleAtFixedRate(this, 5, 5, TimeUnit.MINUTES);
	}

	@PreDestroy
	void close() {
		if (handle != null) {
			// false lets a run that is already in progress finish instead of interrupting it.
			handle.cancel(false);
		}
	}

	@Override
	public void run() {
		double fatalErrorRate = counter.getCurrentFatalErrorRate();
		double errorRate = counter.getCurrentErrorRate();
		// With the defaults 15 and 75, a fatal rate of 80 resets the resources and logs no fatal
		// warning, 40 only warns and raises fatalWarnCount, and 10 does nothing. The error rate
		// check below is independent, so one run can both reset and warn.
		if (fatalErrorRate > resetThreshold) {
			log.error("TMACL-01950:The current fatal error rate of {}% is above the threshold {}%,"
					+ " resetting all resource connections to force their re-initialization.",
					fatalErrorRate, resetThreshold);
			resetAllResources();
		} else if (fatalErrorRate > warnThreshold) {
			fatalWarnCount++;
			log.warn("TMACL-01980:{}% of {} requests failed with a fatal error. System stability is low!",
					fatalErrorRate, counter.getCurrentRequestCount());
		}
		if (errorRate > warnThreshold) {
			warnCount++;
			log.warn("TMACL-01990:{}% of {} requests failed with an error that can be handled by clients"
					+ ". It may be advisable to check what the problem is.", errorRate, counter.getCurrentRequestCount());
		}
	}

	@ManagedOperation(description = "Resets all monitored resources (invoking this operation is similar to the action"
			+ " that is taken when the fatal error rate exceeds the reset threshold)")
	public void resetAllResources() {
		// The finally block counts the reset even when marking a data source throws part way
		// through the set.
		try {
			markAllDatasourcesAsFailed();
		} finally {
			resetCount++;
		}
	}

	private void markAllDatasourcesAsFailed() {
		// The reset consists only of setting the failed flag on each pool. Only pools reported
		// through DataSourcesHolder that are still referenced elsewhere appear in this set.
		for (PoolingDataSource poolingDataSource : DataSourcesHolder.getDataSources()) {
			log.info("TMACL-01970:Marking datasource {} as failed.", poolingDataSource);
			poolingDataSource.setFailed(true);
		}
	}

	@ManagedAttribute(description = "Returns the error rate threshold (percentage) when warning shall be logged.")
	public double getWarnThreshold() {
		return warnThreshold;
	}

	@ManagedAttribute(description = "Sets the error rate threshold (percentage) when warning shall be logged.")
	public void setWarnThreshold(double warnThreshold) {
		// Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
		this.warnThreshold = Math.max(0, Math.min(100, warnThreshold));
	}

	@ManagedAttribute(description = "Returns the error rate threshold (percentage) when"
			+ " all resource connections shall be reset.")
	public double getResetThreshold() {
		return resetThreshold;
	}

	@ManagedAttribute(description = "Sets the error rate threshold (percentage) when"
			+ " all resource connections shall be reset.")
	public void setResetThreshold(double resetThreshold) {
		// Clamped to 1..100, so a reset threshold of 0 becomes 1.
		this.resetThreshold = Math.max(1, Math.min(100, resetThreshold));
	}

	@ManagedAttribute(description = "Returns the number of warning that were logged on normal errors.")
	public int getWarnCount() {
		return warnCount;
	}

	@ManagedAttribute(description = "Returns the number of warning that were logged on fatal errors.")
	public int getFatalWarnCount() {
		return fatalWarnCount;
	}

	@ManagedAttribute(description = "Returns the number of resets that were applied since the server was last restarted.")
	public int getResetCount() {
		return resetCount;
	}
}
