/*
 * Internal web-service endpoint for package queries. It inherits the lookups of
 * PublicPackageServiceServlet and overrides each of its six query methods only to require the
 * roles "run.package.queries", "access.details" and "access.protected.services". Every override
 * returns the superclass result unchanged, so lookup behaviour stays in
 * PublicPackageServiceServlet and only the access rule differs here.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.ProtectedRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.PackageService;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageFamily;
import com.pelsavio.grid.acl.l0.datatypes.Vendor;

import java.util.Collection;

import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.springframework.stereotype.Service;

@ProtectedRequestContext
@Service("level0_PackageServiceImplementation")
// External references
@WebService(serviceName="PackageService",
targetNamespace="http://grid.pelsavio.com/services/level-0",
endpointInterface="com.pelsavio.grid.acl.l0.PackageService")
@WebServlet("/ws/level-0/internal/packages")
public class PackageServiceServlet
extends PublicPackageServiceServlet
implements PackageService
{
  /**
   * Looks up a vendor by name through the superclass.
   */
  @Override
  @RequiredRoles({"run.package.queries", "access.details", "access.protected.services"})
  /**{@inheritDoc}*/
  public Vendor getVendor(String name)
      throws AuthenticationException
  {

    return super.getVendor(name);
  }

  /**
   * Looks up a package family by its basename through the superclass.
   */
  @Override
  @RequiredRoles({"run.package.queries", "access.details", "access.protected.services"})
  /**{@inheritDoc}*/
  public PackageFamily getPackageFamily(String basename)
      throws AuthenticationException
  {

    return super.getPackageFamily(basename);
  }

  /**
   * Identifier-based lookups take a FileIdentifier, the same identifier type the file services
   * use.
   */
  @Override
  @RequiredRoles({"run.package.queries", "access.details", "access.protected.services"})
  /**{@inheritDoc}*/
  public PackageDetails getPackageDetailsById(FileIdentifier file)
      throws AuthenticationException
  {

    return super.getPackageDetailsById(file);
  }

  /**
   * The batch form hands the whole BatchCollection to the superclass in one call rather than
   * looping here.
   */
  @Override
  @RequiredRoles({"run.package.queries", "access.details", "access.protected.services"})
  /**{@inheritDoc}*/
  public Collection<PackageDetails> getPackageDetailsListById
  (BatchCollection<FileIdentifier> files)
      throws AuthenticationException
  {

    return super.getPackageDetailsListById(files);
  }

  /**
   * Name-based lookup takes the package name as a plain string.
   */
  @Override
  @RequiredRoles({"run.package.queries", "access.details", "access.protected.services"})
  /**{@inheritDoc}*/
  public PackageDetails getPackageDetailsByName(String packageName)
      throws AuthenticationException
  {

    return super.getPackageDetailsByName(packageName);
  }

  /**
   * Batch form of the name lookup, again delegating the whole collection at once.
   */
  @Override
  @RequiredRoles({"run.package.queries", "access.details", "access.protected.services"})
  /**{@inheritDoc}*/
  public Collection<PackageDetails> getPackageDetailsListByName
  (BatchCollection<String> packageNames)
      throws AuthenticationException
  {

    return super.getPackageDetailsListByName(packageNames);
  }
}
