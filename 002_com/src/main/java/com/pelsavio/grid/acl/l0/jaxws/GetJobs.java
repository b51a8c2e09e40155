/*
 * JAXB-bound bean for the getJobs root element, holding a collection of job UUIDs as repeated
 * unqualified jobGUID elements. It has the same shape as GetJobStates, and the field is bound
 * directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.Collection;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJobs",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getJobs",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetJobs {

    /**
     * This field is null rather than empty when the XML contains no jobGUID element.
     */
    @XmlElement(name = "jobGUID", namespace = "")
    private Collection<UUID> jobGUID;

    public Collection<UUID> getJobGUID() {
        return jobGUID;
    }

    /**
     * Stores the collection reference unchanged, so the caller and this bean share one collection.
     */
    public void setJobGUID(Collection<UUID> arg) {
        this.jobGUID = arg;
    }

}
