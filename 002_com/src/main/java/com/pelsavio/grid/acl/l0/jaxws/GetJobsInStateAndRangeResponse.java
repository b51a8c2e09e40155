package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.UUIDListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getJobsInStateAndRangeResponse complex type.
 */
@XmlRootElement(name = "getJobsInStateAndRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJobsInStateAndRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetJobsInStateAndRangeResponse {

    /**
     * This is bound by field as an unqualified jobGUIDs element. A null value is left out of the
     * response, and an incoming response without the element leaves the field null.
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
