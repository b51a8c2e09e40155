/*
 * Defines the updateJob request element, which carries one whole Job as an unqualified job child
 * rather than separate changed values.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Job;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "updateJob", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "updateJob", namespace = "http://grid.pelsavio.com/services/level-0")

public class UpdateJob {

    /**
     * A null job marshals as an updateJob element with no children.
     */
    @XmlElement(name = "job", namespace = "")
    private Job job;

    public Job getJob() {
        return job;
    }

    public void setJob(final Job job) {
        this.job = job;
    }
}
