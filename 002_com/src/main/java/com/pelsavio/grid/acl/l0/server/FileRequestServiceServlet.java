/*
 * Hands out URLs from which file contents can be downloaded. Each identifier is encoded by the
 * injected FileRequestServlet. If encoding throws IllegalStateException, the identifiers are
 * mapped to canonical ones through the FileProvider repository held by fileProviderSelector, and
 * encoding is retried. fileProviderSelector is set only by refreshSelectors, so that call must
 * happen before the fallback path is reached. Both operations require the roles
 * "access.protected.services" and "access.binary.content".
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.ProcessingContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.ds.FileProvider;
import com.pelsavio.grid.acl.ds.RepositorySelector;
import com.pelsavio.grid.acl.ds.RepositorySelectorsRepository;
import com.pelsavio.grid.acl.ds.SelectorAware;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.FileRequestService;
import com.pelsavio.grid.acl.l0.FileRequestServlet;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@ProcessingContext
@Service("level0_FileRequestServiceImplementation")
// External references
@WebService(serviceName="FileRequestService",
targetNamespace="http://grid.pelsavio.com/services/level-0",
endpointInterface="com.pelsavio.grid.acl.l0.FileRequestService")
@WebServlet("/ws/level-0/internal/filecontent-request")
// Internal references
public class FileRequestServiceServlet
implements FileRequestService, SelectorAware
{
  /** Regular SLF4J logger facility. */
  private static final Logger log = LoggerFactory.getLogger(FileRequestServiceServlet.class);

  // Simple instance annotation:
  /** The underlying servlet dealing with the request. */
  @Resource FileRequestServlet requestServlet;

  /** File provider selector. */
  protected RepositorySelector<FileProvider> fileProviderSelector;

  // Internal references
  /**{@inheritDoc}*/
  public void refreshSelectors(RepositorySelectorsRepository selectorsRepository) {
    // Replaces the selector each time the selectors repository is refreshed, so later fallbacks
    // use the newest FileProvider repository.
    fileProviderSelector = selectorsRepository.getSelector(FileProvider.class);
  }

  // Internal references
  /**
   * @throws IllegalStateException */
  private URL doGetRemoteTransferURL(FileIdentifier file)
      throws IllegalStateException, AuthenticationException
  {

    // An IllegalStateException from encodeURL is not caught here. It reaches the public methods,
    // which treat it as the signal to retry with canonical identifiers.
    try {
      return requestServlet.encodeURL(file);
    } catch (MalformedURLException e) {
      log.error("TMACL-00280:Failed assembling a remote transfer URL to download the file "+file, e);
      throw new RuntimeException(e);
    }
  }

  @Override
  @RequiredRoles({"access.protected.services", "access.binary.content"})
  // Internal references
  /**{@inheritDoc}*/
  public URL getRemoteTransferURL(FileIdentifier file)
      throws AuthenticationException
  {

    // First tries the identifier as given. Only an IllegalStateException triggers the canonical
    // lookup, done on a singleton collection.
    try {
      return doGetRemoteTransferURL(file);
    } catch (IllegalStateException e) {
      FileIdentifier cId = fileProviderSelector.getRepository().
          getCanonicalIdentifiers(Collections.singleton(file)).iterator().next();

      // No canonical identifier yields null instead of a URL. A second IllegalStateException
      // propagates to the caller.
      return (cId == null) ? null : doGetRemoteTransferURL(cId);
    }
  }

  @Override
  @RequiredRoles({"access.protected.services", "access.binary.content"})
  // Internal references
  /**{@inheritDoc}*/
  public List<URL> getRemoteTransferURLs(BatchCollection<FileIdentifier> files)
      throws AuthenticationException
  {

    // Sized to the input. If any identifier fails, the partial results are discarded and the whole
    // batch is encoded again from the canonical identifiers, not just the failing one.
    ArrayList<URL> results = new ArrayList<URL>(files.size());
    try {
      for(FileIdentifier i:files) {
        results.add(doGetRemoteTransferURL(i));
      }
    } catch (IllegalStateException e) {
      results.clear();
      for(FileIdentifier i:fileProviderSelector.getRepository().getCanonicalIdentifiers(files)) {
        // Each null canonical identifier contributes a null URL, and the list follows the order in
        // which the repository returns identifiers.
        results.add((i == null) ? null : doGetRemoteTransferURL(i));
      }
    }

    return results;
  }
}
