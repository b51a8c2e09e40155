package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ProcessingContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.Service;
import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.JobDetails;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.UUIDListPage;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.ws.ResponseWrapper;

/**
 * Interface for the concrete implementation of the GTI processing calls.
 *
 * @nota
 * As any other service it doesn't perform any filter like parameter checks or role enforcements but its required that
 * any in- and output of information from or to this service objects is of immutable type. It assumes that the
 * in- and outgoing values are manuel checked after a call to this service and before returning the results.
 * It also assumes that parameter checks already been performed and the given arguments are not
 * null if its not explicit stated as been allowed.
 * <p/>
 * It also just does its job - it doesn't represent the logic of the identity and authentication system - therefore
 * no identifier handling is provided. Also it expects that the identifiers are correctly handle by trusting them from
 * the calling layer.
 * <p/>
 * The services can be consumed from employee started jobs or also processor signed jobs (if they are real
 * processors). Therefore both kind of identifiers have to be managed. Either as two separate columns or by using a
 * generic handling with either use a uri or generated UUID.
 */

@ProcessingContext
@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0")
@WebServlet("/ws/level-0/internal/processing")
public interface ProcessingService extends Service {

  /**
   * Prepares a new processing job for the calling processor.
   *
   * @return a GUID job identifier can be null.
   * @throws AuthenticationException are thrown if there is a failure during role enforcements.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  @WebResult(name = "jobGUID")
  UUID prepareJob() throws AuthenticationException;

  /**
   * Prepares a new processing sub job for the calling processor, which depends on a specific parent processing job.
   *
   * @param parentJobGUID the the GUID (mandatory, NOT NULL) of the parent processing job, which is only permitted to
   *                      be a Job in the state STARTED being in the processing domain of the calling processor.
   * @return a GUID job identifier can be null.
   * @throws AuthenticationException are thrown if there is a failure during role enforcements.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  @WebResult(name = "jobGUID")
  UUID prepareSubJob(@WebParam(name = "parentJobGUID") UUID parentJobGUID) throws AuthenticationException;

  /**
   * Puts a perpared job into the state CANCELED_AT_PREPARING.
   *
   * @param jobGUID the GUID (mandatory, NOT NULL) of the job to be marked as CANCELED_AT_PREPARING, which is only
   *                permitted to be a Job in the PREPARED state.
   * @throws AuthenticationException  are thrown if there is a failure during role enforcements.
   *                                  enforcements.
   * @throws IllegalRequestException will be thrown if the job was not found or is not in the PREPARED state.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  void cancelPerparedJob(@WebParam(name = "jobGUID") UUID jobGUID) throws AuthenticationException,
    IllegalRequestException;

  /**
   * sets the priority for a specified job.
   *
   * @param jobGUID    the GUID (mandatory, NOT NULL) of the job, which is only permitted to be a Job in the state
   *                   STARTED being in the processing domain of the calling processor.
   * @param jobPriority the job priority (mandatory, NOT NULL) to assign to
   *                    the job.
   * @throws AuthenticationException  are thrown if there is a failure during role enforcements.
   *                                  enforcements.
   * @throws IllegalRequestException will be thrown if the job was not found, the job handling (job domain)
   *                                  violates the role enforcement or the job was not in the state STARTED.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  void setJobPriority(@WebParam(name = "jobGUID") UUID jobGUID, @WebParam(name = "jobPriority") int jobPriority)
    throws AuthenticationException, IllegalRequestException;

  /**
   * Finalizes a freshly prepared job and puts the job directly into the preprocessing chain.
   *
   * @param jobGUID the GUID (mandatory, NOT NULL) of the job, which is only permitted to be a Job in the state
   *                PREPARED being in the processing domain of the calling processor.
   * @throws AuthenticationException  are thrown if there is a failure during role
   *                                  enforcements.
   * @throws IllegalRequestException will be thrown if the job was not found, the job handling (job domain)
   *                                  violates the role enforcement or the job was not in the state PREPARED.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  void startJob(@WebParam(name = "jobGUID") UUID jobGUID) throws AuthenticationException, IllegalRequestException;

  /**
   * Finalizes a job and puts the job directly into the processing chain queue. Even if the processing source wasn't
   * used previously.
   * Usually the job is waitig for enforcement but sometimes it is appropriate - that's why this method doesn't handle
   * the enforcement - to start the job anyway. Mostly such jobs doesn't have any wait limits assigned.
   *
   * @param jobGUID the GUID (mandatory, NOT NULL) of the job, which is only permitted to be a Job in the state
   *                WAITING_FOR_ENFORCEMENT being in the processing domain of the calling processor.
   * @throws AuthenticationException  are thrown if there is a failure during role
   *                                  enforcements.
   * @throws IllegalRequestException will be thrown if the job was not found, the job handling (job domain)
   *                                  violates the role enforcement or the job was not in the state WAITING_FOR_ENFORCEMENT.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  void enforceStartJob(@WebParam(name = "jobGUID") UUID jobGUID) throws AuthenticationException, IllegalRequestException;

  /**
   * Starts a new processing job to update a set of sources, based on configured wait limit conditions.
   *
   * @param contentIdentifier               the SHA1 / MD5 (mandatory, NOT NULL) identifier of the content to be
   *                                        reprocessed. The content must be known by the system, but the processor has
   *                                        to be registered as reference processor.
   * @param assignAllExistingSources        true to define that all other sources that referencing this content should
   *                                        also be assigned to the given reprocessing job.
   * @param jobPriority                     the job priority (mandatory, NOT NULL) to assign to the job.
   * @return the GUID of the created job.
   * @throws AuthenticationException  are thrown if there is a failure during role enforcements.
   * @throws IllegalRequestException will be thrown if the id was not a content identifier, the identifier was not found
   *                                  or in case an unrecognized role was used.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  @WebResult(name = "jobGUID")
  UUID startReprocessingJob(@WebParam(name = "contentIdentifier") FileIdentifier contentIdentifier,
                            @WebParam(name = "assignAllExistingSources") boolean assignAllExistingSources,
                            @WebParam(name = "jobPriority") int jobPriority)
    throws AuthenticationException, IllegalRequestException;

  /**
   * Starts a new processing job to update a set of sources, based on configured wait limit conditions.
   *
   * @param contentIdentifier the SHA1 / MD5 (mandatory, NOT NULL) identifier of the content to be reprocessed.
   *                          The content must be known by the system.
   * @param sourceIdentifier  the array set of<a href="SourceIdentifier.html">source identifier</a>s that can be used
   *                          to assign the requested reprocessing sources.
   * @param jobPriority       the job priority (mandatory, NOT NULL) to assign to the job.
   * @return the GUID of the created job.
   * @throws AuthenticationException  are thrown if there is a failure during role enforcements.
   * @throws IllegalRequestException will be thrown if the id was not a content identifier, the identifier was
   *                                  not found, not all provided mappings were formed correctly or the array set was
   *                                  to big for precessing - which seems very unlikely for normal usage.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  @WebResult(name = "jobGUID")
  UUID startReprocessingJobWithSources(@WebParam(name = "contentIdentifier") FileIdentifier contentIdentifier,
                                       @WebParam(name = "sourceIdentifier")
                                       Collection<SourceIdentifier> sourceIdentifier,
                                       @WebParam(name = "jobPriority") int jobPriority)
    throws AuthenticationException, IllegalRequestException;

  /**
   * Clones a job and starts it.
   * The original job will be updated to get the job type "STARTED_CLONED".
   * The job has to be in the state PREPARED or one of the finished job states to be clonable.
   *
   * @param originalJobGUID the original jobGUID that should be cloned.
   * @return the GUID of the new job or NULL if the original job wasn't found.
   * @throws AuthenticationException are thrown if there is a failure during role enforcements.
   * @throws IllegalRequestException is thrown in case the provided job isn't in clonable state.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  @WebResult(name = "jobGUID")
  UUID cloneAndStartJob(@WebParam(name = "originalJobGUID") UUID originalJobGUID)
    throws AuthenticationException, IllegalRequestException;

  /**
   * Returns the processing sources assigned to the given job.
   *
   * @param jobGUID the GUID (mandatory, NOT NULL) of the job, which is only permitted to be a Job in the STARTED
   *                state being in the same processing domain as the calling processor.
   * @return the processing sources assigned to the given job. If there was no job or
   *         source found with the given identifier the result may be an empty set.
   * @throws AuthenticationException are thrown if there is a failure during role enforcements.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  @WebResult(name = "source")
  List<Source> getAssignedSources(@WebParam(name = "jobGUID") UUID jobGUID)
    throws AuthenticationException;

  /**
   * Assigns a processing source and returns immediately a source identifier that can later be used to assign content
   * that should be processed under this source configuration.
   *
   * @param jobGUID           the GUID (mandatory, NOT NULL) of the job, which is only permitted to be a Job in the
   *                          PREPARED state being in the same processing domain as the calling processor.
   * @param remoteSourceURL   the that points to the resource that was provided to the processor.
   * @param lastModified      the date of the last modification of the content based on the source information
   *                          (mandatory, NOT NULL) in case of a user artifact with a different creation date it
   *                          would already be unwrapped to a processor signed job.
   * @param contentTag        the content tag or etag (mandatory, NOT NULL) that is generated from the content
   *                          provider that can be used to identify a specific revision of a package content.
   * @param otherVersionsMeta the metadata information for the file version pointed to by the remoteSourceURL.
   *                          Might be expanded later and therefore its immutable.
   * @return the source identifier that was generated for the given processing source.
   * @throws AuthenticationException  are thrown if there is a failure during role enforcements.
   * @throws IllegalRequestException will be thrown if the job can't be found, the provided source information
   *                                  were not filled correctly, the URI scheme was not recognized by the system or in case
   *                                  of any language code wasn't provided allowed for this service.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  @WebResult(name = "sourceIdentifier")
  SourceIdentifier assignProcessSource(@WebParam(name = "jobGUID") UUID jobGUID,
                                       @WebParam(name = "remoteSourceURL") URI remoteSourceURL,
                                       @WebParam(name = "lastModified") Date lastModified,
                                       @WebParam(name = "contentTag") String contentTag,
                                       @WebParam(name = "metadata") Metadata otherVersionsMeta)
    throws AuthenticationException, IllegalRequestException;

  /**
   * Assigns content to a previously assigned processing source and returns the URL to upload the content to.
   *
   * @param sourceIdentifier the source identifier that was generated for the given processing source.
   * @return the URL that can be used to upload the file, NULL is not allowed.
   * @throws AuthenticationException  are thrown if there is a failure during role enforcements.
   * @throws IllegalRequestException will be thrown the source identifier was not found.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content", "create.binary.content"})
  @WebResult(name = "uploadURL")
  URL assignContentToProcessSource(@WebParam(name = "sourceIdentifier")
                                   SourceIdentifier sourceIdentifier)
    throws AuthenticationException, IllegalRequestException;

  /**
   * Assigns already existing content to a previously assigned processing source.
   * The processing source is then in PROCESSING state and latest after one processing requeue the processing source
   * becomes available. If there is no source with this source identifier or the provided hashes doesn't fits the
   * information behind the source identifier then the job will be canceled at source retrieval. Therefore use
   * this method with care.
   *
   * @param sourceIdentifier the source identifier that was generated for the given processing source.
   * @param contentIdentifier the SHA1 / MD5 (mandatory, NOT NULL) identifier of the content to be reprocessed.
   *                          The content must be known by the system.
   * @throws AuthenticationException are thrown if there is a failure during role enforcements.
   * @throws IllegalRequestException will be thrown if the source identifier was not found or its not a performable
   *                                 relation to the given content identifier.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  void assignExistingContentToProcessSource(@WebParam(name = "sourceIdentifier") SourceIdentifier sourceIdentifier,
                                            @WebParam(name = "contentIdentifier") FileIdentifier contentIdentifier)
    throws AuthenticationException, IllegalRequestException;

  /**
   * If the processor provides content and didn't want to assign a source - there is no risk to create double entries,
   * this method allows to rerun a job by reproviding the source information and save the content for preprocessing.
   * This method can also used to enforce a resprocessing on an existing content if one of the two conditions where
   * satisfied:
   * 1. The calling processor is snapshot view based on the processing source domain and the source identification
   * (URI + lastModified) matches the URL + lastModified of the retrieved source of the provided job.
   * 2. The calling processor is priviledged on the other processors source domain and can provide well known
   * information to identify the content on the target package behind the provided URI. (Content hash)
   *
   * @param jobGUID           the GUID (mandatory, NOT NULL) of the job, which is only permitted to be a Job in the
   *                          PREPARED state being in the same processing domain as the calling processor.
   * @param contentIdentifier the content identifier that was generated for the content to be processed.
   * @param remoteSourceURL   the that points to the resource that was provided to the processor.
   * @param lastModified      the date of the last modification of the content based on the source information
   *                          (mandatory, NOT NULL) in case of a user artifact with a different creation date it
   *                          would already be unwrapped to a processor signed job.
   * @param contentTag        the content tag or etag (mandatory, NOT NULL) that is generated from the content
   *                          provider that can be used to identify a specific revision of a package content.
   * @param otherVersionsMeta the metadata information for the file version pointed to by the remoteSourceURL.
   *                          Might be expanded later and therefore its immutable.
   * @return the URL that can be used to upload the file, NULL is not allowed.
   * @throws AuthenticationException  are thrown if there is a failure during role enforcements.
   * @throws IllegalRequestException will be thrown if the job not was not in the same trusted context
   *                                  or the given content identifier violates the identifier rules.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content", "create.binary.content"})
  @WebResult(name = "uploadURL")
  URL assignProcessSourceWithContent(@WebParam(name = "jobGUID") UUID jobGUID,
                                     @WebParam(name = "contentIdentifier") FileIdentifier contentIdentifier,
                                     @WebParam(name = "remoteSourceURL") URI remoteSourceURL,
                                     @WebParam(name = "lastModified") Date lastModified,
                                     @WebParam(name = "contentTag") String contentTag,
                                     @WebParam(name = "metadata") Metadata otherVersionsMeta)
    throws AuthenticationException, IllegalRequestException;

  /**
   * This method is used to store a processing result into the repositories, delete the provided job and request
   * all clean up tasks that where required for the processing.
   *
   * This method is able to assign different phases of processing to one job. But it also means that each entry
   * within the data set triggers a new job if the related output type was written to any table. It means that
   * an large amount of data combined with output writting will increase the jobs dramatically.
   *
   * For any processor using this format has to know that without any further checks the inputs provided within this
   * data set are usable. Any precheck has to happen before this call is made.
   *
   * @param processingResult the processing results to store.
   * @throws AuthenticationException are thrown if there is a failure during role enforcements.
   * @throws StorageFailedException will be thrown if any format issues exists during storing
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  void storeProcessingResultsAndFinalizeJobs(@WebParam(name = "processingResult")
                                             Collection<ProcessPackageDataSet> processingResult)
    throws AuthenticationException, StorageFailedException;

  /**
   * This method returns all identifier of running jobs as paged versions.
   *
   * @param pageNumber the requested page number (starts with 0) (mandatory, NOT NULL)
   * @return the curent list of running jobs as paged version
   * @throws AuthenticationException are thrown if there is a failure during role enforcements.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services"})
  @WebResult(name = "runningJobs")
  UUIDListPage getRunningJobs(@WebParam(name = "pageNumber") int pageNumber) throws AuthenticationException;

  /**
   * This method returns all identifier of jobs in a desired state as paged versions.
   *
   * @param jobState the job state the caller wants the job GUIDs of (mandatory, NOT NULL)
   * @param pageNumber the requested page number (mandatory, NOT NULL)
   * @return the curent list of jobs in the desired state as paged version
   * @throws AuthenticationException are thrown if there is a failure during role enforcements.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services"})
  @WebResult(name = "jobGUIDs")
  UUIDListPage getJobsInState(@WebParam(name = "jobState") final Job.State jobState,
                              @WebParam(name = "pageNumber") int pageNumber) throws AuthenticationException;

  /**
   * This method returns all identifier of jobs in a desired state and its last update time in a 'day' range as paged versions.
   *
   * @param jobState the job state the caller wants the job GUIDs of (mandatory, NOT NULL)
   * @param lastUpdatedRange the time range in which jobs have been updated by the last time
   * @param pageNumber the requested page number (mandatory, NOT NULL)
   * @return the curent list of jobs in the desired state and time range. Results are returned as paged version.
   * @throws AuthenticationException are thrown if there is a failure during role enforcements.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services"})
  @WebResult(name = "jobGUIDs")
  UUIDListPage getJobsInStateAndRange(final @WebParam(name = "jobState") Job.State jobState,
                                      final @WebParam(name = "lastUpdatedRange") DaysRange lastUpdatedRange,
                                      final @WebParam(name = "pageNumber") int pageNumber)
    throws AuthenticationException;

  /**
   * This method returns the states of the jobs specified by the given collection of GUIDs.
   * Only legal identifiers will create objects.
   *
   * @param GUIDs the list of GUIDs to get the job states for
   * @return the job states bound to the GUIDs
   * @throws AuthenticationException will be thrown if the caller has not sufficient roles
   */
  @WebMethod
  @RequiredRoles({"access.protected.services"})
  @WebResult(name = "jobState")
  @ResponseWrapper(className = "com.pelsavio.grid.acl.l0.wrappers.GetJobStatesResponse")
  Collection<Job.State> getJobStates(@WebParam(name = "jobGUID") Collection<UUID> GUIDs)
    throws AuthenticationException;

  /**
   * This method returns all information related to a job specified by the given GUID.
   * Only legal identifiers will create objects.
   *
   * @param GUID the GUID of the job that to get lightweight information for
   * @return the job information bound to the GUID
   * @throws AuthenticationException will be thrown if the caller has not sufficient roles
   */
  @WebMethod
  @RequiredRoles({"access.protected.services"})
  @WebResult(name = "job")
  Job getJob(@WebParam(name = "jobGUID") UUID GUID) throws AuthenticationException;

  /**
   * This method returns all information related to a job specified by the given collection of GUIDs.
   * Only legal identifiers will create objects.
   *
   * @param GUIDs the list of GUIDs to get job detail information for
   * @return the job detail information bound to the GUIDs
   * @throws AuthenticationException will be thrown if the caller has not sufficient roles
   */
  @WebMethod
  @RequiredRoles({"access.protected.services"})
  @WebResult(name = "job")
  @ResponseWrapper(className = "com.pelsavio.grid.acl.l0.wrappers.GetJobsResponse")
  Collection<Job> getJobs(@WebParam(name = "jobGUID") Collection<UUID> GUIDs) throws AuthenticationException;

  /**
   * This method can be used to perform job state updates or priority reductions on an instance object.
   *
   * Remarks:
   *
   * - The taks explaination (jobDetails.taskExplaination) is allowed to be NULL.
   * - Its not allowed to change the original package id, type as well created or launched time.
   * - At update not assigned source in SOURCE_RETRIEVED state will be  metadata of the job.
   * - Assigned sources aren't allowed to be NULL or empty, even if they are just reloaded they must be returned.
   * - Allowed state changes: The job priority can be lowered for all 32 bit values, state is allowed to be swicthed to any if sources were reinitialized.
   *
   * @param job the job that has been changed.
   * @throws AuthenticationException  are thrown if there is a failure during role enforcements.
   * @throws IllegalRequestException will be thrown on illegal state updates.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services", "process.content"})
  void updateJob(@WebParam(name = "job") Job job) throws AuthenticationException, IllegalRequestException;

  /**
   * Returns the read-only information for a job.
   *
   * @param jobGUID the GUID (mandatory, NOT NULL) of the job, which is only permitted to be a Job in the
   *                PREPARED state being in the same processing domain as the calling processor.
   * @return the job informations. The result is NULL if jobGUID is set to NULL or the job was not found
   *         or the caller has not sufficient roles.
   * @throws AuthenticationException  are thrown if there is a failure during role enforcements.
   */
  @WebMethod
  @RequiredRoles({"access.protected.services"})
  @WebResult(name = "job")
  JobDetails getJobDetails(@WebParam(name = "jobGUID") UUID jobGUID)
        throws AuthenticationException;

}
