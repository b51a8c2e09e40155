/*
 * Records service usage on top of the inherited usage counters. Each startUsageRecording call
 * returns a Handle that raises the live concurrency and adds that level to a running sum. Stopping
 * the handle lowers the live count, adds usages to the inherited value, adds elapsed nanoseconds
 * and advances lastUpdate. The averages exposed to XML are those sums divided by value, and
 * merging adds up the sums of several instances.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class ServiceUsageValue extends UsageValue {

    private static final long serialVersionUID = 4278276762077586006L;

    /**
     * An inner class, so each handle updates the counters of the instance that created it. Only
     * the first stopRecordingUsage call has any effect.
     */
    public final class Handle {

        private final long nanoTime = System.nanoTime();
        private final long time;
        private boolean stopped;

        /**
         * The start instant is taken at field initialisation. The concurrency sum grows by the new
         * live level, so a third overlapping handle adds 3.
         */
        private Handle(long time) {
            this.time = time;
            // Update concurrency at start...
            concurrencyCount.addAndGet(actualConcurrency.incrementAndGet());
        }

        public void stopRecordingUsage(long numberOfUsagesForHandle) {
            if (!stopped) {
                try {
                    actualConcurrency.decrementAndGet();
                    value.addAndGet(numberOfUsagesForHandle);
                    long timeSpent = System.nanoTime() - nanoTime;
                    nanosSpentForUsage.addAndGet(timeSpent);
                    // Comparing and setting lastUpdate under the outer instance's lock keeps it
                    // moving only forward, even when handles stop out of order.
                    synchronized (ServiceUsageValue.this) {
                        if (lastUpdate < time) {
                            lastUpdate = this.time;
                        }
                    }
                } finally {
                    // Runs in finally, so a failed update still marks the handle stopped and can
                    // never count twice.
                    stopped = true;
                }
            }
        }
    }

    private final AtomicLong actualConcurrency = new AtomicLong();

    // Sum of the concurrency levels observed at the start of each usage recording
    private final AtomicLong concurrencyCount = new AtomicLong();

    // Sum of spent time
    private final AtomicLong nanosSpentForUsage = new AtomicLong();

    public ServiceUsageValue() {
    }

    public ServiceUsageValue(String name, long createTime) {
        super(name, createTime);
    }

    public ServiceUsageValue mergeServiceUsageWith(Collection<ServiceUsageValue> others) {
        if (others != null && !others.isEmpty()) {

            // The sums are set from this instance and then from each of the others, so they cover
            // every merged value.
            final ServiceUsageValue merged = doMerge(new ServiceUsageValue(name, -1), others);

            merged.nanosSpentForUsage.set(nanosSpentForUsage.get());
            merged.concurrencyCount.set(concurrencyCount.get());

            for (ServiceUsageValue other : others) {
                merged.nanosSpentForUsage.addAndGet(other.nanosSpentForUsage.get());
                merged.concurrencyCount.addAndGet(other.concurrencyCount.get());
            }

            return merged;
        }
        // Null or empty input returns this same instance, not a new merged one.
        return this;
    }
    
    public Handle startUsageRecording(long time) {
        return new Handle(time);
    }

    /**
     * Average number of milliseconds spent using the service per service use.
     */
    @XmlAttribute
    public double getAverageMsPerUsage() {
        // Dividing by at least 1 avoids division by zero. For example, 5,000,000 ns over 2 usages
        // gives 2.5 ms.
        double nanosPerUsage = (double) nanosSpentForUsage.get() / Math.max(1, value.get());
        return nanosPerUsage / 1000000.0;
    }
    
    // Counterpart of the annotated getter. Has no effect.
    public void setAverageMsPerUsage(double avg) {
    }
    
    /**
     * Transient for XML, so only the millisecond form below is serialized.
     */
    @XmlTransient
    public AtomicLong getNanosSpentForUsage() {
        return nanosSpentForUsage;
    }

    /**
     * Average concurrency per service use.
     */
    @XmlAttribute
    public double getAverageConcurrency() {
        // Six summed levels over 3 usages gives 2.0.
        return concurrencyCount.get() / (double) Math.max(1, value.get());
    }
    
    /**
     * Uses value as it is at call time, so 2.0 with value 3 stores 6, while a value still at 0
     * stores 0.
     */
    public void setAverageConcurrency(double averageConcurrency) {
        // Property does not have internal representation in this object, so the concurrencyCount
        // is derived from the average and the current value
        concurrencyCount.set(Math.round(averageConcurrency * value.get()));
    }

    @XmlAttribute
    public long getMsSpentInUsage() {
        return TimeUnit.NANOSECONDS.toMillis(nanosSpentForUsage.get());
    }
    
    /**
     * Reading converts with toMillis, which truncates, so sub-millisecond time is lost in an XML
     * round trip.
     */
    public void setMsSpentInUsage(long timeSpentInUsage) {
        nanosSpentForUsage.set(TimeUnit.MILLISECONDS.toNanos(timeSpentInUsage));
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ServiceUsageValue");
        sb.append("{name='").append(name).append('\'');
        sb.append(", value=").append(value);
        sb.append(", createTime=").append(createTime);
        sb.append(", lastUpdate=").append(lastUpdate);
        sb.append(", nanosSpentForUsage=").append(nanosSpentForUsage);
        sb.append('}');
        return sb.toString();
    }
}
