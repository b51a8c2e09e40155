/*
 * Serves file contents over HTTP GET below the download path and builds download URLs for file
 * identifiers. On a request, getLastModified and doGet both resolve the path text through
 * decodeResource. That method stores the decoded key as a request attribute, so a request that
 * reaches both methods decodes the text only once. Building a URL runs the other way:
 * getResourceHash picks the identifier's SHA1 or MD5 hash according to the repository's algorithm,
 * the repository encodes it as text, and the static encodeURL places that text under the download
 * path.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ProcessingContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.ds.FileContentRepository;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import internal.net.sf.tinyjee.util.FileUtils;
import internal.net.sf.tinyjee.util.Hex;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Level-0 service for downloading file contents via HTTP/S.
 *
 */
@Service("level0_FileRequestServlet")
@WebServlet(FileRequestServlet.DOWNLOAD_PATH + "*")
@ProcessingContext
public class FileRequestServlet extends AbstractFileServlet
{
	private static final Logger log = LoggerFactory.getLogger(FileRequestServlet.class);

    private static final long serialVersionUID = 8940608933261759968L;

    public static final String DOWNLOAD_PATH = "/downloads/";

    /**
     * The class name is used as a prefix so that this request attribute name does not collide with
     * attributes set by other code.
     */
    public static final String DECODED_RESOURCE_KEY = FileRequestServlet.class.getName().concat(".decodedHashKey");

    /**
     * Encodes an already textual hash key under the download path; it does no repository lookup.
     */
    public static URL encodeURL(String sha1) throws MalformedURLException
    {
        return encodeURL(DOWNLOAD_PATH, sha1);
    }

    /**
     * Returns null instead of a URL when the repository holds no content for the hash. An
     * identifier lacking the hash that the repository uses raises IllegalStateException from
     * getResourceHash before any lookup happens.
     */
    public URL encodeURL(FileIdentifier fileIdentifier) throws MalformedURLException
    {
        FileContentRepository fcr = getRepository();

        byte[] resourcekey = getResourceHash(fileIdentifier, fcr);

        // Only return a URL if the repository holds content for the hash.

        URL ret = null;

        if (fcr.isExisting(resourcekey))
        {
            ret = encodeURL(fcr.encodeHashKey(resourcekey));
        }

        return ret;
    }

    /**
     * The repository's algorithm name is compared case-insensitively, so "sha1" also selects the
     * SHA1 hash. A null identifier, an unknown algorithm, or a missing hash all end in the same
     * IllegalStateException.
     */
    private byte[] getResourceHash(FileIdentifier fileIdentifier, FileContentRepository fcr)
    {
        String keyname = fcr.getHashKeyAlgorithm();

        byte[] ret = "SHA1".equalsIgnoreCase(keyname) && fileIdentifier != null
            ? fileIdentifier.getSHA1Hash()
            : "MD5".equalsIgnoreCase(keyname) && fileIdentifier != null
                ? fileIdentifier.getMD5Hash()
                : null;

        if (ret == null)
        {
            throw new IllegalStateException("The underlying file repository uses '" +
                keyname + "' to identify files but no such information existed in the specified identifier: " +
                fileIdentifier);
        }

        return ret;
    }

    @Override
    protected String getDefaultMessage()
    {
        return "Download location for resources. Use http://server:port/downloads/{sha1}";
    }

    /**
     * An empty or missing hash text yields null rather than an error. Text the repository cannot
     * decode is logged and rethrown as IllegalArgumentException, which the callers below map to
     * their own fallbacks.
     */
    byte[] decodeResource(FileContentRepository fcr, HttpServletRequest request)
    {
        byte[] ret = (byte[]) request.getAttribute(DECODED_RESOURCE_KEY);

        if (ret == null)
        {
            String hashText = decodeURL(DOWNLOAD_PATH, request.getRequestURI());

            if (hashText != null && hashText.length() != 0)
            {
                try
                {
                    request.setAttribute(DECODED_RESOURCE_KEY, ret = fcr.decodeHashKey(hashText));
                }
                catch (RuntimeException e)
                {
                    log.error("TMACL-00270:The download URL contained an invalid resource hash.", e);
                    throw new IllegalArgumentException("The download URL contained an invalid resource hash.");
                }
            }
        }

        return ret;
    }

    /**
     * A missing repository date becomes -1. Both a URL without a hash and an invalid hash fall
     * through to the inherited value.
     */
    @Override
    protected long getLastModified(HttpServletRequest req)
    {
        FileContentRepository fcr = getRepository();

        try
        {
            byte[] fileHash = decodeResource(fcr, req);

            if (fileHash != null)
            {
                Date lastModified = fcr.getLastModified(fileHash);
                return lastModified == null ? -1 : lastModified.getTime();
            }
        }
        catch (IllegalArgumentException e)
        {
            // Nothing to do.
        }

        return super.getLastModified(req);
    }

	/**
	 * This override delegates unchanged; it exists to attach the binary content role to the
	 * servlet entry point.
	 */
	@Override
	@RequiredRoles(KnownRoles.ROLE_ACCESS_BINARY_CONTENT)
	public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException
    {
		super.service(req, res);
	}

	/**
	 * The missing-hash case is raised as IllegalArgumentException on purpose, so that it shares
	 * the 400 branch with undecodable hashes, while a hash unknown to the repository surfaces as
	 * FileNotFoundException and becomes a 404.
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
        FileContentRepository fcr = getRepository();
        byte[] fileHash = null;

        try
        {
            fileHash = decodeResource(fcr, req);

            if (fileHash == null)
            {
                throw new IllegalArgumentException("Invalid request, no hash was specified inside the URL.");
            }

            InputStream in = fcr.openForRead(fileHash);
            OutputStream out = res.getOutputStream();

            FileUtils.copy(in, out, true);
        }
        catch (FileNotFoundException e)
        {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());

            if (log.isDebugEnabled())
            {
                log.debug("Requested a file '{}' that does not exist inside the file repository. Replying with HTTP 404.", fileHash == null ? null : Hex.encode(fileHash));
            }
        }
        catch (IllegalArgumentException e)
        {
            res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        }
	}
}
