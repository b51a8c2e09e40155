/*
 * Serves file lookups from a PublicFileService as read-only REST GET resources under /files, in
 * XML or JSON, or in plain text for yes/no questions. The container first injects every
 * PublicFileService bean, then init picks one delegate, and every endpoint depends on init having
 * run. Each lookup has two path shapes: a single hash segment, or a "sha1-md5" pair that builds
 * the identifier from both parts. Yes/no answers go through resultToString, and information and
 * details results are rebuilt by the convert helpers before they are returned.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;

import internal.net.sf.tinyjee.util.Hex;

import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.springframework.stereotype.Service;

@Service
@Path("/files")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class PublicFileRestService implements Level0RestService {
	// Every PublicFileService bean in the context; init reads this set once to choose fileService.
	@Resource
	Set<PublicFileService> services;
	// Delegate used by every endpoint. It is null until init runs, and it stays null if every
	// injected service is also a FileService.
	PublicFileService fileService;
	
	@PostConstruct
	void init() {
		// The last implementation that is not a FileService, in the set's iteration order, wins;
		// with two such beans the choice depends on that order.
		for (PublicFileService service : services) {
			if (!(service instanceof FileService))
				fileService = service;
		}
	}
	
	// Maps Yes to "true" and No to "false". Null and any other value give an empty text, which
	// JAX-RS sends as an empty text/plain body (null would give 204 without a content type).
	private static String resultToString(IsTrueResult result) {
		if (result != null) {
			switch (result) {
				case Yes: return "true";
				case No : return "false";
			}
		}
		return "";
	}

	// Builds a new FileInformation from the looked-up one, turning the tag collection into an
	// array and null counts into zero. For example, a null source package count and 3 source sites
	// give 0 and 3. getTags() must be non-null whenever fi is non-null. A null input returns null,
	// so an unknown file gives an empty response.
	private static FileInformation convertJpaFileInformation(FileInformation fi) {
		if (fi != null) {
			String[] tagArray = new String[fi.getTags().size()];
			return new FileInformation(fi.getFirstSeen(),
					fi.getLastRetrieved(), fi.getLastProcessed(), fi.getTags()
							.toArray(tagArray),
					fi.getSourcePackageCount() == null ? 0 : fi
							.getSourcePackageCount(),
					fi.getSourceSiteCount() == null ? 0 : fi.getSourceSiteCount());
		} else {
			return null;
		}
	}
	
	// Rebuilds FileDetails around the converted information. The identifier and metadata are
	// passed to the constructor as the service returned them.
	private static FileDetails convertJpaFileDetails(FileDetails fd) {
		if (fd != null) {
			return new FileDetails(fd.getIdentifier(), convertJpaFileInformation(fd.getInformation()), fd.getMetadata());
		} else {
			return null;
		}
	}

	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/isKnownGood/{sha1OrMd5}")
	public String isFileKnownGood(@PathParam("sha1OrMd5") String sha1OrMd5Hash) throws AuthenticationException {
		// The single-hash segment goes through Hex.decode before FileIdentifier is built. The
		// info, details and isTaggedWith single-hash endpoints below instead pass the text
		// straight to FileIdentifier.
		IsTrueResult result = fileService.isFileKnownGood(new FileIdentifier(Hex.decode(sha1OrMd5Hash)));
		return resultToString(result);
	}
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/isKnownGood/{sha1}-{md5}")
	public String isFileKnownGood(@PathParam("sha1") String sha1Hash, @PathParam("md5") String md5Hash) throws AuthenticationException {
		FileIdentifier identifier = new FileIdentifier(sha1Hash, md5Hash);
		IsTrueResult result = fileService.isFileKnownGood(identifier);
		return resultToString(result);
	}
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/isPureWhite/{sha1OrMd5}")
	public String isFilePureWhite(@PathParam("sha1OrMd5") String sha1OrMd5Hash) throws AuthenticationException {
		IsTrueResult result = fileService.isFilePureWhite(new FileIdentifier(Hex.decode(sha1OrMd5Hash)));
		return resultToString(result);
	}
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/isPureWhite/{sha1}-{md5}")
	public String isFilePureWhite(@PathParam("sha1") String sha1Hash, @PathParam("md5") String md5Hash) throws AuthenticationException {
		IsTrueResult result = fileService.isFilePureWhite(new FileIdentifier(sha1Hash, md5Hash));
		return resultToString(result);
	}
	
	// Answers whether the file carries every listed tag, through isFileTaggedWithAll rather than
	// the deprecated isFileTaggedWith.
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/isTaggedWith/{sha1OrMd5}")
	public String isFileTaggedWith(@PathParam("sha1OrMd5") String sha1OrMd5Hash,
			@QueryParam("tag") List<String> tags) throws AuthenticationException {
		FileIdentifier identifier = new FileIdentifier(sha1OrMd5Hash);
		// When no tag parameter is sent, JAX-RS supplies an empty list, so an empty array is
		// passed. Repeated parameters such as ?tag=a&tag=b become the two-element array {"a",
		// "b"}.
		IsTrueResult result = fileService.isFileTaggedWithAll(identifier, tags.toArray(new String[tags.size()]));
		return resultToString(result);
	}
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/isTaggedWith/{sha1}-{md5}")
	public String isFileTaggedWith(@PathParam("sha1") String sha1Hash, @PathParam("md5") String md5Hash,
			@QueryParam("tag") List<String> tags) throws AuthenticationException {
		FileIdentifier identifier = new FileIdentifier(sha1Hash, md5Hash);
		IsTrueResult result = fileService.isFileTaggedWithAll(identifier, tags.toArray(new String[tags.size()]));
		return resultToString(result);
	}
	
	// Returns an XML or JSON body from the class-level Produces, not text/plain like the yes/no
	// endpoints above.
	@GET
	@Path("/info/{sha1OrMd5}")
	public FileInformation getFileInformation(@PathParam("sha1OrMd5") String sha1OrMd5Hash) throws AuthenticationException {
		FileIdentifier identifier = new FileIdentifier(sha1OrMd5Hash);
		// The service result is rebuilt by convertJpaFileInformation rather than returned
		// directly, so counts never reach the client as null.
		return convertJpaFileInformation(fileService.getFileInformation(identifier));
	}
	
	@GET
	@Path("/info/{sha1}-{md5}")
	public FileInformation getFileInformation(@PathParam("sha1") String sha1Hash, @PathParam("md5") String md5Hash) throws AuthenticationException {
		FileIdentifier identifier = new FileIdentifier(sha1Hash, md5Hash);
		return convertJpaFileInformation(fileService.getFileInformation(identifier));
	}
	
	@GET
	@Path("/details/{sha1OrMd5}")
	public FileDetails getFileDetails(@PathParam("sha1OrMd5") String sha1OrMd5Hash) throws AuthenticationException {
		FileIdentifier identifier = new FileIdentifier(sha1OrMd5Hash);
		// Details are rebuilt the same way, with only the nested information converted.
		return convertJpaFileDetails(fileService.getFileDetails(identifier));
	}
	
	@GET
	@Path("/details/{sha1}-{md5}")
	public FileDetails getFileDetails(@PathParam("sha1") String sha1Hash, @PathParam("md5") String md5Hash) throws AuthenticationException {
		FileIdentifier identifier = new FileIdentifier(sha1Hash, md5Hash);
		return convertJpaFileDetails(fileService.getFileDetails(identifier));
	}
}
