/*
 * Receives file contents over HTTP PUT and stores them in a content repository under their own
 * hash. newUploadURL hands out a URL keyed by a temporary hash and remembers the source identifier
 * that belongs to it. doPut streams the body into the repository under that temporary key while
 * computing the repository's hash plus MD5 and SHA1. It then renames the content to its final hash
 * and, if the remembered identifier and its assigned source are found, writes the hashes, internal
 * URI and properties into that source. setSourceContentEntries links a source to content that is
 * already stored, without any upload.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ProcessingContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.commons.CompositeMessageDigest;
import com.pelsavio.grid.acl.commons.Utils;
import com.pelsavio.grid.acl.ds.FileContentRepository;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.metadata.Meta;

import internal.net.sf.tinyjee.collections.RemoveListener;
import internal.net.sf.tinyjee.concurrent.LockingLRUMap;
import internal.net.sf.tinyjee.streams.PositionOutputStream;
import internal.net.sf.tinyjee.util.Assert;
import internal.net.sf.tinyjee.util.FileUtils;
import internal.net.sf.tinyjee.util.Hex;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Servlet for receiving file uploads from client-side applications.
 */
@ProcessingContext
@Service("level0_FilePutServlet")
@WebServlet(FilePutServlet.UPLOAD_PATH + "*")
public class FilePutServlet extends AbstractFileServlet {
	private static final Logger log = LoggerFactory.getLogger(FilePutServlet.class);

	private static final long serialVersionUID = 8940608933261759968L;
	/**
	 * The templates are cloned for each upload, because a MessageDigest holds running state.
	 */
	private static final MessageDigest templateMD5;
	private static final MessageDigest templateSHA1;
	public static final String UPLOAD_PATH = "/uploads/";

	static {
		// If either digest is unavailable, the static initializer throws and the class cannot be
		// loaded at all.
		try {
			templateMD5 = MessageDigest.getInstance("MD5");
			templateSHA1 = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static URL encodeURL(String resourceName) throws MalformedURLException {
		return encodeURL(UPLOAD_PATH, resourceName);
	}

	/**
	 * Bounded LRU map that registers source identifiers in connection with upload URLs. The eldest entries are
	 * dropped when the map runs full.
	 */
	final ConcurrentMap<String, SourceIdentifier> sourceMap = new LockingLRUMap<String, SourceIdentifier>(1000);

	/**
	 * The listener only logs evictions. A later PUT for an evicted key finds no source identifier,
	 * so its source is not updated.
	 */
	public FilePutServlet() {
		((LockingLRUMap<String, SourceIdentifier>) sourceMap).getListeners().add(
				new RemoveListener<String, SourceIdentifier>() {
					@Override
					public void valueRemoved(String key, SourceIdentifier value) {
						log.info("TMACL-00550: Removing eldest resource entry inside the upload resource"
								+ " queue. (Nothing was uploaded for resource '{}', source id '{}')", key,
								Hex.encode(value.getSHA1Hash()));
					}
				}
		);
	}

	@Resource
	AssignedSourcesMap assignedSourcesMap;

	public URL encodeURL(byte[] resourceHash) throws MalformedURLException {
		return encodeURL(getRepository().encodeHashKey(resourceHash));
	}

	/**
	 * Creates a new URL that is used by clients to upload file contents to this server. The submitted source identifier is
	 * kept in a map and remains attached to the temporary resource file name until the content was uploaded (or
	 * until the entry gets evicted from the map).
	 *
	 * @param source Source identifier where the detected hashes will be set to when the uploaded content can be detected.
	 * @return Encoded URL that is used by clients to upload content to this server.
	 */
	public URL newUploadURL(SourceIdentifier source) {
		try {
			FileContentRepository repository = getRepository();
			// The content hash is not known yet, so the upload gets a temporary key and doPut
			// renames it once the content has arrived.
			String resourceKey = repository.encodeHashKey((repository.createTemporaryHashKey()));
			// Must be stored before the URL is handed out so that the following PUT can find the
			// source. Past 1000 entries, the eldest is dropped.
			sourceMap.put(resourceKey, source);
			return encodeURL(resourceKey);
		} catch (MalformedURLException e) {
			log.warn("TMACL-00230:Failed creating upload URL, returning exception to client.", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sets the content entries of the assigned source belonging to the given source identifier, using content that
	 * already exists in the repository.
	 *
	 * @param sourceIdentifier Identifier of the source that shall be updated, must not be null.
	 * @param fileIdentifier   File identifier that must point to content that is already existing on the repository
	 *                         maintained on this server, must not be null.
	 */
	public void setSourceContentEntries(SourceIdentifier sourceIdentifier, FileIdentifier fileIdentifier) {
		Assert.assertNotNull("sourceIdentifier", sourceIdentifier);
		Assert.assertNotNull("fileIdentifier", fileIdentifier);

		FileContentRepository repository = getRepository();
		byte[] sha1 = fileIdentifier.getSHA1Hash();
		byte[] md5 = fileIdentifier.getMD5Hash();
		String hashAlgorithm = repository.getHashKeyAlgorithm();
		// Only MD5 or SHA1 repositories are accepted, because the reference hash must be one of
		// the two hashes the file identifier carries.
		if (!"MD5".equalsIgnoreCase(hashAlgorithm) && !"SHA1".equalsIgnoreCase(hashAlgorithm)) {
			throw new IllegalArgumentException("The hash algorithm used by the file repository is incompatible. Used: "
					+ hashAlgorithm + ", while SHA1 or MD5 are expected.");
		}
		// For example, an MD5 repository is checked with the identifier's MD5, and any other
		// accepted algorithm uses SHA1.
		byte[] referenceHash = "MD5".equalsIgnoreCase(hashAlgorithm) ? md5 : sha1;
		if (!repository.isExisting(referenceHash)) {
			throw new IllegalArgumentException("No content exists for hash " + hashAlgorithm + ":" + Hex.encode(referenceHash));
		}

		// Checked here so that a missing source raises an error; updateSource would only log it
		// and return false.
		Source source = assignedSourcesMap.getAssignedSource(sourceIdentifier);
		if (source == null) {
			throw new IllegalArgumentException("Couldn't find a source to update under " + sourceIdentifier);
		}

		try {
			// false skips attaching properties to the stored content, unlike the upload path.
			updateSource(sourceIdentifier, md5, sha1, referenceHash, repository, false);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected String getDefaultMessage() {
		return "Upload location for resources, use HTTP PUT for uploads to this area.";
	}

	@RequiredRoles({"create.binary.content"})
	@Override
	public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
		// The override adds only the RequiredRoles annotation around the normal dispatch.
		super.service(req, res);
	}

	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// getSession(true) creates a session when none exists, so isNew catches a PUT sent without
		// the session in which the URL was issued. Such a request is refused before anything is
		// stored.
		HttpSession session = request.getSession(true);
		if (session.isNew()) {
			log.error("TMACL-02010:The session {} is new, this should not not happen as uploaded require a valid"
					+ " session to be in progress.", session.getId());
			throw new IllegalStateException("The session " + session.getId() + " is new, you probably used an upload " +
					"URL without preserving session cookies or the previous session expired.");
		}

		long time = System.currentTimeMillis();
		FileContentRepository repository = getRepository();
		String resource = decodeURL(UPLOAD_PATH, request.getRequestURI());
		if (resource.isEmpty()) {
			log.error("TMACL-00260:No resource was specified inside the PUT URL.");
			throw new ServletException("No resource was specified inside the PUT URL.");
		}

		byte[] resourceHash;
		try {
			// Any runtime failure while decoding becomes a ServletException, so a malformed key is
			// rejected before anything is written.
			resourceHash = repository.decodeHashKey(resource);
		} catch (RuntimeException e) {
			log.error("TMACL-00250:The PUT URL contained an invalid resource hash '" + resource + "'.", e);
			throw new ServletException(e);
		}

		if (log.isDebugEnabled()) {
			log.debug("Start receiving new file content for resource '{}' (content-hash is pending).", resource);
		}
		CompositeMessageDigest compositeDigest;
		long uploadSize;
		long uploadTime;
		try {
			DigestOutputStream dOut = repository.openForWrite(resourceHash);
			// The repository's own digest stays first and only the missing MD5 or SHA1 is added,
			// so one pass over the body yields every hash.
			compositeDigest = getMessageDigest(dOut.getMessageDigest());
			dOut.setMessageDigest(compositeDigest);
			try {
				PositionOutputStream pOut = new PositionOutputStream(dOut);
				// PositionOutputStream counts the bytes written, which gives the upload size for
				// the log.
				FileUtils.copy(request.getInputStream(), pOut, false);
				uploadSize = pOut.getPosition();
				uploadTime = System.currentTimeMillis() - time;
			} finally {
				// Closed in finally so the repository stream is released even when copying fails.
				dOut.close();
			}
		} catch (IOException e) {
			log.warn("TMACL-00251:Failed storing file content for resource '" + resource
					+ "', will notify the client on the faulure.", e);
			throw e;
		}

		MessageDigest[] digests = compositeDigest.getChildren();
		// digests[0] is the repository's digest, so finalHash is the content's key in the
		// repository.
		byte[] finalHash = digests[0].digest();
		if (log.isTraceEnabled()) {
			log.trace("Renaming uploaded resource {} to final hash '{}'", resource, Hex.encode(finalHash));
		}
		// When identical content is already stored, the upload under the temporary key is not
		// renamed, and the source points at the existing entry.
		if (repository.isExisting(finalHash)) {
			log.warn("TMACL-00255:The target content for resource {} exists already under hash " +
					"'{}', discarding uploaded content.", resource, Hex.encode(finalHash));
		} else {
			repository.rename(resourceHash, finalHash);
		}
		long renameTime = System.currentTimeMillis() - time - uploadTime;
		// Both start as the repository hash, and the loop replaces whichever was computed as an
		// extra digest. For example, with an MD5 repository the list is [MD5, SHA1], so md5 stays
		// finalHash and sha1 comes from digests[1].
		byte[] sha1 = finalHash;
		byte[] md5 = finalHash;
		for (int i = 1; i < digests.length; i++) {
			MessageDigest digest = digests[i];
			if ("MD5".equalsIgnoreCase(digest.getAlgorithm())) {
				md5 = digest.digest();
			} else if ("SHA1".equalsIgnoreCase(digest.getAlgorithm())) {
				sha1 = digest.digest();
			}
		}

		boolean updateOk = false;
		// The entry is removed, not just read, so each upload key serves one PUT and a repeated
		// PUT finds no identifier.
		SourceIdentifier sourceIdentifier = sourceMap.remove(resource);
		if (sourceIdentifier != null) {
			updateOk = updateSource(sourceIdentifier, md5, sha1, finalHash, repository, true);
		}

		if (updateOk) {
			if (log.isInfoEnabled()) {
				// Size is in kb using integer division, and the rate is in kb per second; for
				// example, 2048000 bytes in 2000 ms give 2000 kb at 1000 kb/s. An upload time of 0
				// ms gives an infinite rate, which Math.round turns into Long.MAX_VALUE.
				log.info("TMACL-00540:Successfully received new file content key '{}', sha1 '{}' md5 '{}' (size: {} kb"
						+ " @ {} kb/s, timing: upload = {}, rename = {})", resource, Hex.encode(sha1), Hex.encode(md5),
						uploadSize
								/ 1024, Math.round(uploadSize / 1024.0 / (uploadTime / 1000.0)),
						Utils.formatMeasuredDuration(uploadTime), Utils.formatMeasuredDuration(renameTime));
			}
		} else {
			log.warn("TMACL-00541:Received new file content key '{}', sha1 '{}' md5 '{}', but failed to find"
					+ " its associated job, source and metadata. Processing on the content will fail as the linkage"
					+ " to the job is missing. This issue occures if the session wasn't preserved when uploading the"
					+ " file content.", resource, Hex.encode(sha1), Hex.encode(md5));
		}
	}

	private boolean updateSource(SourceIdentifier sourceIdentifier, byte[] md5, byte[] sha1,
								 byte[] referenceHash, FileContentRepository repository, boolean attachProperties) throws IOException {
		// The source is looked up again here; without it nothing changes and the method returns
		// false.
		Source source = assignedSourcesMap.getAssignedSource(sourceIdentifier);
		if (source != null) {
			if (log.isDebugEnabled()) {
				log.debug("Updating source '{}', setting new content hashes as sha1 '{}' md5 '{}'", source.getRemoteURI(),
						sha1 == null ? "<null>" : Hex.encode(sha1), md5 == null ? "<null>" : Hex.encode(md5));
			}
			source.setSourceContentIdentifier(new FileIdentifier(sha1, md5));
			// For uploads the reference hash is the final hash, so the source points at the
			// renamed or already existing entry.
			source.setInternalURI(repository.encodeToInternalURI(referenceHash));
			if (attachProperties) {
				Map<String, String> properties = new LinkedHashMap<String, String>(3);
				Meta filename = KnownMetaKeys.originalFileName.getFrom(source);
				// A source without original file name metadata is stored as "<unknown>".
				properties.put(KnownMetaKeys.originalFileName.name(), filename == null ? "<unknown>" : filename.getValue());
				properties.put("sha1", Hex.encode(sha1));
				properties.put("md5", Hex.encode(md5));
				repository.attachProperties(referenceHash, properties);
			}
			return true;
		} else {
			log.error("TMACL-00560:Failed to find an associated source instance for identifier '{}', the"
					+ " content hash '{}' will not get updated inside its corresponding source.", Hex.encode(sourceIdentifier
					.getSHA1Hash()), Hex.encode(referenceHash));
			return false;
		}
	}

	/**
	 * Builds the digests for one upload: [SHA1, MD5] for a SHA1 repository, [MD5, SHA1] for an MD5
	 * repository, and [that algorithm, MD5, SHA1] for any other.
	 */
	private CompositeMessageDigest getMessageDigest(MessageDigest source) {
		try {
			String hashAlgorithm = source.getAlgorithm();
			List<MessageDigest> digests = new ArrayList<MessageDigest>(3);
			digests.add(source);
			if (!"MD5".equalsIgnoreCase(hashAlgorithm)) {
				digests.add((MessageDigest) templateMD5.clone());
			}
			if (!"SHA1".equalsIgnoreCase(hashAlgorithm)) {
				digests.add((MessageDigest) templateSHA1.clone());
			}
			return new CompositeMessageDigest(digests.toArray(new MessageDigest[digests.size()]));
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
