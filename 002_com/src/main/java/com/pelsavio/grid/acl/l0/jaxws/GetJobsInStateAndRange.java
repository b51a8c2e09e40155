package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.Job;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getJobsInStateAndRange complex type.
 */
@XmlRootElement(name = "getJobsInStateAndRange", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJobsInStateAndRange", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "jobState",
    "lastUpdatedRange",
    "pageNumber"
})
public class GetJobsInStateAndRange {

    // With field access, JAXB reads and writes these fields directly and does not call the
    // accessors below. The empty namespace leaves the child elements unqualified, even though the
    // root element sits in the level-0 namespace. propOrder fixes their order as jobState,
    // lastUpdatedRange, pageNumber.
    @XmlElement(name = "jobState", namespace = "")
    private Job.State jobState;
    @XmlElement(name = "lastUpdatedRange", namespace = "")
    private DaysRange lastUpdatedRange;
    // This is a primitive, so a request without pageNumber unmarshals to 0. That cannot be told
    // apart from an explicit page 0.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    /**
     * Gets the value of the jobState property.
     * 
     * @return
     *     possible object is
     *     {@link Job.State }
     *     
     */
    public Job.State getJobState() {
        return jobState;
    }

    /**
     * Sets the value of the jobState property.
     * 
     * @param value
     *     allowed object is
     *     {@link Job.State }
     *     
     */
    public void setJobState(Job.State value) {
        // A null state is kept as given, and the element is then left out when marshalled.
        this.jobState = value;
    }

    /**
     * Gets the value of the lastUpdatedRange property.
     * 
     * @return
     *     possible object is
     *     {@link DaysRange }
     *     
     */
    public DaysRange getLastUpdatedRange() {
        return lastUpdatedRange;
    }

    /**
     * Sets the value of the lastUpdatedRange property.
     * 
     * @param value
     *     allowed object is
     *     {@link DaysRange }
     *     
     */
    public void setLastUpdatedRange(DaysRange value) {
        this.lastUpdatedRange = value;
    }

    /**
     * Gets the value of the pageNumber property.
     * 
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Sets the value of the pageNumber property.
     * 
     */
    public void setPageNumber(int value) {
        this.pageNumber = value;
    }

}
