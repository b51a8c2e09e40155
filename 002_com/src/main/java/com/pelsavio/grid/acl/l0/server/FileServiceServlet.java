/*
 * Internal web-service endpoint for file details. It inherits the lookups of
 * PublicFileServiceServlet and overrides the two detail queries only to attach a stricter role
 * requirement, then delegates to the superclass unchanged.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.ProtectedRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.FileService;
import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import java.util.Collection;

import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.springframework.stereotype.Service;

@ProtectedRequestContext
@Service("level0_FileServiceImplementation")
// External references
@WebService(serviceName="FileService",
targetNamespace="http://grid.pelsavio.com/services/level-0",
endpointInterface="com.pelsavio.grid.acl.l0.FileService")
@WebServlet("/ws/level-0/internal/files")
public class FileServiceServlet
extends PublicFileServiceServlet
implements FileService
{
  /**
   * Callers need all three roles: "access.details", "access.protected.services" and
   * "run.hash.queries".
   */
  @Override
  @RequiredRoles({"access.details", "access.protected.services", "run.hash.queries"})
  /**{@inheritDoc}*/
  public FileDetails getFileDetails(FileIdentifier file)
      throws AuthenticationException
  {

    return super.getFileDetails(file);
  }

  @Override
  @RequiredRoles({"access.details", "access.protected.services", "run.hash.queries"})
  /**{@inheritDoc}*/
  public Collection<FileDetails> getFileDetailsList(BatchCollection<FileIdentifier> files)
      throws AuthenticationException
  {

    // Batch variant with the same three roles. The whole collection is passed to the superclass in
    // one call.
    return super.getFileDetailsList(files);
  }
}
