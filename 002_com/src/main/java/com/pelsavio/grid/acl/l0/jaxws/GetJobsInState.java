/*
 * JAXB-bound bean for the getJobsInState root element, pairing a state value of Job's nested State
 * type with a page number. propOrder writes jobState before pageNumber, and both are unqualified
 * children. JAXB binds the fields directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Job;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJobsInState",
        namespace = "http://grid.pelsavio.com/services/level-0",
        propOrder = {
                "jobState",
                "pageNumber"
        })
@XmlRootElement(name = "getJobsInState",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetJobsInState {

    // This is null if jobState is absent. How each state is written depends on Job.State's own
    // mapping.
    @XmlElement(name = "jobState", namespace = "")
    private Job.State jobState;

    // This is a primitive int, so it falls back to 0 when the element is not present.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    public Job.State getJobState() {
        return jobState;
    }

    public void setJobState(Job.State arg) {
        this.jobState = arg;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int arg) {
        this.pageNumber = arg;
    }

}
