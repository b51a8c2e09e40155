/*
 * Carries the reply to prepareSubJob as one UUID in an unqualified jobGUID element, with the same
 * shape and element name as PrepareJobResponse but under the prepareSubJobResponse root.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "prepareSubJobResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "prepareSubJobResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class PrepareSubJobResponse {
    /**
     * This element is not nillable, so when the value is left null no jobGUID element is written
     * at all.
     */
    @XmlElement(name = "jobGUID", namespace = "")
    private UUID jobGUID;

    /**
     * @return the jobGUID
     */
    public UUID getJobGUID() {
        return jobGUID;
    }

    /**
     * @param jobGUID the jobGUID to set
     */
    public void setJobGUID(UUID jobGUID) {
        this.jobGUID = jobGUID;
    }
}
