/*
 * Serves package and vendor lookups from a PublicPackageService as REST GET resources under
 * /packages, mostly as XML or JSON, and as plain text for display names and tag checks. As in the
 * files resource, init chooses one delegate from every injected PublicPackageService, skipping any
 * that is also a PackageService, and every endpoint forwards to it. Paged listings take the page
 * number as the last path segment and return NameListPage or NamedFileIdentifierListPage. A
 * package can be addressed by a hash identifier ("ById") or by its name ("ByName"). Information,
 * details and contained-file pages are rebuilt by the convert helpers before they are returned.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifierListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;

import internal.net.sf.tinyjee.util.Hex;

import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.springframework.stereotype.Service;

@Service
@Path("/packages")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class PublicPackageRestService implements Level0RestService {
	// Every PublicPackageService bean in the context; init reads this set once to choose
	// packageService.
	@Resource
	Set<PublicPackageService> services;
	// Delegate used by every endpoint. It is null until init runs, and it stays null if every
	// injected service is also a PackageService.
	PublicPackageService packageService;
	
	@PostConstruct
	void init() {
		// The last implementation that is not a PackageService, in the set's iteration order,
		// wins, so with two such beans the choice depends on that order.
		for (PublicPackageService service : services) {
			if (!(service instanceof PackageService))
				packageService = service;
		}
	}
	
	// Builds a new page from the page number, the last-page flag and the elements of the given
	// one. A null page gives null, so the client gets an empty response.
	private static NamedFileIdentifierListPage convertNamedFileIdentifierListPage(NamedFileIdentifierListPage name) {
		if (name != null) {
			return new NamedFileIdentifierListPage(name.getPageNumber(), name.isLastPage(), name.getElements());
		} else {
			return null;
		}		
	}
	
	// Rebuilds PackageInformation with the tag collection turned into an array. Name, display
	// name, family, vendor and file information go to the constructor as the service returned
	// them. getTags() must be non-null whenever pf is non-null.
	public static PackageInformation convertJpaPackageInformation(PackageInformation pf) {
		if(pf != null) {
			return new PackageInformation(pf.getName(), pf.getDisplayName(), pf.getFamilyName(), pf.getVendorName(),
					pf.getTags().toArray(new String[pf.getTags().size()]), pf.getPackageFileInformation());
		} else {
			return null;
		}
	}
	
	// Rebuilds PackageDetails from its four parts as returned. The nested package information is
	// not run through convertJpaPackageInformation here.
	public static PackageDetails convertJpaPackageDetails(PackageDetails pd) {
		if(pd != null) {
			return new PackageDetails(pd.getPackageFamily(), pd.getPackageInformation(), pd.getMetadata(), pd.getFileMetadata());
		} else {
			return null;
		}
	}	
	
	// Returns one page of vendor names per call; for example, /packages/vendorNames/2 asks the
	// service for page 2.
	@GET
	@Path("/vendorNames/{pageNumber}")
	public NameListPage getVendorNames(@DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		return packageService.getVendorNames(pageNumber);
	}
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/vendorDisplayName/{name}")
	public String getVendorDisplayName(@PathParam("name") String vendorName) throws AuthenticationException {
		// The RestUtil check runs before the lookup, so the service is only called after it
		// returns.
		RestUtil.assertIsNotCrossSiteScriptingVulnerable(vendorName);
		// The single name is wrapped in a one-element BatchCollection for the batch display-name
		// lookup. The first element of the returned collection is sent back as the plain-text
		// body.
		return packageService.getVendorDisplayNames(BatchCollection.of(vendorName)).iterator().next();
	}
	
	@GET
	@Path("/packageFamilyNames/{pageNumber}")
	public NameListPage getPackageFamilyNames(@DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		return packageService.getPackageFamilyNames(pageNumber);
	}
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/packageFamilyDisplayName/{packageFamilyName}")
	public String getPackageFamilyDisplayName(@PathParam("packageFamilyName") String packageFamilyName) throws AuthenticationException {
		RestUtil.assertIsNotCrossSiteScriptingVulnerable(packageFamilyName);
		// Same one-element batch pattern as getVendorDisplayName, applied to package family names.
		return packageService.getPackageFamilyDisplayNames(BatchCollection.of(packageFamilyName)).iterator().next();
	}
	
	@GET
	@Path("/packageFamilyNamesForVendor/{vendorName}/{pageNumber}")
	public NameListPage getPackageFamilyNamesForVendor(@PathParam("vendorName") String vendorName, @DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		// Both the vendor name and the page come from path segments, e.g.
		// /packageFamilyNamesForVendor/v/1 asks for page 1 of vendor v's families.
		return packageService.getPackageFamilyNamesForVendor(vendorName, pageNumber);
	}
	
	@GET
	@Path("/packageNamesInFamily/{packageFamilyName}/{pageNumber}")
	public NameListPage getPackageNamesInFamily(@PathParam("packageFamilyName") String packageFamilyName, @DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		return packageService.getPackageNamesInFamily(packageFamilyName, pageNumber);
	}
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/packageDisplayName/{name}")
	public String getPackageDisplayName(@PathParam("name") String packageName) throws AuthenticationException {
		RestUtil.assertIsNotCrossSiteScriptingVulnerable(packageName);
		// Same one-element batch pattern, for package names, after the same RestUtil check.
		return packageService.getPackageDisplayNames(BatchCollection.of(packageName)).iterator().next();
	}
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/isPackageTaggedWithById/{sha1OrMd5}")
	public String isPackageTaggedWithById(@PathParam("sha1OrMd5") String sha1OrMd5Hash,
			@QueryParam("tag") List<String> tags) throws AuthenticationException {
		// The id goes through Hex.decode before FileIdentifier is built, like the single-hash
		// yes/no endpoints of the files resource.
		IsTrueResult result = packageService.isPackageTaggedWithAllById(
				new FileIdentifier(Hex.decode(sha1OrMd5Hash)),
				tags.toArray(new String[tags.size()]));
		// NotKnown maps to null, which JAX-RS answers as 204 No Content. Any other result is sent
		// as its toString text, so this endpoint does not use the "true"/"false" mapping of the
		// files resource.
		return result == IsTrueResult.NotKnown ? null : result.toString();
	}
	
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/isPackageTaggedWithByName/{packageName}")
	public String isPackageTaggedWithByName(@PathParam("packageName") String packageName,
			@QueryParam("tag") List<String> tags) throws AuthenticationException {
		// The by-name check sends the package name to the service as it arrived in the path, with
		// the same tag array conversion as the by-id form.
		IsTrueResult result = packageService.isPackageTaggedWithAllByName(
				packageName,
				tags.toArray(new String[tags.size()]));
		// Same reply mapping as the by-id form: NotKnown gives an empty 204 response, and other
		// results give their toString text.
		return result == IsTrueResult.NotKnown ? null : result.toString();
	}
	
	@GET
	@Path("/packageNamesTaggedWith/{pageNumber}")
	public NameListPage getPackageNamesTaggedWith(@DefaultValue("0") @PathParam("pageNumber") int pageNumber,
			@QueryParam("tag") List<String> tags) throws AuthenticationException {
		// With no tag parameter JAX-RS supplies an empty list, so the service receives an empty
		// array. Repeated ?tag= values become one array element each.
		return packageService.getPackageNamesTaggedWith(tags.toArray(new String[tags.size()]), pageNumber);
	}
	
	@GET
	@Path("/matchingPackageNames/{pageNumber}")
	public NameListPage getMatchingPackageNames(
			@DefaultValue("0") @PathParam("pageNumber") int pageNumber,
			@QueryParam("tagQueryExpression") String tagExpression,
			@DefaultValue("") @QueryParam("tagQueryExpressionVersion") String tagExpressionVersion) throws AuthenticationException {
		// Because of DefaultValue, a missing tagQueryExpressionVersion arrives as an empty string,
		// while a missing tagQueryExpression arrives as null.
		return packageService.getMatchingPackageNames(tagExpression, tagExpressionVersion, pageNumber);
	}
	
	@GET
	@Path("/referencingPackageNamesById/{sha1OrMd5}/{pageNumber}")
	public NameListPage getReferencingPackageNamesById(@PathParam("sha1OrMd5") String sha1OrMd5Hash, @DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		// Here the hash text goes straight to FileIdentifier without Hex.decode, as in every other
		// ById listing, information and details endpoint below.
		return packageService.getReferencingPackageNamesById(new FileIdentifier(sha1OrMd5Hash), pageNumber);
	}
	
	@GET
	@Path("/referencingPackageNames/{packageName}/{pageNumber}")
	public NameListPage getReferencingPackageNames(@PathParam("packageName") String packageName, @DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		// The by-name variant passes the package name and page straight through, and the page
		// comes back unconverted.
		return packageService.getReferencingPackageNames(packageName, pageNumber);
	}
	
	@GET
	@Path("/filesContainedInPackageById/{sha1OrMd5}/{pageNumber}")
	public NamedFileIdentifierListPage getFilesContainedInPackageById(@PathParam("sha1OrMd5") String sha1OrMd5Hash, @DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		// The page is rebuilt by convertNamedFileIdentifierListPage, unlike the NameListPage
		// results, which are returned as the service produced them.
		return convertNamedFileIdentifierListPage(packageService.getFilesContainedInPackageById(new FileIdentifier(sha1OrMd5Hash), pageNumber));
	}
	
	@GET
	@Path("/filesContainedInPackageByName/{packageName}/{pageNumber}")
	public NamedFileIdentifierListPage getFilesContainedInPackageByName(@PathParam("packageName") String packageName, @DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		return convertNamedFileIdentifierListPage(packageService.getFilesContainedInPackageByName(packageName, pageNumber));
	}
	
	
	@GET
	@Path("/packagesContainedInPackageById/{sha1OrMd5}/{pageNumber}")
	public NameListPage getPackagesContainedInPackageById(@PathParam("sha1OrMd5") String sha1OrMd5Hash, @DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		// Returns names of packages nested in the package, as a NameListPage that is returned
		// without conversion.
		return packageService.getPackagesContainedInPackageById(new FileIdentifier(sha1OrMd5Hash), pageNumber);
	}
	
	@GET
	@Path("/packagesContainedInPackageByName/{packageName}/{pageNumber}")
	public NameListPage getPackagesContainedInPackageByName(@PathParam("packageName") String packageName, @DefaultValue("0") @PathParam("pageNumber") int pageNumber) throws AuthenticationException {
		return packageService.getPackagesContainedInPackageByName(packageName, pageNumber);
	}
	
	@GET
	@Path("/packageInformationById/{sha1OrMd5}")
	public PackageInformation getPackageInformationById(@PathParam("sha1OrMd5") String sha1OrMd5Hash) throws AuthenticationException {
		// Information is rebuilt by convertJpaPackageInformation, so the tags reach the client as
		// an array.
		return convertJpaPackageInformation(packageService.getPackageInformationById(new FileIdentifier(sha1OrMd5Hash)));
	}
	
	@GET
	@Path("/packageInformationByName/{packageName}")
	public PackageInformation getPackageInformationByName(@PathParam("packageName") String packageName) throws AuthenticationException {
		return convertJpaPackageInformation(packageService.getPackageInformationByName(packageName));
	}
	
	@GET
	@Path("/packageDetailsById/{sha1OrMd5}")
	public PackageDetails getPackageDetailsById(@PathParam("sha1OrMd5") String sha1OrMd5Hash) throws AuthenticationException {
		// Details are rebuilt by convertJpaPackageDetails, which leaves the nested information
		// unconverted.
		return convertJpaPackageDetails(packageService.getPackageDetailsById(new FileIdentifier(sha1OrMd5Hash)));
	}
	
	@GET
	@Path("/packageDetailsByName/{packageName}")
	public PackageDetails getPackageDetailsByName(@PathParam("packageName") String packageName) throws AuthenticationException {
		return convertJpaPackageDetails(packageService.getPackageDetailsByName(packageName));
	}
}
