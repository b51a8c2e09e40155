/*
 * Holds a list of UsageStatistics for XML, along with an oldest date, a most recent date and a
 * count, all three derived when the list is set. The setter treats the first entry as oldest and
 * the last as most recent, so callers must pass the list in time order.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of {@link UsageStatistics} elements.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
public class UsageStatisticsCollection {
    @XmlElement(name = "statistics", required = true)
    protected List<UsageStatistics> usageStatisticsCollection;

    @XmlAttribute(required = true)
    protected Date mostRecentValue;

    @XmlAttribute(required = true)
    protected Date oldestValue;

    @XmlAttribute
    protected long statisticsCount;

    /**
     * Default constructor - no statistics
     */
    public UsageStatisticsCollection() {
    }

    /**
     * Convenience constructor
     * @param values the statistics
     */
    public UsageStatisticsCollection(List<UsageStatistics> values) {
        // Uses the setter so the derived attributes are filled too.
        setUsageStatisticsCollection(values);
    }

    public Collection<UsageStatistics> getUsageStatisticsCollection() {
        return usageStatisticsCollection;
    }

    public void setUsageStatisticsCollection(List<UsageStatistics> values) {
        this.usageStatisticsCollection = values;
        // On null or empty input the dates and count keep their earlier values.
        if (values != null && !values.isEmpty()) {
            // Each end entry needs at least one plain usage value, or next() throws; service usage
            // values are never read. With three entries, the count is 3, oldest comes from entry 0
            // and most recent from entry 2.
            UsageValue oldest = values.get(0).getUsageValues().iterator().next();
            UsageValue mostRecent = values.get(values.size()-1).getUsageValues().iterator().next();
            oldestValue = oldest.getCreateTime();
            mostRecentValue = mostRecent.getCreateTime();
            statisticsCount = values.size();
        }
    }
}
