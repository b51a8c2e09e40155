package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.collections.AbstractMapValueCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Usage statistics.
 *
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
public class UsageStatistics {
    // Important: Code should access only the Maps!
    protected final Map<String, ServiceUsageValue> serviceUsageValuesMap = new LinkedHashMap<String, ServiceUsageValue>();
    /**
     * Both maps are keyed by UsageValue name, so a name holds at most one value per map.
     * LinkedHashMap keeps insertion order, which is also the order JAXB writes the values.
     */
    protected final Map<String, UsageValue> usageValuesMap = new LinkedHashMap<String, UsageValue>();
    // These collections are just used by JAXB. They operate on the maps as backing storage
    protected final Collection<ServiceUsageValue> serviceUsageValues = new UsageValueMapAdapter<ServiceUsageValue>(serviceUsageValuesMap);
    protected final Collection<UsageValue> usageValues = new UsageValueMapAdapter<UsageValue>(usageValuesMap);

    /**
     * Default constructor - no values
     */
    public UsageStatistics() {
    }

    /**
     * A constructor to fill the values from usage values
     * @param usageValues the usage values
     */
    public UsageStatistics(UsageValue... usageValues) {
        // ServiceUsageValue instances go to the service map and all other values go to the plain
        // map.
        for (UsageValue usageValue : usageValues) {
            if (usageValue instanceof ServiceUsageValue) {
                serviceUsageValues.add( (ServiceUsageValue)usageValue );
            } else {
                this.usageValues.add( usageValue );
            }
        }
    }

    /**
     * Merges these statistics with the given ones, value by value.
     * @param others the other statistics
     * @return this object if others is null or empty / otherwise a new object
     */
    public UsageStatistics mergeWith(List<UsageStatistics> others) {
        // Empty input returns this instance itself, not a copy, so changes to the result affect
        // this object.
        if (others == null || others.isEmpty()) return this;
        List buffer = new ArrayList<UsageValue>(others.size());
        UsageStatistics merged = new UsageStatistics();
        // Seeds merged with this object's values. Only names present here take part, so names
        // found only in others are dropped.
        merged.setServiceUsageValues(serviceUsageValues);
        merged.setUsageValues(usageValues);
        // Merge service usage values
        for (Map.Entry<String,ServiceUsageValue> entry : serviceUsageValuesMap.entrySet()) {
            String name = entry.getKey();
            buffer.clear();
            //TODO: this should (?) be similar to UsageValue#mergeWith(Collection)
            for (final UsageStatistics other : others) {
                // Null statistics are skipped. An other that lacks this name still contributes a
                // null, which UsageValue merging rejects with IllegalArgumentException.
                if (other != null) buffer.add( other.serviceUsageValuesMap.get(name) );
            }
            // The buffer is reused for every name, so a merge must not hold on to it after
            // returning.
            merged.serviceUsageValuesMap.put(name, merged.serviceUsageValuesMap.get(name).mergeServiceUsageWith(buffer));
        }
        // Merge usage values
        for (Map.Entry<String,UsageValue> entry : usageValuesMap.entrySet()) {
            String name = entry.getKey();
            buffer.clear();
            //TODO: this should (?) be similar to UsageValue#mergeWith(Collection)
            for (final UsageStatistics other : others) {
                if (other != null) buffer.add( other.usageValuesMap.get(name) );
            }
            merged.usageValuesMap.put(name, merged.usageValuesMap.get(name).mergeWith(buffer));
        }
        // done
        return merged;
    }

    @XmlElement(name="serviceUsageValue")
    public Collection<ServiceUsageValue> getServiceUsageValues() {
        return serviceUsageValues;
    }

    public void setServiceUsageValues(Collection<ServiceUsageValue> serviceUsageValues) {
        ((UsageValueMapAdapter)this.serviceUsageValues).replaceWith(serviceUsageValues);
    }

    @XmlElement(name="usageValue")
    public Collection<UsageValue> getUsageValues() {
        return usageValues;
    }

    public void setUsageValues(Collection<UsageValue> usageValues) {
        ((UsageValueMapAdapter)this.usageValues).replaceWith(usageValues);
    }

    /**
     * Get a single service value from this instance
     * @param name service name
     * @return null no service value with this name available / otherwise the value
     */
    public ServiceUsageValue getServiceValue(String name) {
        return serviceUsageValuesMap.get(name);
    }

    /**
     * Get a single usage value from this instance
     * @param name usage name
     * @return null no value with this name available / otherwise the value
     */
    public UsageValue getValue(String name) {
        return usageValuesMap.get(name);
    }

    /**
     * Adapter between {@link UsageValue#getName()} and the generic size/contains/iterator/etc functions.
     */
    private static class UsageValueMapAdapter<V extends UsageValue> extends AbstractMapValueCollection<String,V> {
        private UsageValueMapAdapter(Map<String, V> wrappedMap) {
            super(wrappedMap);
        }

        @Override
        protected String createKeyForValue(UsageValue value) {
            return value.getName();
        }
    }
}
