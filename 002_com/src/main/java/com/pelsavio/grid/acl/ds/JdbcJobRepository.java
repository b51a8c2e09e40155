/*
 * Persists processing jobs and the sources each job ran on. Jobs are created PREPARED with empty
 * serialized metadata, later updated through updateJob, and closed through finalizeJob, which
 * refuses to touch a job already in a final state. Details combine the job, its sub-jobs and the
 * sources resolved through the injected SourceRepository, in the positions written by
 * addJobSources.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.ds.datatypes.SharedJobDetails;
import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.Job.State;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.UUIDListPage;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

/**
 * The processing jobs in table gacl_job, with the sources each started job ran on in
 * gacl_job_source.
 */
@Repository("ds_JobRepository")
public class JdbcJobRepository extends JdbcRepositorySupport implements JobRepository {

    /**
     * The column order here is the one the JOB mapper reads by position.
     */
    private static final String SELECT_JOB = "SELECT job_id, parent_job_id, state, stages_passed, created,"
            + " last_updated, finished, metadata FROM gacl_job";

    /**
     * The state column holds the enum name, so State.valueOf must find every stored value.
     */
    private static final RowMapper<Job> JOB = (rs, row) -> new Job(rs.getObject(1, UUID.class),
            rs.getObject(2, UUID.class), State.valueOf(rs.getString(3)), rs.getInt(4),
            toDate(rs.getTimestamp(5)), toDate(rs.getTimestamp(6)), toDate(rs.getTimestamp(7)),
            deserialize(rs.getBytes(8), Metadata.class));

    /**
     * Resolves the source ids of a job into full sources for getJobDetails.
     */
    @Resource
    SourceRepository sourceRepository;

    @Override
    public UUID createJob() {
        return insertJob(null);
    }

    /**
     * Null when the parent job is unknown.
     */
    @Override
    public UUID createSubJob(UUID parentJobId) {
        // The parent is looked up by its state; a null state means no such job.
        return getJobState(parentJobId) == null ? null : insertJob(parentJobId);
    }

    /**
     * A new job has empty metadata, which the job priority and process type are written into.
     */
    private UUID insertJob(UUID parentJobId) {
        final UUID jobId = UUID.randomUUID();
        final Date now = new Date();
        // Created and last_updated share one timestamp, and finished stays unset because it is not
        // in the column list.
        jdbc.update("INSERT INTO gacl_job (job_id, parent_job_id, state, stages_passed, created, last_updated, metadata)"
                + " VALUES (?, ?, ?, 0, ?, ?, ?)", jobId, parentJobId, State.PREPARED.name(),
                toTimestamp(now), toTimestamp(now), serialize(new Metadata()));
        return jobId;
    }

    private Job getJob(UUID jobId) {
        // Gives null when no row matches.
        return first(jdbc.query(SELECT_JOB + " WHERE job_id = ?", JOB, jobId));
    }

    @Override
    public Collection<Job> getJobs(Collection<UUID> jobIds) {
        // One entry per requested id, in request order, with null for an unknown job.
        List<Job> jobs = new ArrayList<Job>(jobIds.size());
        for (UUID jobId : jobIds)
            jobs.add(getJob(jobId));
        return jobs;
    }

    @Override
    public State getJobState(UUID jobId) {
        String state = first(jdbc.queryForList("SELECT state FROM gacl_job WHERE job_id = ?", String.class, jobId));
        return state == null ? null : State.valueOf(state);
    }

    /**
     * The job with its sub-jobs (oldest first) and the sources it was started on, in the order they
     * were added; null for an unknown job.
     */
    @Override
    public SharedJobDetails getJobDetails(UUID jobId) {
        final Job job = getJob(jobId);
        if (job == null)
            return null;
        // job_id breaks ties between sub-jobs created at the same instant, so the order is stable.
        List<Job> subJobs = jdbc.query(SELECT_JOB + " WHERE parent_job_id = ? ORDER BY created, job_id", JOB, jobId);
        // The position written by addJobSources keeps the sources in their original order.
        List<SourceIdentifier> sourceIds = jdbc.query("SELECT source_id FROM gacl_job_source WHERE job_id = ? ORDER BY position",
                (rs, row) -> new SourceIdentifier(rs.getBytes(1)), jobId);
        // Each resolved entry must be a Source or null, or the cast throws ClassCastException.
        List<Source> sources = DSUtil.cast(sourceRepository.getSources(sourceIds), Source.class);
        return new SharedJobDetails(job, subJobs, sources);
    }

    /**
     * Oldest update first; the bounds include their dates.
     */
    @Override
    public UUIDListPage getJobsByStateInRange(State state, Date lastUpdatedFrom, Date lastUpdatedTo, int pageNumber) {
        StringBuilder sql = new StringBuilder("SELECT job_id FROM gacl_job WHERE state = ?");
        List<Object> args = new ArrayList<Object>(3);
        // The state value goes in first because its placeholder comes before the bounds that
        // appendBounds adds.
        args.add(state.name());
        appendBounds(sql, "last_updated", lastUpdatedFrom, lastUpdatedTo, args);
        sql.append(" ORDER BY last_updated, job_id");
        List<UUID> jobIds = queryPage(sql.toString(), (rs, row) -> rs.getObject(1, UUID.class), pageNumber, args.toArray());
        // The flag that trimToPage returns becomes the page's last-page mark.
        boolean lastPage = trimToPage(jobIds);
        return new UUIDListPage(pageNumber, lastPage, jobIds);
    }

    /**
     * Stores the state, stages and metadata of the job and stamps it as updated. The job must exist,
     * and a job in a final state keeps that state.
     */
    @Override
    public void updateJob(Job job) {
        final State stored = getJobState(job.getJobId());
        if (stored == null)
            throw new IllegalArgumentException("No job is registered under '" + job.getJobId() + "'.");
        // For example, a stored FINISHED job saved again as FINISHED passes, but saving it as
        // RUNNING throws.
        if (Job.FINAL_STATES.contains(stored) && stored != job.getState())
            throw new IllegalArgumentException("The job '" + job.getJobId() + "' is in the final state '" + stored
                    + "' and cannot change to '" + job.getState() + "'.");
        // The stamp is set on the passed object too, so the caller sees the same value that was
        // stored.
        job.setLastUpdated(new Date());
        // Parent and creation time are never changed by an update.
        jdbc.update("UPDATE gacl_job SET state = ?, stages_passed = ?, last_updated = ?, finished = ?, metadata = ?"
                + " WHERE job_id = ?", job.getState().name(), job.getStagesPassed(),
                toTimestamp(job.getLastUpdated()), toTimestamp(job.getFinished()), serialize(job.getMetadata()), job.getJobId());
    }

    @Override
    public void finalizeJob(Job job, State state) {
        finalizeJob(job.getJobId(), state);
    }

    /**
     * Unknown jobs and jobs that are final already are left as they are.
     */
    @Override
    public void finalizeJob(UUID jobId, State state) {
        final Date now = new Date();
        // A null state finalizes as ABORTED. Rows already FINISHED, ABORTED or FAILED, and unknown
        // ids, match no row, so nothing changes.
        jdbc.update("UPDATE gacl_job SET state = ?, last_updated = ?, finished = ? WHERE job_id = ? AND state NOT IN (?, ?, ?)",
                (state == null ? State.ABORTED : state).name(), toTimestamp(now), toTimestamp(now), jobId,
                State.FINISHED.name(), State.ABORTED.name(), State.FAILED.name());
    }

    @Override
    public void addJobSources(UUID jobId, List<Source> sources) {
        List<Object[]> rows = new ArrayList<Object[]>(sources.size());
        for (Source source : sources)
            rows.add(new Object[]{jobId, source.getSourceInformation().getIdentifier().getSHA1Hash(), rows.size()});
        jdbc.batchUpdate("INSERT INTO gacl_job_source (job_id, source_id, position) VALUES (?, ?, ?)", rows);
    }
}
