package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ProtectedRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.Service;
import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;
import com.pelsavio.grid.acl.l0.datatypes.SourceDomainListPage;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;
import java.util.Collection;
import java.util.Date;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.ws.ResponseWrapper;

/**
 * Every operation is published as a SOAP operation of this interface under the servlet path shown.
 * Each one declares AuthenticationException and carries a RequiredRoles set that must match its
 * ws.required-roles Javadoc tag.
 */
@ProtectedRequestContext
@WebService(targetNamespace="http://grid.pelsavio.com/services/level-0")
@WebServlet("/ws/level-0/internal/sources")
public interface SourceService 
extends Service
{
    /**
     * Retrieves the list of file identifiers of those files that where 
     * retrieved from the source identified by <code>sourceIdentifier</code>.
     * 
     * @param sourceIdentifier The identifier of the source to retrieve the
     *                         list of referenced files from, must not be 
     *                         <code>null</code>.
     * @param pageNumber The number of the page to load from the overall list.
     * @return The list of referenced files.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries                         
     */
	@WebMethod
	@WebResult(name="fileIds")
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
	public FileIdentiferListPage getFilesReferencedBySource(
	          @WebParam(name="sourceIdentifier")
	          SourceIdentifier sourceIdentifier,
	          @WebParam(name="pageNumber")
	          int pageNumber
	          ) 
	throws AuthenticationException;
    
	/**
     * Retrieves the list of names of those packages that contain file(s)
     * that are entangled with the files extracted from the source 
     * identified by <code>sourceIdentifier</code>.
     * 
     * @param sourceIdentifier The identifier of the source to retrieve the
     *                         list of referenced packages from, must not be 
     *                         <code>null</code>.
     * @param pageNumber The number of the page to load from the overall list.
     * @return The list of referenced packages.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries                         
     */
	@WebMethod
	@WebResult(name="packageNames")
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
	public NameListPage getPackagesReferencedBySource(
	          @WebParam(name="sourceIdentifier")
	          SourceIdentifier sourceIdentifier,
	          @WebParam(name="pageNumber")
	          int pageNumber
	          ) 
	throws AuthenticationException;
    
	/**
     * Retrieves the list of identifiers of those sources which are 
     * known to provide files that are either detected or included 
     * in the same package as <code>file</code>.
     * 
     * @param file The identifier of the file to retrieve sources that 
     *             provide file(s) entangled with, must not be 
     *             <code>null</code>.
     * @param pageNumber The number of the page to load from the overall list.
     * @return The list of referencing sources.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries                         
     */
	@WebMethod
	@WebResult(name="sources")
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
	public SourceIdentiferListPage getReferencingSources(
	          @WebParam(name="file")
	          FileIdentifier file,
	          @WebParam(name="pageNumber")
	          int pageNumber
	          ) 
	throws AuthenticationException;

	
	/**
	 * Creates and returns a source identifier for the given <code>remoteSourceURL</code>. 
	 * This identifier is then used to upload all files extracted from the source. 
	 * 
	 * @param remoteSourceURL The URL of the source this identifier is requested for.
	 * @return An unique identifier for it.
	 * @throws AuthenticationException Thrown if the request is not authenticated.
	 * @ws.required-roles access.protected.services, run.complex.queries
	 */
	@WebMethod
    @WebResult(name="sourceIdentifier")
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
	public SourceIdentifier createIdentifierForURL (
	          @WebParam(name="remoteSourceURL")
	          URI remoteSourceURL
	          ) 
	throws AuthenticationException;

	/**
     * Retrieves the information available on the source given by  
     * <code>remoteSourceURL</code> by previous processing phases.
     * 
     * @param remoteSourceURL The URL of the source that the requested 
     *                        information has been extracted from during 
     *                        previous processing phases, must not be 
     *                        <code>null</code>.
     * @return The source information retrieved from the web service. 
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
	 * @ws.required-roles access.protected.services, run.complex.queries
     */
	@WebMethod
	@WebResult(name="sourceInformation")
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
	public SourceInformation getSourceInformationForURL(
	          @WebParam(name="remoteSourceURL")
	          URI remoteSourceURL
	          ) 
	throws AuthenticationException;
    /**
     * Retrieves the information available on the source identified by  
     * <code>sourceIdentifier</code> by previous processing phases.
     * 
     * @param sourceIdentifier The identifier of the source to retrieve 
     *                         information from, must not be 
     *                         <code>null</code>.
     * @return The source information retrieved from the web service. 
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
	 * @ws.required-roles access.protected.services, run.complex.queries
     */
	@WebMethod
	@WebResult(name="sourceInformation")
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
	public SourceInformation getSourceInformation(
	          @WebParam(name="sourceIdentifier")
	          SourceIdentifier sourceIdentifier
	          ) 
	throws AuthenticationException;
	
	/**
     * Retrieves the information available on the sources identified by  
     * <code>sourceIdentifiers</code> by previous processing phases.
     * 
     * @param sourceIdentifiers The identifiers of the sources to retrieve 
     *                          information from, must not be <code>null</code>.
     * @return The source information retrieved from the web service. 
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
	 * @ws.required-roles access.protected.services, run.complex.queries
     */
    @WebMethod
    @WebResult(name="sourceInformation")
    @ResponseWrapper(className="com.pelsavio.grid.acl.l0.wrappers.GetSourceInformationListResponse")
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public Collection<SourceInformation> getSourceInformationList(
            @WebParam(name="sourceIdentifier")
            BatchCollection<SourceIdentifier> sourceIdentifiers
            ) 
    throws AuthenticationException;
	
    /**
     * Retrieves the available source information given by  
     * <code>remoteSourceURL</code>.
     * 
     * @param  remoteSourceURL The URL of the source to load and return, must not be
     *                        <code>null</code>.
     * @return The requested source information.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries, access.details
     */
    @WebMethod
	@WebResult(name="source")
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
	public Source getSourceForURL (
	          @WebParam(name="remoteSourceURL")
	          URI remoteSourceURL
	          ) 
	throws AuthenticationException;

    /**
     * Retrieves the available source information given by  
     * <code>sourceIdentifier</code>.
     * 
     * @param sourceIdentifier The identifier of the source to load and return, 
     *                         must not be <code>null</code>.
     * @return The requested source information.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries, access.details
     */
    @WebMethod
	@WebResult(name="source")
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
	public Source getSource (
	          @WebParam(name="sourceIdentifier")
	          SourceIdentifier sourceIdentifier
	          ) 
	throws AuthenticationException;
	
    /**
     * Retrieves the available source information given by  
     * <code>sourceIdentifiers</code>.
     * 
     * @param sourceIdentifiers The identifiers of the sources to load and return, 
     *                          must not be <code>null</code>.
     * @return The requested source information.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries, access.details
     */
    @WebMethod
	@WebResult(name="source")
    @ResponseWrapper(className="com.pelsavio.grid.acl.l0.wrappers.GetSourcesResponse")
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
	public Collection<Source> getSources (
	          @WebParam(name="sourceIdentifier")
	          BatchCollection<SourceIdentifier> sourceIdentifiers
	          ) 
	throws AuthenticationException;

    /**
	 * Creates a source reference at the core web-service and returns its 
	 * identifier.
	 * 
	 * @param remoteSourceURL The URL of the source to create.
	 * @param lastModified The last modification date of the source.
     * @param contentTag Provides optional extra information about the
     *                   extracted original source content that is 
     *                   processed in subsequent phases of processing.
     *                   In case packages are put into this source,
     *                   the tag is stored on the package if there
     *                   is not such difference between the source
     *                   and package content tag.
     * @param metadata The metadata which should be associated to the source.
     * 		  Multiple metadata entries with the same name are dropped,
     * 		  keeping the first instance.
	 * @return The identifier of the source created.
	 * @throws AuthenticationException Thrown when the request is not
	 *                                 authenticated.
  	 * @ws.required-roles access.protected.services, process.content
	 */
	@WebMethod
    @WebResult(name="sourceIdentifier")
    @RequiredRoles({"access.protected.services", "process.content"})	 
	public SourceIdentifier createSource (
	          @WebParam(name="remoteSourceURL")
	          URI remoteSourceURL,
	          @WebParam(name="lastModified")
              Date lastModified,
	          @WebParam(name="contentTag")
	          String contentTag,
	          @WebParam(name="metadata")
	          Metadata metadata
	          )
	throws AuthenticationException, IllegalRequestException;
	
	/**
     * Creates a source reference for internal purposes at the core 
     * web-service and returns its identifier.
     * 
     * @param internalSourceURI The URI of the source to create.
     * @param lastModified The last modification date of the source.
     * @param contentTag Provides optional extra information about the
     *                   extracted original source content that is 
     *                   processed in subsequent phases of processing.
     *                   In case packages are put into this source,
     *                   the tag is stored on the package if there
     *                   is not such difference between the source
     *                   and package content tag.
     * @param metadata The metadata which should be associated to the source.
     *              Multiple metadata entries with the same name are dropped,
     *              keeping the first instance.
     * @return The identifier of the source created.
     * @throws AuthenticationException Thrown when the request is not
     *                                 authenticated.
     * @ws.required-roles access.protected.services, process.content
     */
	@WebMethod
	@WebResult(name="sourceIdentifier")
	@RequiredRoles({"access.protected.services", "process.content"})	 
    public SourceIdentifier createTemporarySource (
              @WebParam(name="internalSourceURI")
              URI internalSourceURI,
              @WebParam(name="lastModified")
              Date lastModified,
              @WebParam(name="contentTag")
              String contentTag,
              @WebParam(name="metadata")
              Metadata metadata
              )
    throws AuthenticationException, IllegalRequestException;
	
	/**
     * Updates the information for a particular source at the core web-service.
     * 
     * @param sourceInformation The information about the source to update, 
     *                          must not be <code>null</code>.
     * @param metadata The metadata which should be associated to the source. In 
     * 		  addition this metadata resets the list of extracted archives for this
     * 		  particular source.
     * 		  Multiple metadata entries with the same name are dropped,
     * 		  keeping the first instance.
     * @throws AuthenticationException Thrown when the request is not
     *                                 authenticated.
  	 * @ws.required-roles access.protected.services, process.content
     */
	@WebMethod
    @RequiredRoles({"access.protected.services", "process.content"})	 
	public void updateSource (
	          @WebParam(name="sourceInformation")
	          SourceInformation sourceInformation,
	          @WebParam(name="metadata")
	          Metadata metadata
	          )
	throws AuthenticationException, IllegalRequestException;
    
    /**
     * Retrieves the list of sources that are offered from a source domain 
     * with the name <code>domainName</code>.
     * 
     * @param domainName The name of the source domain to get the source
     *                   list from.
     * @param pageNumber The number of the page to load from the overall list.
     * @return The list of sources offered by the requested domain.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
	 * @ws.required-roles access.protected.services, run.complex.queries                         
     */
    @WebMethod
	@WebResult(name="sources")
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
	public SourceIdentiferListPage getSourcesOfDomain(
	          @WebParam(name="domainName")
	          String domainName,
	          @WebParam(name="pageNumber")
	          int pageNumber
	          ) 
	throws AuthenticationException;
    
    /**
     * Retrieves the list of sources that are offered from a source domain 
     * with the name <code>domainName</code> and have a last modified time
     * in the given range.
     * 
     * @param domainName The name of the source domain to get the source
     *                   list from.
     * @param lastModifiedRange The range of dates the sources should have been 
     *                          modified in.
     * @param pageNumber The number of the page to load from the overall list.
     * @return The list of sources offered by the requested domain.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries                         
     */
    @WebMethod
    @WebResult(name="sources")
    @RequiredRoles({"access.protected.services", "run.complex.queries"})
    public SourceIdentiferListPage getSourcesOfDomainInRange(
              @WebParam(name="domainName")
              String domainName,
              @WebParam(name="lastModifiedRange")
              DaysRange lastModifiedRange,
              @WebParam(name="pageNumber")
              int pageNumber
              ) 
    throws AuthenticationException;

    /**
     * Retrieves the available source domain information given by  
     * <code>domainName</code>.
     * 
     * @param  domainName The name of the source domain to load and 
     *                    return, must not be <code>null</code>.
     * @return The requested source domain information.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries, access.details
     */
    @WebMethod
	@WebResult(name="sourceDomain")
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
	public SourceDomain getSourceDomain (
	          @WebParam(name="domainName")
	          String domainName
	          ) 
	throws AuthenticationException;

    /**
     * Retrieves the list of all source domains that are known to the 
     * web-service.
     * 
     * @param pageNumber The number of the page to load from the overall list.
     * @return The list of all source domains known to the web-service.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries, access.details
     */
    @WebMethod
	@WebResult(name="sourceDomains")
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
	public SourceDomainListPage getSourceDomains (
	          @WebParam(name="pageNumber")
	          int pageNumber
	          ) 
	throws AuthenticationException;

    /**
     * Retrieves the available source domain information of the source 
     * domain from where <code>sourceURL</code> would be retrieved.
     * 
     * @param  sourceURL The URL that is about to be parsed detecting the 
     *                   source domain it is contained in, must not be 
     *                   <code>null</code>. The URL is used exactly from 
     *                   the first occurence of the string 
     *                   <code>//</code> continuing on until the next
     *                   <code>/</code> character.
     * @return The source domain information at the service. This object
     *         also provides the client an indication whether the call 
     *         to this service operation was successfull. If there is no
     *         domain associated to the workspace source domain of the 
     *         <code>sourceURL</code> is returned.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
     * @ws.required-roles access.protected.services, run.complex.queries, access.details
     */
    @WebMethod
	@WebResult(name="sourceDomain")
    @RequiredRoles({"access.protected.services", "run.complex.queries", "access.details"})
	public SourceDomain getSourceDomainForURL (
	          @WebParam(name="sourceURL")
	          URI sourceURL
	          ) 
	throws AuthenticationException;

    /**
     * Creates or updates the domain definition at the web-service. 
     * Identifies the domain to create/update using the 
     * <code>name</code> member of the domain definition provided. 
     * If a domain with this name is not already existing at the 
     * service it is created, otherwise updated.
     * 
     * @param domain The domain information to create or update, must not be
     *               <code>null</code>.
     * @throws AuthenticationException If the current request is not 
     *                                 properly authenticated.
  	 * @ws.required-roles access.protected.services, process.content
     */
    @WebMethod
	@WebResult(name="sourceDomain")
    @RequiredRoles({"access.protected.services", "process.content"})
	public void updateSourceDomain(
    		@WebParam(name="sourceDomain")
    		SourceDomain domain
	) 
	throws AuthenticationException;
}
