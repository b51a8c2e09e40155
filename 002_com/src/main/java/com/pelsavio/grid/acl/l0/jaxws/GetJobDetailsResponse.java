/*
 * JAXB-bound bean for the getJobDetailsResponse root element, wrapping one JobDetails value under
 * an unqualified job child. JAXB reads and writes the field directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.JobDetails;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJobDetailsResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getJobDetailsResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetJobDetailsResponse {

    /**
     * The element name job is shared with GetJobResponse, but the type here is JobDetails, not
     * Job. A null value is omitted from the XML.
     */
    @XmlElement(name = "job", namespace = "")
    private JobDetails job;

    public JobDetails getJob() {
        return job;
    }

    public void setJob(JobDetails arg) {
        this.job = arg;
    }

}
