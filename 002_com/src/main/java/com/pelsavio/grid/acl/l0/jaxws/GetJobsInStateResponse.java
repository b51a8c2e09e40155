package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.UUIDListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getJobsInStateResponse complex type.
 */
@XmlRootElement(name = "getJobsInStateResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJobsInStateResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetJobsInStateResponse {

    /**
     * This is an unqualified element bound straight to the field. If no page is set, the jobGUIDs
     * element is omitted, and reading a response that lacks it yields null here.
     */
    @XmlElement(name = "jobGUIDs", namespace = "")
    private UUIDListPage jobGUIDs;

    /**
     * Gets the value of the jobGUIDs property.
     * 
     * @return
     *     possible object is
     *     {@link UUIDListPage }
     *     
     */
    public UUIDListPage getJobGUIDs() {
        return jobGUIDs;
    }

    /**
     * Sets the value of the jobGUIDs property.
     * 
     * @param value
     *     allowed object is
     *     {@link UUIDListPage }
     *     
     */
    public void setJobGUIDs(UUIDListPage value) {
        this.jobGUIDs = value;
    }

}
