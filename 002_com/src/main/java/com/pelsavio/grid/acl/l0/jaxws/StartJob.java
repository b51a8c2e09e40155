/*
 * Defines the startJob request element, which carries only the identifier of the job as an
 * unqualified jobGUID child.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "startJob", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "startJob", namespace = "http://grid.pelsavio.com/services/level-0")

public class StartJob {

    /**
     * If left null, the jobGUID element is omitted on marshalling. Nothing here checks that an
     * identifier was supplied.
     */
    @XmlElement(name = "jobGUID", namespace = "")
    private UUID jobGUID;

    public UUID getJobGUID() {
        return jobGUID;
    }

    public void setJobGUID(final UUID jobGUID) {
        this.jobGUID = jobGUID;
    }
}
