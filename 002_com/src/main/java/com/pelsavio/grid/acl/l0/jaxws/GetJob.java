/*
 * JAXB-bound bean for the getJob root element, carrying a single job UUID in an unqualified
 * jobGUID child. JAXB binds the field directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJob",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getJob",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetJob {

    /**
     * This is null when jobGUID is absent from the XML, and it is left out of the output when
     * null.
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
