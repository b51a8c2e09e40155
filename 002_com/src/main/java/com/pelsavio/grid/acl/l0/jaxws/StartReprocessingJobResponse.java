/*
 * Defines the startReprocessingJobResponse element, which returns one jobGUID child as the reply
 * to a startReprocessingJob request.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "startReprocessingJobResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "startReprocessingJobResponse", namespace = "http://grid.pelsavio.com/services/level-0")

public class StartReprocessingJobResponse {

    /**
     * The child is unqualified even though the root element is in the level-0 namespace. A null
     * identifier produces a response element with no children.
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
