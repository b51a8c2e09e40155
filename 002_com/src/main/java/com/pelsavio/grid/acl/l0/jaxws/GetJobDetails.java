/*
 * JAXB-bound bean for the getJobDetails root element, holding one job UUID in an unqualified
 * jobGUID child. It has the same shape as GetJob, and field access binds the field directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJobDetails",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getJobDetails",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetJobDetails {

    /**
     * An absent jobGUID element leaves this null, so readers must check it before use.
     */
    @XmlElement(name = "jobGUID", namespace = "")
    private UUID jobGUID;

    public UUID getJobGUID() {
        return jobGUID;
    }

    public void setJobGUID(UUID arg) {
        this.jobGUID = arg;
    }

}
