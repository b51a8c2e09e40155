/*
 * Defines the startReprocessingJob request element. It names the content to reprocess, says
 * whether all existing sources are assigned, and gives a job priority. The matching
 * startReprocessingJobResponse element carries back a jobGUID.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "startReprocessingJob", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "startReprocessingJob", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "contentIdentifier",
    "assignAllExistingSources",
    "jobPriority"
})

public class StartReprocessingJob {

    @XmlElement(name = "contentIdentifier", namespace = "")
    private FileIdentifier contentIdentifier;
    // Primitive boolean and int fields are always marshalled, and an absent element unmarshals to
    // false or 0. A receiver therefore cannot tell an omitted value from an explicit false or 0.
    @XmlElement(name = "assignAllExistingSources", namespace = "")
    private boolean assignAllExistingSources;
    @XmlElement(name = "jobPriority", namespace = "")
    private int jobPriority;

    public FileIdentifier getContentIdentifier() {
        return contentIdentifier;
    }

    public void setContentIdentifier(final FileIdentifier contentIdentifier) {
        this.contentIdentifier = contentIdentifier;
    }

    public boolean isAssignAllExistingSources() {
        return assignAllExistingSources;
    }

    public void setAssignAllExistingSources(final boolean assignAllExistingSources) {
        this.assignAllExistingSources = assignAllExistingSources;
    }

    public int getJobPriority() {
        return jobPriority;
    }

    public void setJobPriority(final int jobPriority) {
        this.jobPriority = jobPriority;
    }
}
