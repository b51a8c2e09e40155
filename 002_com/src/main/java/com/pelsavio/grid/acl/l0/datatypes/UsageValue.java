package com.pelsavio.grid.acl.l0.datatypes;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A single usage value.
 *
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class UsageValue implements Serializable {
    private static final long serialVersionUID = 3854377097070088935L;

    /**
     * createTime and lastUpdate are epoch milliseconds, with -1 standing for unset.
     */
    protected String name;
    protected long createTime;
    protected long lastUpdate;
    /**
     * AtomicLong lets callers add to the count concurrently through getRawValue without locking.
     */
    protected final AtomicLong value = new AtomicLong();


    /**
     * Default constructor.
     */
    public UsageValue() {
    }

    /**
     * Convenience constructor
     * @param name the usage value name
     * @param createTime unix time stamp when the value was created / started counting 
     */
    public UsageValue(String name, long createTime) {
        this.name = name;
        this.createTime = createTime;
        this.lastUpdate = createTime;
    }

    /**
     * Create a new object and sum up the usage values
     * @param others other usage values to merge with
     * @return this object if others is null or empty / otherwise a new object
     */
    public UsageValue mergeWith(Collection<UsageValue> others) {
        if (others == null || others.isEmpty()) return this;
        // The -1 create time is only a placeholder, because doMerge overwrites every field but the
        // name.
        return doMerge(new UsageValue(name, -1), others);
    }

    /**
     * Merge another object into a given copy
     * @param merged must be empty / should be everything except {@link #name} is invalid
     * @param others the values to add; all must have this value's name
     * @return the merged object
     */
    protected <V extends UsageValue> V doMerge(V merged, Collection<V> others) {
        // Merging into this would change this object while it is still being read.
        if (merged == this) throw new IllegalArgumentException("Merged cannot be this.");
        long createTime = this.createTime;
        // The first pass only checks names, so a mismatch or a null throws before merged is
        // touched.
        for (UsageValue other : others) {
            if (other != null && other.name.equals(name)) {  // name must match!  can't merge different counts
                createTime = Math.min(createTime, other.createTime);
            } else {
                throw new IllegalArgumentException("Cannot merge with incompatible usage value: "+other+" (this is: "+this+")");
            }
        }
        merged.setValue( getValue() );
        merged.createTime = createTime;
        merged.lastUpdate = this.lastUpdate;
        // Example: this has value 5, created 100. Others are value 3 (created 50, updated 200) and
        // value 2 (created 80, updated 150). The result is value 10, created 50, last update 200.
        for (UsageValue other : others) {
            // merge by updating the dates and adding the value
            if (other.createTime < merged.createTime) merged.createTime = other.createTime; // merge the time stamps
            if (other.lastUpdate > merged.lastUpdate) merged.lastUpdate = other.lastUpdate; // merge the time stamps
            merged.getRawValue().addAndGet(other.getValue());
        }
        return merged;
    }

    @XmlAttribute
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlAttribute
    public Date getCreateTime() {
        return new Date(createTime);
    }

    public void setCreateTime(Date createTime) {
        // Null maps to -1. The getter then returns a Date one millisecond before the epoch, not
        // null.
        this.createTime = createTime==null ? -1 : createTime.getTime();
    }

    @XmlAttribute
    public Date getLastUpdate() {
        return new Date(lastUpdate);
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate==null ? -1 : lastUpdate.getTime();
    }

    /**
     * Internal helper. Set the last update date to a specific timestamp (if lastUpdate is greater)
     */
    public synchronized void incrementLastUpdateTo(long lastUpdate) {
        // Only moves forward, so an older timestamp is ignored.
        if (lastUpdate > this.lastUpdate) {
            this.lastUpdate = lastUpdate;
        }
    }

    @XmlAttribute
    public long getValue() {
        return value.get();
    }

    public void setValue(long value) {
        this.value.set(value);
    }

    @XmlTransient
    public AtomicLong getRawValue() {
        return value;
    }

    @Override
    public String toString() {
        return "UsageValue{" +
                "name='" + name + '\'' +
                ", value=" + value +
                ", createTime=" + createTime +
                ", lastUpdate=" + lastUpdate +
                '}';
    }

    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass"})
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison keeps a ServiceUsageValue from equalling a plain UsageValue with
        // the same name and time.
        if (o == null || getClass() != o.getClass()) return false;

        UsageValue that = (UsageValue) o;

        // Identity is name and create time only. Value and lastUpdate can change without altering
        // equals or hashCode.
        if (createTime != that.createTime) return false;
        if (!name.equals(that.name)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        return result;
    }
}
