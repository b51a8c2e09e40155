/*
 * Wraps a request whose body arrives gzip compressed, so that servlets read it decompressed
 * through either the stream or the reader. The reader is built over the same cached decompressing
 * stream, so both share one position in the body.
 */
package internal.net.sf.tinyjee.servlets.filters;

import internal.net.sf.tinyjee.servlets.filters.util.ModifiableHttpServletRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * Request whose gzip compressed body is read decompressed. The Content-Encoding and Content-Length
 * headers of the compressed body are hidden.
 */
public class GZIPRequestWrapper extends ModifiableHttpServletRequest {

	private ServletInputStream inputStream;
	private BufferedReader reader;

	public GZIPRequestWrapper(HttpServletRequest request) {
		super(request);
		// The decompressed body no longer matches the compressed encoding and length that these
		// headers describe.
		removeHeader(GZIPResponseWrapper.CE_HEADER);
		removeHeader(GZIPResponseWrapper.CL_HEADER);
	}

	/**
	 * Returns <code>true</code> if the request body is gzip compressed.
	 */
	public static boolean canDecompress(HttpServletRequest request) {
		String ce = request.getHeader(GZIPResponseWrapper.CE_HEADER);
		// The test is a case-insensitive substring match, so a value listing gzip among several
		// encodings qualifies. A missing header means false.
		return ce != null && ce.toLowerCase().indexOf(GZIPResponseWrapper.GZIP_TOKEN) != -1;
	}

	@Override
	public int getContentLength() {
		// The decompressed length is not known before reading.
		return -1;
	}

	@Override
	public ServletInputStream getInputStream() throws IOException {
		if (inputStream == null) {
			// The stream is built once and cached. GZIPInputStream reads the gzip header here, so
			// a body that is not gzip fails with an IOException on the first call.
			final GZIPInputStream in = new GZIPInputStream(super.getInputStream());
			inputStream = new ServletInputStream() {
				public int read() throws IOException {
					return in.read();
				}

				public int read(byte[] b, int off, int len) throws IOException {
					return in.read(b, off, len);
				}

				public void close() throws IOException {
					in.close();
				}
			};
		}
		return inputStream;
	}

	@Override
	public BufferedReader getReader() throws IOException {
		if (reader == null) {
			String encoding = getCharacterEncoding();
			// ISO-8859-1 is the servlet default charset when the request names none.
			reader = new BufferedReader(new InputStreamReader(getInputStream(), encoding == null ? "ISO-8859-1" : encoding));
		}
		return reader;
	}
}
