/*
 * Runs the level-0 processing web service, which moves a job through its life. A caller prepares a
 * job and assigns sources to it, with or without uploaded content. The service keeps those sources
 * in an in-memory map keyed by job id until the job starts. Starting the job persists the sources,
 * builds a process package data set, hands it to the processing initiator and marks the job
 * RUNNING. Reprocessing and cloning create a fresh job from sources that already exist and then
 * follow the same start path. Finished results come back through
 * storeProcessingResultsAndFinalizeJobs, which retries on suspected concurrency conflicts under a
 * shared read-write lock. All repository access goes through selectors that refreshSelectors
 * installs, so it has to run before any service call.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.ProcessingContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.commons.Paths;
import com.pelsavio.grid.acl.ds.DSUtil;
import com.pelsavio.grid.acl.ds.JobRepository;
import com.pelsavio.grid.acl.ds.ProcessingInitiator;
import com.pelsavio.grid.acl.ds.RepositorySelector;
import com.pelsavio.grid.acl.ds.RepositorySelectorsRepository;
import com.pelsavio.grid.acl.ds.SelectorAware;
import com.pelsavio.grid.acl.ds.SourceRepository;
import com.pelsavio.grid.acl.ds.datatypes.SharedJobDetails;
import com.pelsavio.grid.acl.ds.datatypes.SharedSource;
import com.pelsavio.grid.acl.l0.AssignedSourcesMap;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.FilePutServlet;
import com.pelsavio.grid.acl.l0.IllegalRequestException;
import com.pelsavio.grid.acl.l0.KnownMetaKeys;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.StorageFailedException;
import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.Job.State;
import com.pelsavio.grid.acl.l0.datatypes.JobDetails;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet.ProcessType;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.l0.datatypes.UUIDListPage;
import com.pelsavio.grid.acl.metadata.Meta;
import com.pelsavio.grid.acl.metadata.Metadata;
import com.pelsavio.grid.acl.metadata.ValidationContext;

import internal.net.sf.tinyjee.streams.PositionOutputStream;
import internal.net.sf.tinyjee.util.Hex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static com.pelsavio.grid.acl.commons.Utils.formatDuration;
import static com.pelsavio.grid.acl.l0.datatypes.Job.FINAL_STATES;
import static internal.net.sf.tinyjee.util.Assert.assertNotEmpty;
import static internal.net.sf.tinyjee.util.Assert.assertNotNull;

/**
 * Each service method lists in RequiredRoles the roles a caller needs. The Transactional methods
 * roll back on the listed checked exceptions as well as on runtime exceptions, which Spring rolls
 * back by default.
 */
@ProcessingContext
@Service("level0_ProcessingServiceImplementation")
@WebServlet("/ws/level-0/internal/processing")
@WebService(serviceName = "ProcessingService",
        targetNamespace = "http://grid.pelsavio.com/services/level-0",
        endpointInterface = "com.pelsavio.grid.acl.l0.ProcessingService")
public class ProcessingServiceServlet
        implements ProcessingService, SelectorAware
{
    private static final Logger log = LoggerFactory.getLogger(ProcessingServiceServlet.class);

    /**
     * Whether the assertion of valid data objects is disabled.
     */
    public static final boolean DISABLE_DATA_VALIDATION =
            Boolean.getBoolean("gacl.disable.data.validation");

    /**
     * Enables dumping all failed datasets to disk even if failure recovery is
     * successful eventually.
     */
    public static final boolean STORAGE_ALWAYS_DUMP_FAILED_DATASETS =
            Boolean.getBoolean("gacl.storage.always.dump.failed.datasets");

    /**
     * The number of times the server implementation will retry the same package
     * storage upon a suspicious {@link IllegalStateException} before returning
     * the error to the caller (minimum 1). The first attempt will run without an
     * exclusive lock.
     */
    public static final int STORAGE_RETRIES_ON_ILLEGAL_STATE =
            Integer.getInteger("gacl.storage.retries.on.illegal.state", 3);

    /**
     * The storage retry delay, measured in milliseconds, applied to a possible
     * concurrency conflict. The retry delay gets increased by multiplication,
     * i.e. the second/third/etc retry will delay as much as the number of
     * attempts prior to it times this delay.
     */
    public static final long STORAGE_RETRY_DELAY =
            Long.getLong("gacl.storage.retry.delay", 2500);

    /**
     * Allows the storage retries to run without exclusively locking the
     * storage.
     */
    public static final boolean STORAGE_RETRY_WITHOUT_EXCLUSIVE_LOCK =
            Boolean.getBoolean("gacl.storage.retry.without.exclusive.lock");

    /**
     * UNKNOWN is logged when a job has no source SHA-1 values or no start time. SHA1_UNKNOWN
     * stands for a single source whose content SHA-1 meta entry is absent.
     */
    private static final String UNKNOWN = "<unknown>";
    private static final String SHA1_UNKNOWN = "<sha1-unknown>";

    /**
     * Issues upload URLs for source content and links already stored content to a source
     * identifier. Its IllegalArgumentException is turned into IllegalRequestException in
     * assignExistingContentToProcessSource.
     */
    @Resource
    FilePutServlet putServlet;

    /**
     * Holds the sources assigned to each job that has not started yet, keyed by job id.
     * doEnforceStartJob and cancelPerparedJob remove a job's entry, and startJob removes it when
     * it discards an unchanged request.
     */
    @Resource
    AssignedSourcesMap assignedSourcesMap;

    /**
     * Receives every storage attempt of processing results, always while the storage read lock is
     * held.
     */
    @Resource
    ProcessingResultHandler resultHandler;

    /**
     * The selectors are null until refreshSelectors runs. Each service call resolves
     * getRepository() again, so a refresh applies to later calls.
     */
    RepositorySelector<JobRepository> jobRepositorySelector;

    RepositorySelector<SourceRepository> sourceRepositorySelector;

    RepositorySelector<ProcessingInitiator> processingInitiatorSelector;

    /**
     * Each storage attempt holds the read lock, so first attempts can run side by side. Retry
     * attempts also take the write lock, so a retry runs with no other storage in progress.
     */
    private final ReadWriteLock
        storageLock = new ReentrantReadWriteLock();

    /**
     * Replaces all three selectors from the given selectors repository. Later calls pick up the
     * repositories the new selectors return.
     */
    public void refreshSelectors(RepositorySelectorsRepository selectorsRepository)
    {
        this.jobRepositorySelector =
                selectorsRepository.getSelector(JobRepository.class);

        this.sourceRepositorySelector =
                selectorsRepository.getSelector(SourceRepository.class);

        this.processingInitiatorSelector =
                selectorsRepository.getSelector(ProcessingInitiator.class);

    }


    // Job Setup Servlet Implementation
    /////////////////////////////////////////////////////////////

    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public UUID prepareJob()
        throws AuthenticationException
    {
        // Returns the id of a new job. assignProcessSource, setJobPriority, startJob and
        // enforceStartJob all require that job to still be in PREPARED state.
        return jobRepositorySelector.getRepository().createJob();
    }



    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public UUID prepareSubJob(UUID parentJobId)
        throws AuthenticationException
    {
        // Creation and linking of the sub-job under parentJobId is left to the job repository. The
        // parent id is passed through unchecked.
        return jobRepositorySelector.getRepository().createSubJob(parentJobId);
    }


    /**
     * Fetches one job and rejects it when it is unknown or not PREPARED. startJob, enforceStartJob
     * and setJobPriority use it, so none of them acts on a running or finalized job.
     */
    private Job getPreparedJobFromRepository(UUID jobId)
            throws IllegalRequestException
    {
        final JobRepository repository = jobRepositorySelector.getRepository();

        // The repository answers with a collection for the singleton id, and its first element is
        // taken. A null element means no job is registered under that id.
        Collection<?> jobResult = repository.getJobs(Collections.singleton(jobId));
        Job job = (Job) jobResult.iterator().next();
        if (job == null)
        {
            throw new IllegalRequestException(
                    "Failed retrieving job '" + jobId + "' as no job is registered under this GUID.");
        }

        if (job.getState() != Job.State.PREPARED)
        {
            throw new IllegalRequestException("Cannot operate on job '" + jobId + '\''
                    + ", it is in state '" + job.getState() + "' while 'PREPARED' is expected.");
        }

        return job;
    }



    /**
     * This method inspects the collection of sources and detects the delta
     * of the assigned sources in relation to the sources that already exist
     * in the persistent registry. If no delta is detected the request is
     * discarded and the job is finalized with no action.
     *
     * @param jobId The identifier of the job related to the actual processing.
     *
     * @throws AuthenticationException If the caller is not authorized to use
     *         this service.
     * @throws IllegalRequestException Upon errors indicating or suggesting a
     *         false request was made.
     */
    // TODO: Once we have the file store added to the repository interfaces,
    // use this method to move the files from the temporary store path to the -
    // LDS-resources directory!
    @Override
    @Transactional(rollbackFor = {
        AuthenticationException.class,
        IllegalRequestException.class,
        IllegalAccessException.class
    })
    @RequiredRoles({"access.protected.services", "process.content"})
    public void startJob(final UUID jobId)
        throws AuthenticationException, IllegalRequestException
    {
        assertNotNull("jobId", jobId);

        // The sources exist only in assignedSourcesMap until doEnforceStartJob persists them. An
        // empty or absent entry is rejected before anything is written.
        final Job job = getPreparedJobFromRepository(jobId);
        final Collection<Source> sources = assignedSourcesMap.get(jobId);

        if (sources == null || sources.isEmpty())
        {
            throw new IllegalRequestException("Cannot start job '" + jobId
                    + "' as it does not contain any sources. "
                    + "This problem occurs when no sources have been assigned previously or when the user session expired "
                    + "between assigning sources and starting the job.");
        }

        Collection<SourceIdentifier> identifiers = new ArrayList<SourceIdentifier>(sources.size());
        // Iterating with an explicit iterator lets sources without metadata or an internal URI be
        // removed from the map's own collection. Later steps, including doEnforceStartJob,
        // therefore see only sources that carry content.
        Iterator<Source> i = sources.iterator();
        while (i.hasNext())
        {
            Source source = i.next();
            Metadata metadata = source.getMetadata();

            if (metadata == null || source.getInternalURI() == null)
            {
                // TODO: In case this prerequisite can be asserted at assigning the sources
                // add a remark to that point to this note and remove it!
                log.warn("TMACL-00570:The source '{}' assigned to job '{}' did not contain any content. "
                            + "It will be discarded.",
                        source.getRemoteURI(), jobId);
                i.remove();
                continue;
            }
            // identifiers collects only the sources that survived the filter, and both the
            // repository lookup and the change check below use these.
            identifiers.add(source.getSourceInformation().getIdentifier());
        }

        // Check whether we are dealing with sources that already exist.
        Map<SourceIdentifier, Source> existingSourceMap = new HashMap<SourceIdentifier, Source>(identifiers.size());
        // Fetches the stored versions of the assigned sources. Unknown identifiers may come back
        // as null entries, which are skipped, so a new source simply has no map entry.
        Collection<Source> existingSources = DSUtil.cast(
                sourceRepositorySelector.getRepository().getSources(identifiers), Source.class);
        if(existingSources != null)
        {
            for(Source source : existingSources)
            {
                if(source != null)
                {
                    existingSourceMap.put(source.getSourceInformation().getIdentifier(), source);
                }
            }
        }

        // Set to true when any assigned source has no stored counterpart or differs from it by
        // equals. For example, with three sources where two equal their stored versions and one is
        // new, the flag ends up true and the job starts.
        boolean containsChanges = false;
        for (Source source : sources)
        {
            final SourceIdentifier identifier = source.getSourceInformation().getIdentifier();
            // Only sources whose identifiers were collected in the filter loop take part in the
            // comparison.
            if(!identifiers.contains(identifier))
                continue;

            Source existingSource = existingSourceMap.get(identifier);
            containsChanges |= existingSource == null ||
                    !existingSource.equals(source);
        }

        // Without changes, the pending sources are dropped and the job is finalized through the
        // repository with no explicit state, so nothing is sent to the processing engine.
        if(containsChanges)
        {
            // The assigned sources contain changes, start the job as requested.
            doEnforceStartJob(job);
        }
        else
        {
            // The assigned sources had no changes, discard the job!
            log.info("None of the sources ({}) assigned to job {} contained changes, " +
                    "discarding the request.", identifiers, jobId);
            assignedSourcesMap.remove(jobId);
            jobRepositorySelector.getRepository().finalizeJob(job, null);
        }
    }


    /**
     * Initiates a delivery on the processing engine.
     *
     * @throws AuthenticationException If the caller is not authorized to use
     *         this service.
     * @throws IllegalRequestException Upon errors indicating or suggesting a
     *         false request was made.
     *
     * @see #startJob(UUID)
     */
    @Override
    @Transactional(rollbackFor = {
        AuthenticationException.class,
        IllegalRequestException.class,
        IllegalArgumentException.class
    })
    @RequiredRoles({"access.protected.services", "process.content"})
    public void enforceStartJob(final UUID jobId)
        throws AuthenticationException, IllegalRequestException
    {
        // Unlike startJob, this skips the comparison with stored sources and always starts a job
        // that is still PREPARED.
        assertNotNull("jobId", jobId);

        final Job job = getPreparedJobFromRepository(jobId);
        doEnforceStartJob(job);
    }


    /**
     * Shared start path for startJob, enforceStartJob and, through enforceStartJob, the
     * reprocessing and clone paths. It persists the pending sources, links them to the job, builds
     * and validates the data set, initiates processing, and only then marks the job RUNNING.
     */
    private void doEnforceStartJob(Job job)
    {
        final boolean debug = log.isDebugEnabled();
        final UUID jobId = job.getJobId();

        // From this point on we ensure that the assigned sources are disposed of.
        final Collection<Source> sources = assignedSourcesMap.remove(jobId);
        final JobRepository jobRepository = jobRepositorySelector.getRepository();
        // Stays an empty list when the map has no entry for the job, so the job is started with
        // zero sources and the log reports 0.
        List<Source> persistedSources = Collections.emptyList();
        if(sources != null)
        {
            persistedSources = new ArrayList<Source>(sources.size());
            final SourceRepository repository = sourceRepositorySelector.getRepository();
            for (Source source : sources)
            {
                // Every assigned source is updated (touched) in the persistence store.
                if(debug)
                    log.debug("Updating the source '{}' inside the persistence store.", source.getRemoteURI());

                final URI internalURI = source.getInternalURI();
                final SourceInformation sourceInformation = source.getSourceInformation();
                final Metadata metadata = source.getMetadata();
                // updateSource returns the stored source when one exists. Its internal URI is then
                // set both in the repository and on the returned object, so the data set carries
                // the new content location. A source not yet stored is created instead.
                Source existing = repository.updateSource(sourceInformation, metadata);
                if(existing != null)
                {
                    final SourceIdentifier identifier = existing.getSourceInformation().getIdentifier();
                    repository.setInternalURI(identifier, internalURI);
                    existing.setInternalURI(internalURI);
                }
                else
                {
                    existing = repository.createSource(source.getRemoteURI(),
                                            internalURI, sourceInformation, metadata);
                }

                // persistedSources holds the repository's instances rather than the assigned ones,
                // and the priority and data set are built from these.
                persistedSources.add(existing);

                // TODO: Schedule the binary content for removal here!
            }

            // Links the persisted sources to the job before processing is initiated.
            jobRepository.addJobSources(jobId, persistedSources);
        }

        log.info("TMACL-00580:Starting processing job '{}' with '{}' sources.", jobId,
                persistedSources.size());
        // If validation or initiation throws, the job is not marked RUNNING. The exception is
        // logged and rethrown, so the transactional callers roll back the source updates made
        // above.
        try
        {
            final int priority = assignAndGetJobPriority(job, persistedSources);
            // Standard is only the default here. A process type already stored in the job
            // metadata, such as reprocess written by startJobOnExistingSources, is kept.
            final ProcessType processType = assignOrGetJobProcessType(job, ProcessType.standard);
            final ProcessPackageDataSet dataSet = new ProcessPackageDataSet(jobId, processType, persistedSources);
            dataSet.setProcessPriority(priority);

            if (!DISABLE_DATA_VALIDATION)
            {
                dataSet.assertIsValid();
            }

            final ProcessingInitiator initiator = processingInitiatorSelector.getRepository();

            initiator.initiate(dataSet);

            // The state change is written only after initiate returns, so a job seen as RUNNING
            // has always been handed to the initiator.
            job.setState(Job.State.RUNNING);
            jobRepository.updateJob(job);
        }
        catch (RuntimeException e)
        {
            log.error("TMACL-00590:Failed starting processing job '" + jobId
                    + "' with sources: " + persistedSources, e);
            throw e;
        }

        // At debug level, logs the content SHA-1 of each started source. A missing SHA-1 is logged
        // as the unknown marker.
        if (debug)
        {
            for (Source source : persistedSources)
            {
                final Meta meta = KnownMetaKeys.sourceContentSHA1.getFrom(source);
                final byte[] sha1 = (meta == null) ? null : meta.getBinaryValue();
                log.debug("TMACL-01010: Started job '{}' with source content sha1 '{}'", jobId,
                        (sha1 == null) ? SHA1_UNKNOWN : Hex.encode(sha1));
            }
        }
    }


    @Override
    @Transactional(rollbackFor = {
        AuthenticationException.class,
        IllegalRequestException.class,
        IllegalArgumentException.class
    })
    @RequiredRoles({"access.protected.services", "process.content"})
    public UUID startReprocessingJob(FileIdentifier contentIdentifier,
                boolean assignAllExistingSources, int jobPriority)
            throws AuthenticationException, IllegalRequestException
    {
        // The flag is inverted on the way in. assignAllExistingSources false keeps only the first
        // matching source, and true keeps every referencing source.
        return doStartReprocessingJob(contentIdentifier, !assignAllExistingSources,
                null, jobPriority);
    }


    @Override
    @Transactional(rollbackFor = {
        AuthenticationException.class,
        IllegalRequestException.class,
        IllegalArgumentException.class
    })
    @RequiredRoles({"access.protected.services", "process.content"})
	public UUID startReprocessingJobWithSources(FileIdentifier
                    contentIdentifier, Collection<SourceIdentifier>
                    selectedSourceIdentifiers, int jobPriority)
            throws AuthenticationException, IllegalRequestException {

		// An explicit selection never truncates to one source. Every referencing source that is
		// also in the selection is used.
		return doStartReprocessingJob(contentIdentifier, false, selectedSourceIdentifiers, jobPriority);
	}

    private UUID doStartReprocessingJob(final FileIdentifier contentIdentifier,
                    final boolean assignFirstSelectedSource,
                    Collection<SourceIdentifier> selectedSourceIdentifiers,
                    int jobPriority)
            throws AuthenticationException, IllegalRequestException
    {
        // An empty result, whether from no referencing sources or none with a content identifier,
        // is reported to the caller instead of creating a job.
        List<SourceIdentifier> sourceIds = selectReferencingSources(contentIdentifier,
                assignFirstSelectedSource, selectedSourceIdentifiers);

        if (sourceIds.isEmpty())
        {
            final String message = "Failed to find any public sources for the package file '" +
                    contentIdentifier + "', cannot reprocess it using this method.";
            log.warn("Failed initiating a reprocessing job. Cause '{}'. Sending the error to the client.",
                    message);
            throw new IllegalRequestException(message);
        }

        return startJobOnExistingSources(sourceIds, jobPriority, true);
    }

    /**
     * Pages through the sources that reference the content. Each page is narrowed to the
     * selection, and sources without a content identifier are dropped. The first source whose
     * content SHA-1 matches the requested content becomes the primary source. Paging continues
     * while pages remain and either all sources are wanted or nothing has been kept yet.
     */
    private List<SourceIdentifier> selectReferencingSources(FileIdentifier contentIdentifier, boolean selectFirstMatchingIdentifier,
                                                            Collection<SourceIdentifier> selectedSourceIdentifiers)
    {
        final SourceRepository sourceRepository = sourceRepositorySelector.getRepository();

        int pageNumber = 0;
        SourceIdentifier primarySource = null;

        List<SourceIdentifier> sourceIds = new LinkedList<SourceIdentifier>();
        SourceIdentiferListPage sourceIdentifiers;
        do
        {
            // firstIdx marks where this page's identifiers start. retainAll keeps every earlier
            // entry, because those already passed the same selection, so the index stays valid
            // after filtering.
            int firstIdx = sourceIds.size();
            sourceIdentifiers = sourceRepository.getReferencingSources(contentIdentifier, pageNumber++);
            if(sourceIdentifiers != null)
            {
                sourceIds.addAll(sourceIdentifiers.getElements());

                // A null or empty selection means no narrowing. Otherwise the whole list is
                // filtered against it, which in effect touches only the entries just added.
                if(selectedSourceIdentifiers!=null && !selectedSourceIdentifiers.isEmpty())
                    sourceIds.retainAll(selectedSourceIdentifiers);

                // The sub-list is a view of sourceIds, so removing through its iterator removes
                // the identifier from sourceIds itself.
                final List<SourceIdentifier> identifiersOfCurrentPage =
                        sourceIds.subList(firstIdx, sourceIds.size());

                final Iterator<SourceIdentifier> iterator = identifiersOfCurrentPage.iterator();
                if(!identifiersOfCurrentPage.isEmpty())
                {
                    // Filter out sources without a content identifier
                    Iterator<SharedSource> sources =
                            sourceRepository.getSources(identifiersOfCurrentPage).iterator();
                    while (sources.hasNext())
                    {
                        final Source source = sources.next();
                        // Advancing the identifier iterator together with the source iterator
                        // keeps them aligned, so iterator.remove drops the identifier of the
                        // source just read.
                        iterator.next();

                        final FileIdentifier scid = source.getSourceContentIdentifier();
                        if (scid == null)
                        {
                            iterator.remove();
                            continue;
                        }

                        // Remember the first source whose content matches the requested
                        // content, it is moved to the head of the list afterwards.
                        if (primarySource == null && scid.equalsSHA1(contentIdentifier))
                            primarySource = source.getSourceInformation().getIdentifier();
                    }
                }
            }
        } while (((!selectFirstMatchingIdentifier || sourceIds.isEmpty()) &&
                    sourceIdentifiers != null && !sourceIdentifiers.isLastPage()));

        // Moves the primary source to the head. For example, [A, B, C] with B matching the SHA-1
        // becomes [B, A, C], and first-only mode then returns [B].
        if (primarySource != null)
        {
            sourceIds.remove(primarySource);
            sourceIds.add(0, primarySource);
        }

        if (selectFirstMatchingIdentifier && sourceIds.size() > 1)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Discarding {} more sources (truncated) on the attempt to initiate a reprocessing job.",
                        sourceIds.size() - 1);
            }
            // Returns a one-element view of the list. The remaining entries are not used further.
            sourceIds = sourceIds.subList(0, 1);
        }
        return sourceIds;
    }

    /**
     * Creates a new job from a finished or running one. It aborts the old job if it is not final
     * yet, copies the old job's metadata and source identifiers, and starts a fresh
     * non-reprocessing job with the same priority.
     */
    @Override
    @Transactional(rollbackFor = {
            AuthenticationException.class,
            IllegalRequestException.class,
            IllegalArgumentException.class
    })
    @RequiredRoles({"access.protected.services", "process.content"})
    public UUID cloneAndStartJob(final UUID jobId)
            throws AuthenticationException, IllegalRequestException
    {
        final JobDetails jobDetails = getJobDetails(jobId);
        final Job job = (jobDetails == null) ? null : jobDetails.getJob();
        if (job == null)
        {
            throw new IllegalRequestException("No job found that matches guid: " + jobId);
        }

        // Only jobs outside FINAL_STATES are finalized as ABORTED. A job that is already final is
        // cloned as is.
        if(!FINAL_STATES.contains(job.getState()))
        {
            log.info("TMACL-01690:Closing job {}, currently in '{}' state before forking a clone.",
                    jobId, job.getState());

            jobRepositorySelector.getRepository()
                    .finalizeJob(job, State.ABORTED);
        }

        /*
        TODO: Add capability to reuse already persisted (job) metadata.
        TODO: In case there is no higher priority of the actual processing type (standard
        TODO:  or reprocess) we should mark the cloned job again as a reprocess job
        TODO:  if the source job was reprocessed.
         */
        final Metadata jobMetadata = job.getMetadata().clone();
        final List<SourceIdentifier> sourceIds = new ArrayList<SourceIdentifier>();
        for(Source source : jobDetails.getAssignedSources())
            sourceIds.add(source.getSourceInformation().getIdentifier());

        // A priority of zero or below is not written to the new job, see
        // startJobOnExistingSources.
        return startJobOnExistingSources(sourceIds, KnownMetaKeys.getJobPriority(job),
                jobMetadata, false);
    }


    /**
     * Variant without job metadata, used by the reprocessing path.
     */
    private UUID startJobOnExistingSources(List<SourceIdentifier> sourceIds, int jobPriority,
            boolean isReprocessing)
            throws AuthenticationException, IllegalRequestException
    {
        return startJobOnExistingSources(sourceIds, jobPriority, null, isReprocessing);
    }

    /**
     * Builds and starts a job from stored sources. It prepares a job, applies metadata, priority
     * and process type, then puts each source into the pending map with its existing content
     * linked, and calls enforceStartJob. Any failure cancels the prepared job before the exception
     * propagates.
     */
    private UUID startJobOnExistingSources(List<SourceIdentifier> sourceIds, int jobPriority,
            Metadata jobMetadata, boolean isReprocessing)
            throws AuthenticationException, IllegalRequestException
    {
        // The new job is in PREPARED state, which enforceStartJob requires.
        final UUID jobId = prepareJob();
        final Job job = getJob(jobId);
        try
        {
            // Replaces the new job's metadata with the given copy before the priority and process
            // type are written into it.
            if(jobMetadata != null)
                job.setMetadata(jobMetadata);

            // A priority of zero or below leaves the job's existing priority untouched.
            if (jobPriority > 0)
                KnownMetaKeys.setJobPriority(job, jobPriority);

            assignOrGetJobProcessType(job, (isReprocessing) ? ProcessType.reprocess
                    : ProcessType.standard);
            // Stored here, since enforceStartJob reads the job back from the repository.
            jobRepositorySelector.getRepository().updateJob(job);

            final SourceRepository sourceRepository = sourceRepositorySelector.getRepository();
            boolean firstRun = true;
            // A failed assignment of the first source aborts the whole request. A later failure is
            // only warned about, and that source's content is still linked, so the job may start
            // with fewer sources than requested.
            for(SharedSource source : sourceRepository.getSources(sourceIds))
            {
                if(!assignedSourcesMap.addSourceToJob(jobId, source))
                {
                    String message = "Failed assigning source " + source + " to job " + jobId +
                            ". " + "Either the limit of sources per job was exceeded or " +
                            "a server error prevented the assignment. See previous logs for more information.";

                    if(firstRun)
                    {
                        log.error("TMACL-01570:{}", message);
                        throw new IllegalRequestException(message);
                    }
                    else
                    {
                        log.warn(message);
                    }

                }

                // TODO: Instead of always assigning the content to the job, we
                // should verify 1st that the target data store supports the content
                // and only in case it does not, re-store the content in the file
                // store and associate it with the source here.
                final SourceIdentifier sid = source.getSourceInformation().getIdentifier();
                FileIdentifier contentIdentifier = source.getSourceContentIdentifier();
                // Every stored source must carry a content identifier. Otherwise the request
                // fails, and the catch blocks below cancel the job.
                if(contentIdentifier == null)
                    throw new IllegalRequestException("The meta entry "
                            + KnownMetaKeys.sourceContentSHA1
                            + " is missing in the selected process "
                            + "source " + source.getRemoteURI());

                if (log.isDebugEnabled())
                    log.debug("Assigning source {} (sid={}) to file {}",
                            source.getRemoteURI(), Hex.encode(sid.getSHA1Hash()), contentIdentifier);

                // Links the stored content to the source, so the start path finds the source with
                // content. An unknown content identifier surfaces here as IllegalRequestException.
                assignExistingContentToProcessSource(sid, contentIdentifier);
                firstRun = false;
            }

            // enforceStartJob reads the job and its pending sources back from the repository and
            // the map.
            enforceStartJob(jobId);
            return jobId;
        }
        catch (RuntimeException e)
        {
            cancelPerparedJob(jobId);
            throw e;
        }
        catch (IllegalRequestException e)
        {
            cancelPerparedJob(jobId);
            throw e;
        }
    }

    /**
     * Finalizes the job through the repository with no explicit state, without checking its
     * current state. The finally block removes any pending sources even when finalizing throws.
     */
    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public void cancelPerparedJob(UUID jobId)
            throws AuthenticationException, IllegalRequestException
    {
        assertNotNull("jobId", jobId);

        try
        {
            jobRepositorySelector.getRepository().finalizeJob(jobId, null);
        }
        finally
        {
            // If it exists, remove the assigned sources
            assignedSourcesMap.remove(jobId);
        }
    }

    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public void setJobPriority(UUID jobId, int jobPriority)
        throws AuthenticationException, IllegalRequestException
    {
        final JobRepository jobRepository = jobRepositorySelector.getRepository();
        // Only a PREPARED job accepts a new priority. The value is written into the job metadata
        // and stored.
        final Job job = getPreparedJobFromRepository(jobId);

        KnownMetaKeys.setJobPriority(job, jobPriority);
        jobRepository.updateJob(job);
    }


    /**
     * Takes the highest priority among the job, each of its sources and each source's domain,
     * writes it to the job and returns what setJobPriority returns. For example, with job 2,
     * source A 5, A's domain 3 and source B 1, the result is 5.
     */
    int assignAndGetJobPriority(final Job job, final List<Source> jobSources)
    {
        int prio = KnownMetaKeys.getJobPriority(job);
        for (Source source : jobSources)
        {
            prio = Math.max(prio, KnownMetaKeys.getJobPriority(source));
            prio = Math.max(prio, KnownMetaKeys.getJobPriority(source.getSourceDomain()));
        }
        return KnownMetaKeys.setJobPriority(job, prio);
    }


    /**
     * Returns the process type stored in the job metadata, parsed with valueOf, which throws
     * IllegalArgumentException for a name that is not an enum constant. When no type is stored,
     * the default is written into the job metadata, and the caller must store the job to keep it.
     */
    private ProcessType assignOrGetJobProcessType(final Job job, final ProcessType defaultValue)
    {
        ProcessType processType = defaultValue;

        final Meta meta = KnownMetaKeys.jobProcessType.getFrom(job);
        if(meta != null)
            processType = ProcessType.valueOf(meta.getValue());
        else
            KnownMetaKeys.jobProcessType.addOrGetFrom(job).value(processType.name());

        return processType;
    }


    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public List<Source> getAssignedSources(UUID jobId)
            throws AuthenticationException
    {
        // The pending sources of a not yet started job take precedence. Otherwise the persisted
        // job details are used, and null is returned when neither exists.
        List<Source> sources = assignedSourcesMap.get(jobId);
        if (sources == null)
        {
            JobDetails jobDetails = getJobDetails(jobId);
            return (jobDetails == null) ? null : jobDetails.getAssignedSources();
        }
        return sources;
    }


    @Override
    @RequiredRoles({"access.protected.services", "process.content"})
    public SourceIdentifier assignProcessSource(UUID jobId, URI remoteSourceURI,
                Date lastModified, String contentTag, Metadata metadata)
            throws AuthenticationException, IllegalRequestException
    {
        assertNotNull("jobId", jobId);
        assertNotNull("remoteSourceURI", remoteSourceURI);

        // A null state means the job id is unknown and is reported with REQ30. Any state other
        // than PREPARED is reported with REQ35.
        final State state = jobRepositorySelector.getRepository().getJobState(jobId);
        if(state != State.PREPARED)
        {
            final String baseMessage = "Cannot assign the process source '" + remoteSourceURI +
                    "' to job '" + jobId + "'.";
            if(state == null)
                throw new IllegalRequestException("REQ30", baseMessage + " The job does not exist.");
            throw new IllegalRequestException("REQ35", baseMessage + " The job is not in '"
                    + state + "' state, required is 'preparing'.");
        }

        // A null result means the pending map refused the source. The message names a reached
        // per-job limit or an assignment to another job as possible reasons.
        final Source source = assignedSourcesMap.addSourceToJob(jobId, remoteSourceURI,
                lastModified, contentTag, metadata);
        if (source != null)
        {
            return source.getSourceInformation().getIdentifier();
        }

        final String msg = "Failed to assign the source '" + remoteSourceURI + "' to "
                + "job '" + jobId + "'. "
                + "This may happen if the source limit per job was reached or if the source is "
                + "already assigned to another job. See server logs for more information on this topic.";

        log.error("TMACL-00510:{}", msg);
        throw new IllegalRequestException(msg);
    }


    /**
     * Returns null when the source's content is already in place, or an upload URL when the caller
     * still has to upload it. Content counts as in place if the stored source already has this
     * content identifier, or if linking the existing content succeeds.
     */
    @Override
    @RequiredRoles({ "access.protected.services", "process.content", "create.binary.content" })
    public URL assignProcessSourceWithContent(UUID jobId, FileIdentifier contentIdentifier,
                URI remoteSourceURI, Date lastModified, String contentTag, Metadata metadata)
            throws AuthenticationException, IllegalRequestException
    {
        assertNotNull("contentIdentifier", contentIdentifier);

        final SourceIdentifier sourceIdentifier =
                assignProcessSource(jobId, remoteSourceURI, lastModified, contentTag, metadata);
        boolean contentMayBeMissing = true;
        final Source source = sourceRepositorySelector.getRepository()
                .getSources(Collections.singleton(sourceIdentifier)).iterator().next();
        if (source != null)
        {
            final FileIdentifier existingIdentifier = source.getSourceContentIdentifier();
            if (existingIdentifier != null)
            {
                contentMayBeMissing = !existingIdentifier.equals(contentIdentifier);
            }
        }
        if(contentMayBeMissing)
        {
            try
            {
                if (log.isTraceEnabled())
                    log.trace("Checking whether the content {} exists.", contentIdentifier);

                // A failed link, which putServlet signals through the converted
                // IllegalRequestException, is taken to mean the content does not exist yet, so an
                // upload URL is returned instead.
                assignExistingContentToProcessSource(sourceIdentifier, contentIdentifier);
            }
            catch(IllegalRequestException ignored)
            {
                if (log.isTraceEnabled())
                    log.trace("Detected that no content exists for {}.", contentIdentifier);

                return assignContentToProcessSource(sourceIdentifier);
            }
        }

        return null;
    }


    @Override
    @RequiredRoles({ "access.protected.services", "process.content", "create.binary.content" })
    public URL assignContentToProcessSource(SourceIdentifier sourceIdentifier)
            throws AuthenticationException, IllegalRequestException
    {
        // Only sources pending in the in-memory map can receive uploads. Sources of started jobs
        // are rejected.
        if(!assignedSourcesMap.isSourceAssigned(sourceIdentifier))
            throw new IllegalRequestException("Cannot assign content to a non existing source.");
        return putServlet.newUploadURL(sourceIdentifier);
    }


    @Override
    @RequiredRoles({ "access.protected.services", "process.content" })
    public void assignExistingContentToProcessSource(SourceIdentifier sourceIdentifier,
                FileIdentifier contentIdentifier)
            throws AuthenticationException, IllegalRequestException
    {
        try
        {
            // An IllegalArgumentException from putServlet, for example for unknown content, is
            // rethrown as IllegalRequestException. assignProcessSourceWithContent relies on this
            // to detect missing content.
            putServlet.setSourceContentEntries(sourceIdentifier, contentIdentifier);
        }
        catch(IllegalArgumentException e)
        {
            throw new IllegalRequestException(e);
        }
    }


    @Override
    @RequiredRoles({ "access.protected.services", "process.content" })
    public void storeProcessingResultsAndFinalizeJobs(Collection<ProcessPackageDataSet> processingResults)
            throws AuthenticationException, StorageFailedException
    {
        // Stamps every result without an end time with the same storage start time before
        // validation. That time is also the fallback used by the success log.
        assertNotEmpty("processingResults", processingResults);

        final Date storageStartTime = new Date();
        for(ProcessPackageDataSet dataSet : processingResults)
        {
            if(dataSet.getProcessingEnded() == null)
                dataSet.setProcessingEnded(storageStartTime);

            if (!DISABLE_DATA_VALIDATION)
            {
                dataSet.assertIsValidProcessingResult();
            }
        }

        // The count is at least 1. With the default of 3, attempt 0 runs after no delay and
        // without the write lock, attempt 1 waits 2500 ms, and attempt 2 waits 5000 ms. Attempts 1
        // and 2 hold the write lock unless STORAGE_RETRY_WITHOUT_EXCLUSIVE_LOCK is set.
        final int retryCount = Math.max(STORAGE_RETRIES_ON_ILLEGAL_STATE, 1);
        Throwable firstCause = null;
        boolean success = false;
        try
        {
            int retries = 0;
            int retriesLeft;
            do
            {
                // retriesLeft is computed before the attempt. The loop stops after the attempt
                // that saw 0, which is attempt retryCount - 1.
                retriesLeft = retryCount - retries - 1;
                try
                {
                    delayBeforeRetryingStorage(retries);

                    final boolean acquireExclusiveLock =
                            (retries > 0 && !STORAGE_RETRY_WITHOUT_EXCLUSIVE_LOCK);
                    if(acquireExclusiveLock)
                    {
                        // Pause any other store request until the lock is acquired.
                        // After it is acquired try again.
                        log.info("TMACL-01670:Acquire an exclusive lock before retrying to store processing results.");
                        // Waits until all running read-lock holders finish. The delegate then also
                        // takes the read lock, which ReentrantReadWriteLock allows for the thread
                        // that holds the write lock.
                        storageLock.writeLock().lockInterruptibly();
                        try
                        {
                            delegateStoreProcessingResultsAndFinalizeJobs(processingResults);
                        }
                        finally
                        {
                            log.info("TMACL-01681:Releasing the previously acquire exclusive lock again.");
                            storageLock.writeLock().unlock();
                        }
                    }
                    else
                    {
                        // Run the storage without any lock, it might actually succeed!
                        delegateStoreProcessingResultsAndFinalizeJobs(processingResults);
                    }

                    success = true;
                    // Clearing the first cause on success means earlier failed attempts raise no
                    // exception.
                    firstCause = null;
                    logSuccessfullyFinishedJobs(processingResults, storageStartTime, retries);
                    break;
                }
                // If any exception was suspected to be caused by concurrent modifications,
                // try again for this storage operation before returning an error.
                catch(IllegalStateException e)
                {
                    // Only an IllegalStateException with a cause counts as a possible concurrency
                    // conflict. One without a cause fails the request at once, without further
                    // retries.
                    if(e.getCause() == null)
                        throw new StorageFailedException(1, e);

                    // The first attempt's cause is the one reported to the caller if all retries
                    // fail. Later causes are only logged.
                    if(firstCause == null)
                    {
                        firstCause = e.getCause();
                        log.warn("TMACL-01480:Caught a non-fatal illegal state exception on the attempt to store processing results. " +
                                "This may be caused by concurrent modifications to the same source data, will retry " +
                                "the storage before returning an error to the caller.", e.getCause());
                    }
                    else
                    {
                        log.warn("TMACL-01490:Failed to store processing results when retrying the storage " +
                                "(retries left: " + retriesLeft + ").", e.getCause());
                    }
                }
                finally
                {
                    // Counted in finally, so a failed attempt also raises the next delay and turns
                    // on the write lock.
                    retries++;
                }
            }
            while(retriesLeft > 0);
        }
        catch(InterruptedException e)
        {
            // The interruption can only come from the delay or a lock wait. It becomes the
            // reported cause, so the caller still gets StorageFailedException.
            log.info("TMACL-01590:Interrupted request to store processing results.", e);
            // Restore the interrupted state
            Thread.currentThread().interrupt();
            if(!success)
                firstCause = e;
        }
        finally
        {
            // Failed batches are written to disk only when trace logging or
            // STORAGE_ALWAYS_DUMP_FAILED_DATASETS is on. The dump also runs when an exception is
            // propagating.
            if((!success) && (log.isTraceEnabled() || STORAGE_ALWAYS_DUMP_FAILED_DATASETS))
            {
                dumpProcessingResultsToFailedDirectory(processingResults, firstCause);
            }
        }

        if (firstCause != null)
        {
            throw new StorageFailedException(1, firstCause);
        }
    }

    /**
     * The delay grows linearly with the attempt number. With the default 2500 ms, this gives 0,
     * 2500 and 5000 ms. A zero or negative product sleeps not at all.
     */
    private static void delayBeforeRetryingStorage(int retries)
            throws InterruptedException
    {
        final long delay = STORAGE_RETRY_DELAY * retries;
        if(delay > 0)
        {
            if(log.isDebugEnabled())
                log.debug("Delaying storage retry by '{} ms'", delay);
            Thread.sleep(delay);
        }
    }

    /**
     * Builds one line per data set with the job id, source SHA-1 values and process duration, then
     * logs the batch once. The file total is the sum of all package members plus one per data set.
     * For example, two data sets with 3 and 4 members give 9.
     */
    private static void logSuccessfullyFinishedJobs(Collection<ProcessPackageDataSet> processingResults,
                                                    Date storageStartTime, int retries)
    {
        if (!log.isInfoEnabled() || processingResults == null)
            return;

        int membersCount = 0;
        final List<String> batchMessages = new ArrayList<String>(processingResults.size());
        for(ProcessPackageDataSet dataSet : processingResults)
        {
            final List<String> sourcesAsSha1 = new ArrayList<String>(5);
            if (dataSet.getProcessSources() != null)
            {
                for (Source source : dataSet.getProcessSources())
                {
                    Meta meta = KnownMetaKeys.sourceContentSHA1.getFrom(source);
                    byte[] sha1 = (meta == null) ? null : meta.getBinaryValue();
                    if (sha1 != null)
                    {
                        sourcesAsSha1.add(Hex.encode(sha1));
                    }
                    else
                    {
                        sourcesAsSha1.add(SHA1_UNKNOWN);
                    }
                }
            }
            UUID jobId = dataSet.getReferringJob();
            membersCount += dataSet.getPackageMember().size();
            Date jobEndTime = dataSet.getProcessingEnded();
            Date jobStartTime = dataSet.getProcessingStarted();

            // Without an end time, the duration runs up to the storage start. Without a start
            // time, it is reported as unknown.
            if (jobEndTime == null)
            {
                jobEndTime = storageStartTime;
            }

            Object sourceContent = (sourcesAsSha1.isEmpty()) ? UNKNOWN : sourcesAsSha1;
            batchMessages.add(String.format("job '%s' (source: '%s', process-duration: '%s')", jobId, sourceContent,
                    (jobStartTime == null) ? UNKNOWN : formatDuration(jobStartTime.getTime(), jobEndTime.getTime())));
        }
        final int totalProcessedFiles = membersCount + processingResults.size();
        // A non-zero retry count is reported as the try number retries + 1, so success on attempt
        // 1 is logged as the second try.
        if(retries > 0)
        {
            log.info("TMACL-01016:Finally stored and finished {} with the '{}' try in {} for {} files.",
                    batchMessages, retries + 1, formatDuration(storageStartTime.getTime()),
                    totalProcessedFiles);
        }
        else
        {
            log.info("TMACL-01015:Stored and finished {} in {} for {} files.",
                    batchMessages, formatDuration(storageStartTime.getTime()),
                    totalProcessedFiles);
        }
    }

    private void delegateStoreProcessingResultsAndFinalizeJobs(Collection<ProcessPackageDataSet> processingResults)
            throws StorageFailedException, InterruptedException
    {
        // Multiple storage requests can run concurrently but only if there is no
        // request paused that wants the _exclusive_ write lock.
        storageLock.readLock().lockInterruptibly();
        try
        {
            resultHandler.storeProcessingResultsAndFinalizeJobs(processingResults);
        }
        finally
        {
            storageLock.readLock().unlock();
        }
    }

    /**
     * Writes a zip named by a random UUID into the failed-results directory. The first entry holds
     * the cause text, followed by one XML entry per data set, named result-1.xml, result-2.xml and
     * so on. Every failure is logged instead of thrown, so dumping never replaces the storage
     * error.
     */
    static void dumpProcessingResultsToFailedDirectory(
            Collection<ProcessPackageDataSet> processingResults, Throwable cause)
    {
        final File failedPath = getFailedProcessingResultsDirectory();
        // The directory is created when missing. If creation fails, nothing is written and only an
        // error is logged.
        if (!failedPath.isDirectory() && !failedPath.mkdirs())
        {
            log.error("TMACL-01560:Failed logging failed processing results to disk, " +
                    "as path {} was not available.", failedPath);
        }
        else
        {
            final File failedZip = new File(failedPath, UUID.randomUUID() + ".zip");
            log.info("Dumping the failed processing results to: failed-processing-results/{}", failedZip);
            // Validation is turned off on the shared ValidationContext instance before the data
            // sets are serialized.
            ValidationContext.getInstance().disableValidation();

            int count = 0;
            ZipOutputStream zOut = null;
            try
            {
                try
                {
                    zOut = new ZipOutputStream(new FileOutputStream(failedZip));
                    zOut.putNextEntry(new ZipEntry("first-exception.txt"));
                    // The writer is flushed but not closed, because closing it would close zOut
                    // before the result entries are written.
                    new OutputStreamWriter(zOut).append((cause == null) ? "Exception was not available." :
                            cause.toString()).flush();

                    for (ProcessPackageDataSet result : processingResults)
                    {
                        zOut.putNextEntry(new ZipEntry("result-" + (++count) + ".xml"));
                        ProcessPackageDataSet.getXmlSerializer().save(result, new PositionOutputStream(zOut, false), false, 4);
                    }
                }
                finally
                {
                    if (zOut != null)
                    {
                        zOut.close();
                    }
                }
            }
            catch (Exception e)
            {
                log.error("TMACL-01570:Failed logging the failed processing results to disk.", e);
            }
        }
    }


    static File getFailedProcessingResultsDirectory()
    {
        // Resolved against the resource path on every call.
        return new File(Paths.getResourcePath(), "failed-processing-results");
    }


    @Override
    @RequiredRoles({ "access.protected.services" })
    public UUIDListPage getRunningJobs(int pageNumber)
            throws AuthenticationException
    {
        // Running jobs are just jobs in RUNNING state with no date range.
        return getJobsInStateAndRange(Job.State.RUNNING, null, pageNumber);
    }


    @Override
    @RequiredRoles({ "access.protected.services" })
    public UUIDListPage getJobsInState(Job.State jobState, int pageNumber)
            throws AuthenticationException
    {
        return getJobsInStateAndRange(jobState, null, pageNumber);
    }


    @Override
    @RequiredRoles({ "access.protected.services" })
    public UUIDListPage getJobsInStateAndRange(Job.State jobState, DaysRange lastUpdatedRange, int pageNumber)
            throws AuthenticationException
    {
        assertNotNull("jobState", jobState);
        // A null range passes null start and end dates. What that means for the query is left to
        // the repository.
        final Date startDate = (lastUpdatedRange == null) ? null : lastUpdatedRange.getStartDate();
        final Date endDate = (lastUpdatedRange == null) ? null : lastUpdatedRange.getEndDate();
        return jobRepositorySelector.getRepository()
                .getJobsByStateInRange(jobState, startDate, endDate, pageNumber);
    }


    @Override
    @Transactional(readOnly = true)
    @RequiredRoles({ "access.protected.services" })
    public Collection<State> getJobStates(Collection<UUID> jobIds)
            throws AuthenticationException
    {
        // Returns one state per id in iteration order. An unknown id yields null, which
        // assignProcessSource treats as a missing job.
        ArrayList<State> results = new ArrayList<State>(jobIds.size());
        JobRepository repository = jobRepositorySelector.getRepository();
        for(UUID jobId : jobIds)
        {
            results.add(repository.getJobState(jobId));
        }
        return results;
    }

    @Override
    @RequiredRoles({ "access.protected.services" })
    public Job getJob(UUID jobId) throws AuthenticationException
    {
        assertNotNull("jobId", jobId);
        // Takes the first element of the repository's answer for the singleton id, which is null
        // for an unknown id.
        return getJobs(Collections.singleton(jobId)).iterator().next();
    }


    @Override
    @RequiredRoles({ "access.protected.services" })
    public Collection<Job> getJobs(Collection<UUID> jobIds)
            throws AuthenticationException
    {
        assertNotNull("jobIds", jobIds);
        return DSUtil.cast(jobRepositorySelector.getRepository().getJobs(jobIds), Job.class);
    }


    @Override
    @RequiredRoles({ "access.protected.services", "process.content" })
    public void updateJob(Job job)
            throws AuthenticationException, IllegalRequestException
    {
        assertNotNull("job", job);
        try
        {
            // Any runtime failure of the repository is reported to the caller as
            // IllegalRequestException.
            jobRepositorySelector.getRepository().updateJob(job);
        }
        catch(RuntimeException e)
        {
            throw new IllegalRequestException(e);
        }
    }


    @Override
    @RequiredRoles({ "access.protected.services" })
    public JobDetails getJobDetails(UUID jobId) throws AuthenticationException
    {
        assertNotNull("jobId", jobId);
        final SharedJobDetails jobDetails = jobRepositorySelector
                .getRepository().getJobDetails(jobId);

        List<Source> assignedSources = (jobDetails == null) ? null :
                jobDetails.getAssignedSources();

        // A job whose persisted details list no sources gets its pending in-memory sources added
        // to that list, so a job that has not started shows what has been assigned so far. A null
        // list, or unknown details, is left as is.
        if(assignedSources != null && assignedSources.isEmpty())
        {
            final List<Source> sources = assignedSourcesMap.get(jobId);
            if(sources != null)
            {
                assignedSources.addAll(sources);
            }
        }

        return jobDetails;
    }
}
