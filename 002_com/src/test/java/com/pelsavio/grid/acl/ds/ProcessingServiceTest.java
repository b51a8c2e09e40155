/*
 * Drives processing jobs through their lifecycle on the started server: prepare, assign sources
 * and content, start, store results, cancel, clone, reprocess and update. prepareJob uploads
 * content only when the server asks for it. result builds a data set whose package name contains
 * the job id, so the stored package belongs to one test run. The tests check the job states
 * returned by getJob and check that requests on jobs that are no longer prepared, or unknown,
 * throw IllegalRequestException.
 */
package com.pelsavio.grid.acl.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsavio.grid.acl.l0.IllegalRequestException;
import com.pelsavio.grid.acl.l0.KnownMetaKeys;
import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.FileMetadata;
import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.Job.State;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet.ProcessType;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;

/**
 * Processing jobs on the started server, from their preparation to the stored results.
 */
public class ProcessingServiceTest extends ProcessingServer {

    /** Prepares a job with one source whose content is uploaded unless the server has it. */
    UUID prepareJob(URI sourceURI, byte[] content, Date lastModified) throws Exception {
        UUID jobId = processing.prepareJob();
        // A null URL means the server already holds content with this hash.
        URL upload = processing.assignProcessSourceWithContent(jobId, identify(content), sourceURI, lastModified, "tag", new Metadata());
        if (upload != null)
            assertEquals(200, upload(upload, content));
        return jobId;
    }

    static byte[] newContent() {
        // Random content keeps every job's hash unique, so the server never already has it.
        return ("content " + UUID.randomUUID()).getBytes();
    }

    static ProcessPackageDataSet result(UUID jobId, Source source, FileIdentifier packageFile) {
        Date now = new Date();
        // The job id in the package name keeps each run's package distinct.
        PackageInformation information = new PackageInformation("vendor:tool:" + jobId + ":en", "Tool", "vendor:tool", "vendor",
                new String[]{"clean"}, new FileInformation(now, now, now, "clean"));
        ProcessPackageDataSet result = new ProcessPackageDataSet(jobId, ProcessType.standard, Collections.singleton(source));
        result.setProcessedPackage(new PackageDetails(null, information, new Metadata(), new FileMetadata(packageFile, new Metadata())));
        return result;
    }

    @Test
    public void jobRunsFromPreparationToStoredResults() throws Exception {
        byte[] content = newContent();
        UUID jobId = prepareJob(URI.create("http://jobs.example/" + UUID.randomUUID()), content, new Date());
        assertEquals(State.PREPARED, processing.getJob(jobId).getState());

        processing.startJob(jobId);
        assertEquals(State.RUNNING, processing.getJob(jobId).getState());
        assertTrue(processing.getRunningJobs(0).getElements().contains(jobId));
        Source source = processing.getJobDetails(jobId).getAssignedSources().get(0);
        assertEquals(identify(content), source.getSourceContentIdentifier());
        // Starting the job records exactly one row for it in gacl_initiated_data_set.
        assertEquals(1, (int) database().queryForObject("SELECT COUNT(*) FROM gacl_initiated_data_set WHERE job_id = ?", Integer.class, jobId));

        UUID unknownJobId = UUID.randomUUID();
        // The batch mixes the known job with an unknown job id, and the known job must still
        // finish.
        processing.storeProcessingResultsAndFinalizeJobs(Arrays.asList(result(jobId, source, identify(content)),
                result(unknownJobId, source, identify(newContent()))));
        Job job = processing.getJob(jobId);
        assertEquals(State.FINISHED, job.getState());
        assertNotNull(job.getFinished());
        // Results for the unknown job id do not create a job.
        assertNull(processing.getJob(unknownJobId));
        assertEquals(Collections.singletonList(State.FINISHED), processing.getJobStates(Collections.singletonList(jobId)));
        // The stored source now references the package that the result named.
        assertEquals(Collections.singletonList("vendor:tool:" + jobId + ":en"), sources.getPackagesReferencedBySource(
                source.getSourceInformation().getIdentifier(), 0).getElements());
    }

    @Test
    public void startingUnchangedSourcesFinalizesTheJobAndEnforcingStartsIt() throws Exception {
        byte[] content = newContent();
        URI sourceURI = URI.create("http://jobs.example/" + UUID.randomUUID());
        // A fixed date, so the later jobs present the same URI, date and content as this one.
        Date lastModified = new Date(1500000000000L);
        processing.startJob(prepareJob(sourceURI, content, lastModified));

        UUID unchanged = processing.prepareJob();
        SourceIdentifier source = processing.assignProcessSource(unchanged, sourceURI, lastModified, "tag", new Metadata());
        processing.assignExistingContentToProcessSource(source, identify(content));
        processing.startJob(unchanged);
        // Starting a job whose source is unchanged ends it as ABORTED instead of RUNNING.
        assertEquals(State.ABORTED, processing.getJob(unchanged).getState());

        UUID enforced = processing.prepareJob();
        source = processing.assignProcessSource(enforced, sourceURI, lastModified, "tag", new Metadata());
        processing.assignExistingContentToProcessSource(source, identify(content));
        // Enforcing the start runs the job despite the unchanged source.
        processing.enforceStartJob(enforced);
        assertEquals(State.RUNNING, processing.getJob(enforced).getState());
    }

    @Test
    public void onlyPreparedJobsTakeSourcesAndPriorities() throws Exception {
        UUID jobId = processing.prepareJob();
        processing.setJobPriority(jobId, 6);
        // The priority is read back from the job's metadata through KnownMetaKeys.
        assertEquals(6, KnownMetaKeys.getJobPriority(processing.getJob(jobId)));

        processing.cancelPerparedJob(jobId);
        assertEquals(State.ABORTED, processing.getJob(jobId).getState());
        // Both the aborted job and a random, unknown id must be rejected.
        for (UUID id : Arrays.asList(jobId, UUID.randomUUID())) {
            try {
                processing.assignProcessSource(id, URI.create("http://jobs.example/late"), new Date(), "tag", new Metadata());
                // For the unknown id getJob returns null, which then appears in the failure
                // message.
                fail("a source was assigned to " + processing.getJob(id));
            } catch (IllegalRequestException expected) {
            }
        }
        try {
            processing.setJobPriority(jobId, 2);
            fail("the priority of an aborted job changed");
        } catch (IllegalRequestException expected) {
        }
    }

    @Test
    public void subJobsAreListedWithTheirParent() throws Exception {
        UUID parent = processing.prepareJob();
        UUID child = processing.prepareSubJob(parent);
        assertEquals(parent, processing.getJob(child).getParentJobId());
        assertEquals(child, processing.getJobDetails(parent).getSubJobs().get(0).getJobId());
        // An unknown parent gives null rather than an exception.
        assertNull(processing.prepareSubJob(UUID.randomUUID()));
    }

    @Test
    public void cloningAbortsTheOriginalAndStartsACopyOnItsSources() throws Exception {
        UUID original = prepareJob(URI.create("http://jobs.example/" + UUID.randomUUID()), newContent(), new Date());
        processing.startJob(original);
        UUID clone = processing.cloneAndStartJob(original);
        assertEquals(State.ABORTED, processing.getJob(original).getState());
        assertEquals(State.RUNNING, processing.getJob(clone).getState());
        // The clone carries the same assigned sources as the original it replaced.
        assertEquals(processing.getJobDetails(original).getAssignedSources(), processing.getJobDetails(clone).getAssignedSources());
    }

    @Test
    public void reprocessingStartsAJobOnTheSourcesOfTheContent() throws Exception {
        byte[] content = newContent();
        URI sourceURI = URI.create("http://jobs.example/" + UUID.randomUUID());
        processing.startJob(prepareJob(sourceURI, content, new Date()));

        UUID jobId = processing.startReprocessingJob(identify(content), false, 5);
        assertEquals(State.RUNNING, processing.getJob(jobId).getState());
        assertEquals(sourceURI, processing.getJobDetails(jobId).getAssignedSources().get(0).getRemoteURI());
        // A reprocessing job is marked with the process type "reprocess" in its metadata.
        assertEquals("reprocess", KnownMetaKeys.jobProcessType.getFrom(processing.getJob(jobId)).getValue());

        SourceIdentifier source = sources.createIdentifierForURL(sourceURI);
        assertNotNull(processing.startReprocessingJobWithSources(identify(content), Collections.singleton(source), 3));
        try {
            // Content the server never saw is rejected with IllegalRequestException.
            processing.startReprocessingJob(identify(newContent()), true, 5);
            fail("a job was started on unknown content");
        } catch (IllegalRequestException expected) {
        }
    }

    @Test
    public void jobsAreFoundByStateAndLastUpdate() throws Exception {
        UUID jobId = processing.prepareJob();
        Date now = new Date();
        assertTrue(processing.getJobsInState(State.PREPARED, 0).getElements().contains(jobId));
        // A date one minute back in the second position still includes the new job, which makes it
        // the lower bound on last update.
        assertTrue(processing.getJobsInStateAndRange(State.PREPARED,
                new DaysRange(null, new Date(now.getTime() - 60000), null), 0).getElements().contains(jobId));
        // The same date in the third position excludes the job, so that position acts as the upper
        // bound.
        assertFalse(processing.getJobsInStateAndRange(State.PREPARED,
                new DaysRange(null, null, new Date(now.getTime() - 60000)), 0).getElements().contains(jobId));
    }

    @Test
    public void updatesKeepFinalStates() throws Exception {
        UUID jobId = processing.prepareJob();
        Job job = processing.getJob(jobId);
        job.setStagesPassed(2);
        // The update is stored while the job is still prepared.
        processing.updateJob(job);
        assertEquals(2, processing.getJob(jobId).getStagesPassed());

        processing.cancelPerparedJob(jobId);
        try {
            // The stale copy still says PREPARED; updating it after the abort must fail, so the
            // final ABORTED state stays.
            processing.updateJob(job);
            fail("the aborted job became " + job.getState());
        } catch (IllegalRequestException expected) {
        }
    }
}
