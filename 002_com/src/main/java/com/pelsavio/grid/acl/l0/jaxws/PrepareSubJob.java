/*
 * Holds the prepareSubJob request as a single parent job UUID, sent in an unqualified
 * parentJobGUID element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "prepareSubJob", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "prepareSubJob", namespace = "http://grid.pelsavio.com/services/level-0")
public class PrepareSubJob {
    /**
     * Uses the same UUID type as the jobGUID in PrepareJobResponse and PrepareSubJobResponse, so a
     * UUID from either reply fits here without conversion.
     */
    @XmlElement(name = "parentJobGUID", namespace = "")
    private UUID parentJobGUID;

    /**
     * @return the parentJobGUID
     */
    public UUID getParentJobGUID() {
        return parentJobGUID;
    }

    /**
     * @param parentJobGUID the parentJobGUID to set
     */
    public void setParentJobGUID(UUID parentJobGUID) {
        this.parentJobGUID = parentJobGUID;
    }
}
