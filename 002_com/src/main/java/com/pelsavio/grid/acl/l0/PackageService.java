/*
 * Internal SOAP endpoint under a protected request context that redeclares six lookups inherited
 * from PublicPackageService. It offers vendors, package families and package details, the details
 * both by file identifier and by name, singly or in batches. Each redeclaration keeps the public
 * signature and adds the same three role names: package queries, details access and protected
 * services.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ProtectedRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageFamily;
import com.pelsavio.grid.acl.l0.datatypes.Vendor;

import java.util.Collection;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.ws.ResponseWrapper;

/**
 * Provides means to access information available for packages (e.g.
 * software products or packages in general).
 * 
 */

@WebService(targetNamespace=Level0Constants.NAMESPACE)
@WebServlet("/ws/level-0/internal/packages")
@ProtectedRequestContext
public interface PackageService extends PublicPackageService {
	
	/**
	 * Looks up a vendor by its name.
	 */
	@Override
	@WebMethod
	@WebResult(name="vendor")
	@RequiredRoles({ KnownRoles.ROLE_RUN_PACKAGE_QUERIES, KnownRoles.ROLE_ACCESS_DETAILS, KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES })
	Vendor getVendor(@WebParam(name="name") String vendor) throws AuthenticationException;
	
	/**
	 * Looks up a package family by its base name.
	 */
	@Override
	@WebMethod
	@WebResult(name="packageFamily")
	@RequiredRoles({ KnownRoles.ROLE_RUN_PACKAGE_QUERIES, KnownRoles.ROLE_ACCESS_DETAILS, KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES })
	PackageFamily getPackageFamily(@WebParam(name="basename") String basename) throws AuthenticationException;
	
	/**
	 * Looks up the details of one package by the identifier of its package file.
	 */
	@Override
	@WebMethod
	@WebResult(name="packageDetails")
	@RequiredRoles({ KnownRoles.ROLE_RUN_PACKAGE_QUERIES, KnownRoles.ROLE_ACCESS_DETAILS, KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES })
	PackageDetails getPackageDetailsById(@WebParam(name="packageFileId") FileIdentifier packageFileId) throws AuthenticationException;

	/**
	 * Batch form of the identifier lookup; the response wrapper class names the element that
	 * carries the returned collection.
	 */
	@Override
	@WebMethod
	@WebResult(name="packageDetails")
	@ResponseWrapper(className="com.pelsavio.grid.acl.l0.wrappers.GetPackageDetailsListByIdResponse")
	@RequiredRoles({ KnownRoles.ROLE_RUN_PACKAGE_QUERIES, KnownRoles.ROLE_ACCESS_DETAILS, KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES })
	Collection<PackageDetails> getPackageDetailsListById(@WebParam(name="packageFileId") BatchCollection<FileIdentifier> packageFileId) throws AuthenticationException;

	/**
	 * Looks up one package's details by its package name.
	 */
	@Override
	@WebMethod
	@WebResult(name="packageDetails")
	@RequiredRoles({ KnownRoles.ROLE_RUN_PACKAGE_QUERIES, KnownRoles.ROLE_ACCESS_DETAILS, KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES })
	PackageDetails getPackageDetailsByName(@WebParam(name="packageName") String packageName) throws AuthenticationException;

	/**
	 * Batch form of the name lookup, returning its collection through its own response wrapper
	 * class.
	 */
	@Override
	@WebMethod
	@WebResult(name="packageDetails")
	@ResponseWrapper(className="com.pelsavio.grid.acl.l0.wrappers.GetPackageDetailsListByNameResponse")
	@RequiredRoles({ KnownRoles.ROLE_RUN_PACKAGE_QUERIES, KnownRoles.ROLE_ACCESS_DETAILS, KnownRoles.ROLE_ACCESS_PROTECTED_SERVICES })
	Collection<PackageDetails> getPackageDetailsListByName(@WebParam(name="packageName") BatchCollection<String> packageNames) throws AuthenticationException;

}
