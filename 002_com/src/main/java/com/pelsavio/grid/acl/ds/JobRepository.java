package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.ds.datatypes.SharedJobDetails;
import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.UUIDListPage;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The processing jobs. Unknown job ids give null and are otherwise ignored.
 */
public interface JobRepository {
    /** Creates a job in state PREPARED and returns its id. */
    UUID createJob();

    UUID createSubJob(UUID parentJobId);

    /** One entry per id, in order, null for an unknown job. */
    Collection<Job> getJobs(Collection<UUID> jobIds);

    Job.State getJobState(UUID jobId);

    SharedJobDetails getJobDetails(UUID jobId);

    /** Null dates leave that end of the range open. */
    UUIDListPage getJobsByStateInRange(Job.State state, Date lastUpdatedFrom, Date lastUpdatedTo, int pageNumber);

    void updateJob(Job job);

    /** Puts the job into the given final state, ABORTED when null. */
    void finalizeJob(Job job, Job.State state);

    void finalizeJob(UUID jobId, Job.State state);

    void addJobSources(UUID jobId, List<Source> sources);
}
