/*
 * Collects request, processing and resource counters into rolling 15-minute UsageStatistics
 * buckets, 96 of them, held by usageStatisticsSamples. When the list forgets a bucket, its values
 * are folded into overallUsageStatistics, so getOverallUsageStatistics can combine that history
 * with the live buckets. Callers bump counters through getValue or time service calls through
 * startRecordingServiceUsage, and both act on the bucket covering the current time. A background
 * updater, started after injection and cancelled on destruction, writes disk, heap, cache,
 * concurrency and CPU figures into the current bucket every five seconds.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.commons.Paths;
import com.pelsavio.grid.acl.commons.Processes;
import com.pelsavio.grid.acl.commons.collections.AbstractChronologicalList;
import com.pelsavio.grid.acl.ds.cache.ThirdLevelCacheStatisticsSummary;
import com.pelsavio.grid.acl.l0.datatypes.ServiceUsageValue;
import com.pelsavio.grid.acl.l0.datatypes.UsageStatistics;
import com.pelsavio.grid.acl.l0.datatypes.UsageValue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class UsageStatisticsRepository
{
    /**
     * Counter names. createUsageStatistics builds one value per name in each bucket, and the
     * lookups below throw IllegalArgumentException for any name a bucket lacks.
     */
    public static final String REQUEST_PUBLIC_HASH_QUERIES         = "request.public.hash.queries";
    public static final String REQUEST_PUBLIC_TAG_MATCHING_QUERIES = "request.public.tag-matching.queries";
    public static final String REQUEST_PUBLIC_COMPLEX_QUERIES      = "request.public.complex.queries";
    public static final String REQUEST_PROTECTED_HASH_QUERIES      = "request.protected.hash.queries";
    public static final String REQUEST_PROTECTED_COMPLEX_QUERIES   = "request.protected.complex.queries";
    public static final String REQUEST_PROTECTED_BINARY_CONTENT    = "request.protected.binary.content";
    
    /**
     * Callers do not count these three; the updater overwrites them with the figures reported by
     * cacheStatisticsSummary.
     */
    public static final String REQUEST_3RDLEVEL_CACHED_HITS = "request.3rdlevel.cached.hits";

    public static final String REQUEST_3RDLEVEL_CACHED_NEGATIVE_HITS = "request.3rdlevel.cached.negative.hits";

    public static final String REQUEST_3RDLEVEL_CACHED_MISSES = "request.3rdlevel.cached.misses";    

    public static final String REQUEST_COUNT                               = "request.count";
    public static final String REQUEST_UNAUTHORIZED_COUNT                  = "request.unauthorized.count";
    public static final String REQUEST_INVALID_COUNT                       = "request.invalid.count";
    public static final String REQUEST_ERROR_COUNT                         = "request.error.count";
    public static final String REQUEST_FATAL_ERROR_COUNT                   = "request.fatal.error.count";

    public static final String PROCESSING_CREATE_BINARY_CONTENT    = "processing.create.binary.content";
    public static final String PROCESSING_JOBS_STARTED             = "processing.jobs.started";
    public static final String PROCESSING_JOBS_PROCESSED           = "processing.jobs.processed";
    public static final String PROCESSING_JOBS_FINALIZED           = "processing.jobs.finalized"; 
    public static final String PROCESSING_TOTAL_FILES_PROCESSED    = "processing.total.files.processed"; 

    /**
     * Resource values are gauges that the updater overwrites on each run, so a bucket holds the
     * latest reading rather than a sum.
     */
    public static final String RESOURCE_JAVA_USED_HEAP              = "resource.java.used.heap"; 
    public static final String RESOURCE_JAVA_ALLOCATED_HEAP         = "resource.java.allocated.heap"; 
    public static final String RESOURCE_JAVA_FREE_HEAP              = "resource.java.free.heap"; 
    public static final String RESOURCE_SYSTEM_USED_STORAGE         = "resource.system.used.storage"; 
    public static final String RESOURCE_SYSTEM_FREE_STORAGE         = "resource.system.free.storage";
    public static final String RESOURCE_SYSTEM_USED_CPU             = "resource.system.used.cpu";
    public static final String RESOURCE_APPLICATION_AVERAGE_CONCURRENCY = "resource.application.average.concurrency";
    public static final String RESOURCE_APPLICATION_MAX_CONCURRENCY = "resource.application.max.concurrency";
    
    private static final int SAMPLE_COUNT = 96; // enough samples for 24h
    /**
     * Bucket length, passed with TimeUnit.MINUTES to the chronological list; together with
     * SAMPLE_COUNT it sets the span kept, 96 × 15 = 1440 minutes.
     */
    private static final int MINUTES_PER_SAMPLE = 15;
    
    @Resource
    ThirdLevelCacheStatisticsSummary cacheStatisticsSummary;
    
    /**
     * Merged history of buckets dropped from the list, starting as a fresh set stamped with the
     * construction time. createUsageStatistics can be called during field initialisation only
     * because it reads no instance fields.
     */
    final AtomicReference<UsageStatistics> overallUsageStatistics = new AtomicReference<UsageStatistics>(createUsageStatistics(System.currentTimeMillis()));
    
    /**
     * The anonymous subclass supplies how a new bucket is built and what happens to one that is
     * dropped.
     */
    final AbstractChronologicalList<UsageStatistics> usageStatisticsSamples = new AbstractChronologicalList<UsageStatistics>(SAMPLE_COUNT, MINUTES_PER_SAMPLE, TimeUnit.MINUTES) {
        @Override
        protected UsageStatistics createElement(long createTime) {
            return createUsageStatistics(createTime);
        }

        @Override
        protected void forgettingElement(UsageStatistics element) {
            UsageStatistics os;
            UsageStatistics merged;
            // Lock-free merge: read the current total, build the merged value, and retry if
            // another thread replaced the total in between, so a concurrently forgotten bucket is
            // not lost. A null total is replaced by the element itself.
            do {
                os = overallUsageStatistics.get();
                merged = os == null ? element : os.mergeWith(Arrays.asList(element));
            } while(!overallUsageStatistics.compareAndSet(os, merged));
        }
    };
    
    /**
     * Handle of the periodic updater task; null while none is scheduled.
     */
    ScheduledFuture<?> updaterHandle;
    
    @PostConstruct
    void initResourceUpdater() {
        // Cancels any earlier task first, so calling this again does not leave two updaters
        // running.
        closeResourceUpdater();
        CurrentResourceUsageUpdater command = new CurrentResourceUsageUpdater();
        // The first sample runs synchronously, so the current bucket has resource values before
        // the first five-second tick.
        command.run();
        
        // The same command instance serves every run, which keeps its CPU baseline fields across
        // samples.
        this.updaterHandle = Processes.getInstance().scheduleAtFixedRate(
                command,
                5l,
                5l,
                TimeUnit.SECONDS
                );
    }
    
    @PreDestroy
    void closeResourceUpdater() {
        if (this.updaterHandle != null) {
            // cancel(true) interrupts a sample in progress, and clearing the handle makes repeated
            // calls harmless.
            this.updaterHandle.cancel(true);
            this.updaterHandle = null;
        }
    }
    
    public UsageStatistics getOverallUsageStatistics() {
       // Combines the already-merged history with every bucket still in the list, so the result
       // covers all values recorded since construction.
       return overallUsageStatistics.get().mergeWith(this.usageStatisticsSamples);
    }
    
    public AbstractChronologicalList<UsageStatistics> getUsageStatisticsSamples() {
        // Returns the live list itself, so callers see buckets as they roll over.
        return this.usageStatisticsSamples;
    }
    
    public AtomicLong getValue(String name) {
        long time = System.currentTimeMillis();
        // The bucket is chosen by the current time. The returned AtomicLong belongs to that one
        // bucket, and the caller changes the counter directly through it after its update time has
        // been stamped.
        UsageValue value = this.usageStatisticsSamples.getCurrent(time).getValue(name);
        if (value == null) {
            throw new IllegalArgumentException("No usage value exists whose name is '"+name+"'");
        }
        
        value.incrementLastUpdateTo(time);
        
        return value.getRawValue();
    }
    
    public ServiceUsageValue.Handle startRecordingServiceUsage(
            String name) 
    {
        long time = System.currentTimeMillis();
        // Looks up the service counter in the bucket for now and starts a recording stamped with
        // that same time. An unknown name throws before anything is recorded.
        ServiceUsageValue serviceValue = 
            this.usageStatisticsSamples.getCurrent(time).getServiceValue(name);
        
        if (serviceValue == null) {
            throw new IllegalArgumentException("No service usage value exists whose name is '"+name+"'");
        }
       
        return serviceValue.startUsageRecording(time);
    }
    
    
    /**
     * Builds one bucket with a value for every name constant. A new name constant that is not
     * added here makes its lookups throw.
     */
    UsageStatistics createUsageStatistics(long createTime) {
        return new UsageStatistics(
                new ServiceUsageValue(REQUEST_PUBLIC_HASH_QUERIES,        createTime),
                new ServiceUsageValue(REQUEST_PUBLIC_COMPLEX_QUERIES,     createTime),
                new ServiceUsageValue(REQUEST_PUBLIC_TAG_MATCHING_QUERIES,createTime),
                new ServiceUsageValue(REQUEST_PROTECTED_HASH_QUERIES,     createTime),
                new ServiceUsageValue(REQUEST_PROTECTED_COMPLEX_QUERIES,  createTime),
                new ServiceUsageValue(REQUEST_PROTECTED_BINARY_CONTENT,   createTime),

                new UsageValue(REQUEST_3RDLEVEL_CACHED_HITS,              createTime),
                new UsageValue(REQUEST_3RDLEVEL_CACHED_NEGATIVE_HITS,     createTime),
                new UsageValue(REQUEST_3RDLEVEL_CACHED_MISSES,            createTime),

                new UsageValue(REQUEST_COUNT,                             createTime),
                new UsageValue(REQUEST_UNAUTHORIZED_COUNT,                createTime),
                new UsageValue(REQUEST_INVALID_COUNT,                     createTime),
                new UsageValue(REQUEST_ERROR_COUNT,                       createTime),
                new UsageValue(REQUEST_FATAL_ERROR_COUNT,                 createTime),

                new ServiceUsageValue(PROCESSING_CREATE_BINARY_CONTENT,   createTime),
                new ServiceUsageValue(PROCESSING_JOBS_STARTED,            createTime),
                new ServiceUsageValue(PROCESSING_JOBS_PROCESSED,          createTime),
                new ServiceUsageValue(PROCESSING_JOBS_FINALIZED,          createTime),
                new UsageValue(PROCESSING_TOTAL_FILES_PROCESSED,          createTime),

                new UsageValue(RESOURCE_JAVA_USED_HEAP,                    createTime),
                new UsageValue(RESOURCE_JAVA_ALLOCATED_HEAP,               createTime),
                new UsageValue(RESOURCE_JAVA_FREE_HEAP,                    createTime),
                new UsageValue(RESOURCE_SYSTEM_USED_STORAGE,               createTime),
                new UsageValue(RESOURCE_SYSTEM_FREE_STORAGE,               createTime),
                new UsageValue(RESOURCE_SYSTEM_USED_CPU,                   createTime),
                new UsageValue(RESOURCE_APPLICATION_AVERAGE_CONCURRENCY,   createTime),
                new UsageValue(RESOURCE_APPLICATION_MAX_CONCURRENCY,       createTime)
            );
    }
    
    /**
     * Periodic sampler. Its fields keep the CPU baseline between runs, so the same instance has to
     * be reused.
     */
    private class CurrentResourceUsageUpdater implements Runnable
    {
        /**
         * Reflective handle to getProcessCpuTime, looked up once on first use and then cached.
         */
        Method getProcessCpuTimeMethod;
        /**
         * The bucket the CPU baseline belongs to; when the current bucket changes, the baseline
         * restarts.
         */
        UsageStatistics cpuTimeLastStatistics;

        long cpuTimeStartInterval;
        long cpuTimeSnapshot;
        
        
        /**
         * Overwrites the value instead of adding to it, then stamps the update time.
         */
        void updateValue(UsageValue uv, long time, long value) {
            uv.setValue(value);
            uv.incrementLastUpdateTo(time);
        }
        
        
        public void run() 
        {
            long time = System.currentTimeMillis();
            // All five updates write into the bucket resolved once here, so one run never spans
            // two buckets.
            UsageStatistics us = usageStatisticsSamples.getCurrent(time);
            
            // update disk usage
            updateDiskUsage(time, us);
            
            // update memory usage
            updateMemoryUsage(time, us);
            
            // update cache usage
            updateCacheUsage(time, us);
            
            // update concurrency
            updateConcurrency(time, us);
            
            // update cpu usage
            updateCpuUsage(time, us);
        }

        private void updateCpuUsage(long time, UsageStatistics us) {
            // Any reflective or cast failure is swallowed, leaving the CPU value unchanged for
            // this run.
            try {
                OperatingSystemMXBean systemMXBean = ManagementFactory.getOperatingSystemMXBean();
                int processors = systemMXBean.getAvailableProcessors();
                if (getProcessCpuTimeMethod == null) {
                    getProcessCpuTimeMethod = systemMXBean.getClass().getMethod("getProcessCpuTime");
                    getProcessCpuTimeMethod.setAccessible(true);
                }
                long cpuTimeNanos = (Long)getProcessCpuTimeMethod.invoke(systemMXBean);
                // CPU usage is measured from the first sample taken in the current bucket, so the
                // baseline is reset whenever a new bucket starts.
                if (cpuTimeLastStatistics != us) {
                    cpuTimeLastStatistics = us;
                    cpuTimeStartInterval = time;
                    cpuTimeSnapshot = cpuTimeNanos;
                }
                
                // CPU nanoseconds since the baseline, divided by the processor count and by the
                // elapsed wall nanoseconds. For example, 20 s of CPU on 4 processors over 10 s
                // gives 0.5, stored as 5000. On the sample that resets the baseline, both
                // differences are zero, the division yields NaN, and Math.round stores 0.
                double usage = 
                        ((cpuTimeNanos-cpuTimeSnapshot)/(double)processors) / 
                        TimeUnit.MILLISECONDS.toNanos(time - cpuTimeStartInterval);
                
                updateValue(us.getValue(RESOURCE_SYSTEM_USED_CPU), time, Math.round(usage*10000));
            } catch (Exception e) { }
        }

        private void updateConcurrency(long time, UsageStatistics us) {
            // Takes the highest average concurrency over the bucket's service counters, each
            // floored at 1, and rounds it.
            double maxAvgConcurrency = 1; // at least 1
            for (ServiceUsageValue suv : us.getServiceUsageValues()) {
                double avg = Math.max(1, suv.getAverageConcurrency());
                if (avg > maxAvgConcurrency) {
                    maxAvgConcurrency = avg;
                }
            }
            updateValue(us.getValue(RESOURCE_APPLICATION_AVERAGE_CONCURRENCY), time, Math.round(maxAvgConcurrency));
            // Integer.getInteger falls back to 16 when the system property is missing or not a
            // number.
            updateValue(us.getValue(RESOURCE_APPLICATION_MAX_CONCURRENCY), time, Integer.getInteger("tinyjee.connectionMaxThreads", 16));
        }

        private void updateCacheUsage(long time, UsageStatistics us) {
            // Sets the bucket's cache values to the summary's current figures instead of adding
            // them.
            updateValue(us.getValue(REQUEST_3RDLEVEL_CACHED_HITS), time, cacheStatisticsSummary.getCacheHits());
            updateValue(us.getValue(REQUEST_3RDLEVEL_CACHED_NEGATIVE_HITS), time, cacheStatisticsSummary.getNegativeCacheHits());
            updateValue(us.getValue(REQUEST_3RDLEVEL_CACHED_MISSES), time, cacheStatisticsSummary.getCacheMisses());
        }

        private void updateMemoryUsage(long time, UsageStatistics us) {
            Runtime rt = Runtime.getRuntime();
            long freeMemory = rt.freeMemory();
            long maxMemory  = rt.maxMemory();
            long totalMemory = rt.totalMemory();
            // FREE_HEAP is heap the JVM may still allocate (max minus total), not
            // Runtime.freeMemory. For example, max 4096 MB, total 1024 MB and free 300 MB give
            // free 3072, used 724 and allocated 1024.
            updateValue(us.getValue(RESOURCE_JAVA_FREE_HEAP), time, maxMemory - totalMemory);
            updateValue(us.getValue(RESOURCE_JAVA_USED_HEAP), time, totalMemory - freeMemory);
            updateValue(us.getValue(RESOURCE_JAVA_ALLOCATED_HEAP), time, totalMemory);
        }

        private void updateDiskUsage(
                long time,
                UsageStatistics us) {
            // Space figures come from the partition holding the resource path. If the path names
            // no partition, File reports 0 for both, and both stored values become 0.
            File resourcePath = Paths.getResourcePath();
            long freeSpace = resourcePath.getFreeSpace();
            long totalSpace = resourcePath.getTotalSpace();
            updateValue(us.getValue(RESOURCE_SYSTEM_FREE_STORAGE), time, freeSpace);
            // Used space is total minus free; for example, 500 GB total and 120 GB free give 380
            // GB used.
            updateValue(us.getValue(RESOURCE_SYSTEM_USED_STORAGE), time, totalSpace - freeSpace);
        }
    }

}
