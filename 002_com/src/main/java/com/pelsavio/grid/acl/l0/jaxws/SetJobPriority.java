/*
 * Defines the setJobPriority request element, which pairs a job identifier with an integer
 * priority. JAXB reads and writes the two fields directly, not through the getters and setters.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "setJobPriority", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setJobPriority", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "jobGUID",
    "jobPriority"
})

public class SetJobPriority {

    @XmlElement(name = "jobGUID", namespace = "")
    private UUID jobGUID;
    // Because jobPriority is a primitive int, it is always written. When the element is absent on
    // unmarshalling, it reads back as 0.
    @XmlElement(name = "jobPriority", namespace = "")
    private int jobPriority;

    public UUID getJobGUID() {
        return jobGUID;
    }

    public void setJobGUID(final UUID jobGUID) {
        this.jobGUID = jobGUID;
    }

    public int getJobPriority() {
        return jobPriority;
    }

    public void setJobPriority(final int jobPriority) {
        this.jobPriority = jobPriority;
    }
}
