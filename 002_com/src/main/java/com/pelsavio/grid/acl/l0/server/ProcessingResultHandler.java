package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.ds.JobRepository;
import com.pelsavio.grid.acl.ds.ProcessingResultReceiver;
import com.pelsavio.grid.acl.ds.RepositorySelector;
import com.pelsavio.grid.acl.ds.RepositorySelectorsRepository;
import com.pelsavio.grid.acl.ds.SelectorAware;
import com.pelsavio.grid.acl.l0.StorageFailedException;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.FileMetadata;
import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageMember;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.util.ExceptionsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("level0_ProcessingResultHandler")
public class ProcessingResultHandler implements SelectorAware {
    private static final Logger log = LoggerFactory.getLogger(ProcessingResultHandler.class);

    private static final boolean ACCEPT_RESULTS_ON_FINAL_JOBS = Boolean.getBoolean("gacl.accept.results.on.final.jobs");

    private RepositorySelector<JobRepository> jobRepositorySelector;

    private RepositorySelector<ProcessingResultReceiver> processingResultReceiverSelector;

    public void refreshSelectors(RepositorySelectorsRepository selectorsRepository) {
        this.jobRepositorySelector = selectorsRepository.getSelector(JobRepository.class);
        this.processingResultReceiverSelector = selectorsRepository.getSelector(ProcessingResultReceiver.class);
    }

    /**
     * Stores the provided {@link ProcessPackageDataSet}s in repository and finalizes the respective processing
     * jobs (there
     * is one job referred by each data set). It is guaranteed both operations succeed or fail simultaneously: in
     * case some job
     * wasn't successfully completed, the previous changes will be rolled back at all.
     * 
     * @param processingResults the data sets to store
     * @throws IllegalStateException when storing failed, possibly caused by concurrent access
     */
    @Transactional(rollbackFor = { IllegalArgumentException.class, IllegalStateException.class,
            StorageFailedException.class })
    public void storeProcessingResultsAndFinalizeJobs(Collection<ProcessPackageDataSet> processingResults)
            throws IllegalStateException, StorageFailedException {

        final JobRepository jobRepository = jobRepositorySelector.getRepository();
        final ProcessingResultReceiver resultReceiver = processingResultReceiverSelector.getRepository();

        try {
            if (!ACCEPT_RESULTS_ON_FINAL_JOBS) {
                processingResults = removeResultsReferringToFinalJobs(processingResults, jobRepository);
            }
            if (processingResults.isEmpty()) {
                return;
                // none of received data sets is accepted
            }

            // revisit the received results and correct some primitive cases not handled on client side.
            for (ProcessPackageDataSet dataSet : processingResults) {
                fixSourceContentIdentifiers(dataSet);
                fixDates(dataSet);
            }

            // store the processing results and finalize respective jobs:
            resultReceiver.receive(processingResults);
            for (ProcessPackageDataSet dataSet : processingResults) {
                jobRepository.finalizeJob(dataSet.getReferringJob(), Job.State.FINISHED);
            }

        } catch (RuntimeException e) {
            if (ExceptionsUtil.isPossiblyCausedByConcurrentAccess(e)) {
                // we throw another exception type for the outside world,
                // IllegalStateException is more appropriate than an interal RuntimeException stuff:
                throw new IllegalStateException("Failed to insert processing results, caused by concurrent access.",
                        e);
            } else {
                ProcessPackageDataSet firstDataSet = processingResults.iterator().next();
                throwStorageException(firstDataSet.getReferringJob(), e, 1, processingResults.size());
            }
        } finally {
            resultReceiver.checkpoint();
        }

    }

    /**
     * Cleans up the provided collection of processing results by removing the ones referring to jobs having a
     * "final" state.
     * 
     * @param processingResults processing results to revisit
     * @param jobRepository the repository used to look up the job states
     * @return a copy of the processing results without reference to final jobs
     */
    private Collection<ProcessPackageDataSet> removeResultsReferringToFinalJobs(
            Collection<ProcessPackageDataSet> processingResults, final JobRepository jobRepository) {
        // Since we need to modify the collection, work on a copy in case the passed in
        // collection doesn't support removal:
        processingResults = new ArrayList<ProcessPackageDataSet>(processingResults);
        for (Iterator<ProcessPackageDataSet> i = processingResults.iterator(); i.hasNext();) {
            UUID jobId = i.next().getReferringJob();
            Job.State jobState = jobRepository.getJobState(jobId);
            if (Job.FINAL_STATES.contains(jobState)) {
                log.warn(
                        "TMACL-01700:Received a processing result for job {}, though the job is in state '{}'. The processing results will be discarded.",
                        jobId, jobState);
                i.remove();
            }
        }
        return processingResults;
    }

    private void throwStorageException(final UUID jobId, final RuntimeException cause, final int idx,
            final int totalCount) throws StorageFailedException {
        log.warn(
                "TMACL-00605:Failed storing processing result {} out of {} (job '{}'). Will break execution and report "
                        + "failure back to client. Exception caused by {}", idx, totalCount, jobId, cause.toString());
        throw new StorageFailedException(idx, cause);
    }

    /**
     * For each {@link Source} included in the provided {@link ProcessPackageDataSet} it checks the source
     * content
     * identifier and sets it to the identifier of the processed package, in case source's identifier is missing.
     * Also, if the FIRST process source does have a source identifier but this is different from the
     * identifier of
     * the processed package, the problem is
     * reported, as it may cause problems on an attempt to start reprocessing on this source.
     * 
     * @param dataSet the data set to fix
     * @see Source#getSourceContentIdentifier()
     */
    private void fixSourceContentIdentifiers(ProcessPackageDataSet dataSet) {
        FileMetadata fm = dataSet.getProcessedPackage().getFileMetadata();
        FileIdentifier packageFileIdentifier = fm == null ? null : fm.getIdentifier();
        if (packageFileIdentifier == null) {
            return;
            // anyway there's nothing we can do here
        }
        boolean firstSource = true;
        for (Source source : dataSet.getProcessSources()) {
            FileIdentifier identifier = source.getSourceContentIdentifier();
            if (identifier == null) {
                identifier = packageFileIdentifier;
                source.setSourceContentIdentifier(identifier);
                log.warn(
                        "TMACL-01720:Received a process source whose source content sha1 and md5 values are not set. Using {} "
                                + "to correct this.", packageFileIdentifier);
            }
            if (firstSource && !identifier.equals(packageFileIdentifier)) {
                log.warn(
                        "TMACL-01710:Received a processing result whose first source content sha1 and md5 values differs from "
                                + "the processed package file. This may cause problems on an attempt to start reprocessing on "
                                + "this source. {} != {}", identifier, packageFileIdentifier);
            }
            firstSource = false;
        }
    }

    private void fixDates(ProcessPackageDataSet dataSet) {
        fixDates(dataSet.getProcessedPackage());
        if (dataSet.getPackageMember() != null) {
            for (PackageMember member : dataSet.getPackageMember()) {
                if (member.getDetails() != null) {
                    fixDates(member.getDetails().getInformation());
                }
                fixDates(member.getInformation());
            }
        }
    }

    private void fixDates(PackageDetails details) {
        if (details == null || details.getPackageInformation() == null) {
            return;
        }

        fixDates(details.getPackageInformation().getPackageFileInformation());
    }

    private void fixDates(FileInformation information) {
        if (information == null) {
            return;
        }
        if (information.getLastRetrieved() == null) {
            information.updateLastRetrieved();
        }
        if (information.getLastProcessed() == null) {
            information.updateLastProcessed();
        }
    }
}
