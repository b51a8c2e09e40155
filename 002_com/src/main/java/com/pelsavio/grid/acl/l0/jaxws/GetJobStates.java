/*
 * JAXB-bound bean for the getJobStates root element, carrying several job UUIDs. Each UUID becomes
 * its own jobGUID element. Field access binds the collection directly.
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
@XmlType(name = "getJobStates",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getJobStates",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetJobStates {

    /**
     * This is null when no jobGUID elements arrive, so it is not an empty collection in that case.
     */
    @XmlElement(name = "jobGUID", namespace = "")
    private Collection<UUID> jobGUID;

    public Collection<UUID> getJobGUID() {
        return jobGUID;
    }

    /**
     * Keeps the caller's collection by reference, so later changes to it show up in this request.
     */
    public void setJobGUID(Collection<UUID> arg) {
        this.jobGUID = arg;
    }

}
