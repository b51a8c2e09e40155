/*
 * Defines the startReprocessingJobWithSources request element. It names the content to reprocess,
 * lists the sources to use explicitly instead of a single assign-all flag, and gives a job
 * priority. Its reply, startReprocessingJobWithSourcesResponse, carries a jobGUID.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "startReprocessingJobWithSources", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "startReprocessingJobWithSources", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "contentIdentifier",
    "sourceIdentifier",
    "jobPriority"
})

public class StartReprocessingJobWithSources {

    @XmlElement(name = "contentIdentifier", namespace = "")
    private FileIdentifier contentIdentifier;
    // There is no wrapper element, so each SourceIdentifier is written as its own sourceIdentifier
    // element in iteration order. A null or empty collection writes none, and duplicates are
    // written as they appear.
    @XmlElement(name = "sourceIdentifier", namespace = "")
    private Collection<SourceIdentifier> sourceIdentifier;
    @XmlElement(name = "jobPriority", namespace = "")
    private int jobPriority;

    public FileIdentifier getContentIdentifier() {
        return contentIdentifier;
    }

    public void setContentIdentifier(final FileIdentifier contentIdentifier) {
        this.contentIdentifier = contentIdentifier;
    }

    public Collection<SourceIdentifier> getSourceIdentifier() {
        return sourceIdentifier;
    }

    public void setSourceIdentifier(final Collection<SourceIdentifier> sourceIdentifier) {
        this.sourceIdentifier = sourceIdentifier;
    }

    public int getJobPriority() {
        return jobPriority;
    }

    public void setJobPriority(final int jobPriority) {
        this.jobPriority = jobPriority;
    }
}
