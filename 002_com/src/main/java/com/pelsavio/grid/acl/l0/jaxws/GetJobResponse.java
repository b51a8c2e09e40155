/*
 * JAXB-bound bean for the getJobResponse root element, wrapping one Job value in an unqualified
 * job child. Field access binds the field directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Job;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJobResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getJobResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetJobResponse {

    /**
     * This is null after unmarshalling when the job element is missing, and it is not written out
     * when null.
     */
    @XmlElement(name = "job", namespace = "")
    private Job job;

    public Job getJob() {
        return job;
    }

    public void setJob(Job arg) {
        this.job = arg;
    }

}
