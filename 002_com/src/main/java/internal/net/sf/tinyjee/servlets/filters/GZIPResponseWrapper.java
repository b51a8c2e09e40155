/*
 * Wraps a servlet response so its body is gzip-compressed (COMPRESS), inflated from a gzip body
 * written by later code (UNCOMPRESS), or passed through (PASS). The header setters filter what
 * reaches the wrapped response: Content-Length is never forwarded and setContentLength does
 * nothing, because the body length changes. In UNCOMPRESS mode Content-Encoding is withheld, but a
 * gzip value is noted. getOutputStream picks the stream from the mode and that note, so the
 * Content-Encoding header must be set before the stream is requested; otherwise UNCOMPRESS falls
 * back to PASS.
 */
package internal.net.sf.tinyjee.servlets.filters;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class GZIPResponseWrapper
	extends HttpServletResponseWrapper {
	public static final String REVISION = "$Revision: 1.11 $";

	public static final String CE_HEADER = "Content-Encoding";
	public static final String CL_HEADER = "Content-Length";
	public static final String GZIP_TOKEN = "gzip";
	
	public final static int COMPRESS = 1;
	public final static int UNCOMPRESS = 2;
	public final static int PASS = 0;

	private int mode;
	private boolean isCompressedSource = false;

	/**
	 * @param servletResponse the response to wrap
	 * @param mode one of COMPRESS, UNCOMPRESS or PASS
	 */
	public GZIPResponseWrapper(
		HttpServletResponse servletResponse,
		int mode) {
		super(servletResponse);

		this.mode = mode;
	}

	/**
	 * Content-Encoding is special only in UNCOMPRESS mode. In COMPRESS mode the wrapper sets it
	 * itself, and it must reach the client.
	 */
	private boolean isCEHeader(String header) {
		return mode == UNCOMPRESS && CE_HEADER.equalsIgnoreCase(header);
	}

	/**
	 * Returns false for a withheld Content-Encoding and for any Content-Length, whatever the case
	 * of the header name.
	 */
	private boolean canSetHeader(String header, boolean ceHeader) {
		if (ceHeader)
			return false;
		
		if (CL_HEADER.equalsIgnoreCase(header))
			return false;
		return true;
	}

	/**
	 * @see javax.servlet.http.HttpServletResponse#setIntHeader(java.lang.String, int)
	 */
	public void setIntHeader(String header, int value) {
		// An int value cannot name gzip, so no source check is made here.
		boolean ceHeader = isCEHeader(header);		

		if (canSetHeader(header, ceHeader)) {
			super.setIntHeader(header, value);
		}
	}

	/**
	 * @see javax.servlet.ServletResponse#setContentLength(int)
	 */
	public void setContentLength(int length) {
	}

	/**
	 * @see javax.servlet.http.HttpServletResponse#addHeader(java.lang.String, java.lang.String)
	 */
	public void addHeader(String header, String value) {
		boolean ceHeader = isCEHeader(header);		
		validateSourceIsCompressed(ceHeader, value);
		if (canSetHeader(header, ceHeader)) {
			super.addHeader(header, value);
		}
	}
	
	/**
	 * @see javax.servlet.http.HttpServletResponse#setHeader(java.lang.String, java.lang.String)
	 */
	public void setHeader(String header, String value) {
		boolean ceHeader = isCEHeader(header);		
		validateSourceIsCompressed(ceHeader, value);

		if (canSetHeader(header, ceHeader)) {
			super.setHeader(header, value);
		}
	}

	private void validateSourceIsCompressed(boolean ceHeader, String value) {
		if (ceHeader) {
			// The exact-case search runs first. Lower-casing happens only when it fails, so "GZIP"
			// also marks the source as compressed.
			if (value != null && (value.contains(GZIP_TOKEN) || value.toLowerCase().contains(GZIP_TOKEN)))
				isCompressedSource = true;
		}			
	}
	
	/**
	 * @see javax.servlet.ServletResponse#getOutputStream()
	 */
	public ServletOutputStream getOutputStream() throws IOException {

		if (mode == COMPRESS) {
			// Goes through this wrapper's own setHeader. In COMPRESS mode isCEHeader is false, so
			// the header is forwarded before any body bytes are written.
			setHeader(CE_HEADER, GZIP_TOKEN);
			
			return new ServletOutputStream() {
				// GZIPOutputStream writes the gzip header when it is built. The trailer is written
				// only by close, so callers must close this stream.
				GZIPOutputStream out = new GZIPOutputStream(getResponse().
					getOutputStream());

				public void write(int b) throws IOException {
					out.write(b);
				}

				public void write(byte b[]) throws IOException {
					out.write(b);
				}

				public void write(byte b[], int off, int len)
					throws IOException {
					out.write(b, off, len);
				}

				public void flush() throws IOException {
					out.flush();
				}

				public void close() throws IOException {
					out.close();
				}
			};

		} else {

			// Without an earlier gzip Content-Encoding, the mode is switched to PASS permanently,
			// so later calls also return the raw stream.
			if (!isCompressedSource) {
				mode = PASS;
			}
			
			if (mode == UNCOMPRESS) {
				// eats 10 bytes from the output

				return new ServletOutputStream() {
					// A gzip member starts with a 10-byte header. Skipping it lets the raw-deflate
					// Inflater (nowrap true) read the compressed data that follows.
					int skipBytes = 10;
					byte buf[] = new byte[4096];
					Inflater inflater = new Inflater(true);
					OutputStream out =
						new InflaterOutputStream(getResponse().getOutputStream(), inflater);

					public void write(byte[] b) throws IOException {
						write(b, 0, b.length);
					}

					public void write(int b) throws IOException {
						if (skipBytes == 0)
							out.write(b);
						else
							skipBytes--;
					}
										
					public void write(byte[] b, int off, int len) throws IOException {
						if (skipBytes == 0) {
							out.write(b, off, len);
						} else {
							// Example: with skipBytes 10, a 4-byte write gives len -6, so
							// skipBytes becomes 6 and nothing is written. A following 20-byte
							// write at off 0 gives off 6, len 14 and skipBytes 0, and the
							// recursive call sends those 14 bytes on.
							off += skipBytes;
							len -= skipBytes;
							skipBytes = Math.abs(Math.min(0, len));
							
							if( skipBytes == 0) {
								write(b,off,len);
							}
						}
					}
					
					public void flush() throws IOException {
						out.flush();
					}
					
					public void close() throws IOException {
						try {
							out.close();
						} finally {
							// Ends the inflater after closing, even if close throws, so its native
							// resources are released.
							inflater.end();
						}
					}
				};
			} else if (mode == PASS) {
				return getResponse().getOutputStream();
			} else {
				throw new IOException("Invalid operation mode, mode must be either COMPRESS or UNCOMPRESS");
			}
		}
	}
}
