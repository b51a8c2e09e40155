/*
 * Stands in for a servlet response whose body is thrown away, while status, headers, content type,
 * character encoding and locale are kept in fields and can be read back. Header names are
 * lowercased on every write and lookup, and each name maps to a list of string values; date and
 * int headers are stored as their formatted strings. The output stream and writer are created
 * lazily once and then reused, with the writer layered over the stream. Cookies, errors,
 * redirects, buffer control and content length do nothing, and the URL encoders return their input
 * unchanged.
 */
package internal.net.sf.tinyjee.servlets.filters.util;

import internal.net.sf.tinyjee.servlets.DateUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Discards all output but retains an internal state of status,
 * headers, encoding, content type and locale.
 *
 */
public class NullHttpServletResponse implements HttpServletResponse {
	public static final String REVISION = "$Revision: 1.1 $";

	private int status = SC_OK;
	private String encoding = "UTF-8";
	private String contentType = "text/html";
	/**
	 * Keys are lowercased names; each value is an ArrayList, which getHeader relies on when it
	 * casts to List and which addHeader appends to.
	 */
	private Map<String,Collection<String>> headers = new HashMap<String,Collection<String>>();
	private ServletOutputStream outStream;
	private PrintWriter outWriter;
	private Locale locale = Locale.getDefault();
	private DateUtil dateUtil = new DateUtil();

	public NullHttpServletResponse() {
	}

	public NullHttpServletResponse( ServletRequest req ) {
		this( req.getCharacterEncoding(), req.getLocale() );
	}

	/**
	 * A null encoding or locale leaves the field defaults in place, so a request without a
	 * declared charset still gets UTF-8.
	 */
	public NullHttpServletResponse( String charEncoding, Locale locale ) {
		if( charEncoding != null )
			this.encoding = charEncoding;

		if( locale != null )
			this.locale = locale;
	}

	public void addCookie( Cookie cookie ) {
	}

	public boolean containsHeader( String key ) {
		return headers.containsKey( key.toLowerCase() );
	}

	public String encodeURL( String url ) {
		return url;
	}

	public String encodeRedirectURL( String url ) {
		return url;
	}

	public String encodeUrl( String url ) {
		return url;
	}

	public String encodeRedirectUrl( String url ) {
		return url;
	}

	public void sendError( int sc, String msg ) throws IOException {
	}

	public void sendError( int sc ) throws IOException {
	}

	public void sendRedirect( String location ) throws IOException {
	}

	public String getHeader( String key ) {
		Collection<String> values = getHeaders( key );
		// Returns the first value, or null when the name was never set; e.g. after
		// setHeader("X-A","1") and addHeader("x-a","2") it returns "1" while getHeaders gives
		// both.
		return values == null ? null : ( (List<String>)values ).get(0);
	}

	/**
	 * The returned collection is the stored list itself, so changes to it show up in later
	 * lookups.
	 */
	public Collection<String> getHeaders( String key ) {
		return headers.get( key.toLowerCase() );
	}

	public Collection<String> getHeaderNames() {
		return headers.keySet();
	}

	public void setDateHeader( String name, long date ) {
		setHeader( name, dateUtil.formatRfc1233(new Date( date )) );
	}

	public void addDateHeader( String name, long date ) {
		addHeader( name, dateUtil.formatRfc1233(new Date( date )) );
	}

	public void setHeader( String name, String value ) {
		name = name.toLowerCase();
		// Replaces any earlier values with a one-element list; copying out of Arrays.asList is
		// what makes the list growable for addHeader.
		headers.put( name, new ArrayList<String>( Arrays.asList( new String [] { value } ) ) );
	}

	public void addHeader( String name, String value ) {
		name = name.toLowerCase();
		Collection<String> values = headers.get( name );
		// The first add for a name goes through setHeader to create the list; later adds append,
		// keeping insertion order.
		if( values == null )
			setHeader( name, value );
		else
			values.add( value );
	}

	public void setIntHeader( String name, int value ) {
		setHeader( name, String.valueOf( value ) );
	}

	public void addIntHeader( String name, int value ) {
		addHeader( name, String.valueOf( value ) );
	}

	public int getStatus() {
		return status;
	}

	public void setStatus( int sc ) {
		this.status = sc;
	}

	public void setStatus( int sc, String sm ) {
		// The status message is dropped; only the code is kept.
		setStatus( sc );
	}

	public String getCharacterEncoding() {
		return encoding;
	}

	public String getContentType() {
		return contentType;
	}

	public ServletOutputStream getOutputStream() throws IOException {
		// Created once and reused; every write method discards its bytes.
		if( outStream == null )
			outStream = new ServletOutputStream() {
				public void write( int b ) throws IOException {
				}

				public void write( byte[] b ) throws IOException {
				}

				public void write( byte[] b, int off, int len ) throws IOException {
				}
			};

		return outStream;
	}

	public PrintWriter getWriter() throws IOException {
		// The writer is bound to the encoding in effect at its first request, so a later
		// setCharacterEncoding does not change it; an encoding name the platform doesn't know
		// makes this call throw.
		if( outWriter == null )
			outWriter = new PrintWriter( new OutputStreamWriter( getOutputStream(), getCharacterEncoding() ) );

		return outWriter;
	}

	public void setCharacterEncoding( String charset ) {
		this.encoding = charset;
	}

	public void setContentLength( int len ) {
	}

	public void setContentType( String type ) {
		this.contentType = type;
	}

	public void setBufferSize( int size ) {
	}

	public int getBufferSize() {
		return 0;
	}

	public void flushBuffer() throws IOException {
	}

	public void resetBuffer() {
	}

	/**
	 * Nothing is ever sent, so the response never counts as committed.
	 */
	public boolean isCommitted() {
		return false;
	}

	public void reset() {
	}

	public void setLocale( Locale loc ) {
		this.locale = loc;
	}

	public Locale getLocale() {
		return locale;
	}
}
