package com.pelsavio.grid.acl.ds.datatypes;

import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.JobDetails;
import com.pelsavio.grid.acl.l0.datatypes.Source;

import java.util.List;

/**
 * Job details as the repositories hand them out. They travel as plain {@link JobDetails}.
 */
public class SharedJobDetails extends JobDetails {
    private static final long serialVersionUID = -1245887640929431907L;

    public SharedJobDetails(Job job, List<Job> subJobs, List<Source> assignedSources) {
        super(job, subJobs, assignedSources);
    }
}
