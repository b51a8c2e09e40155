package internal.net.sf.tinyjee.servlets.filters.util;

import internal.net.sf.tinyjee.servlets.DateUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A response wrapper which observes any interesting event & allows for registering listeners for it.
 */
public abstract class ListenableHttpServletResponse extends HttpServletResponseWrapper {

	private DateUtil dateUtil = new DateUtil();
	private Map<String,String> headers = new HashMap<String,String>();

	public ListenableHttpServletResponse( HttpServletResponse response ) {
		super( response );
	}

	/**
	 * Is there a <code>sendError()</code> method call occurred?
	 * @param statusCode With this status code
	 */
	protected abstract void onErrorSent( int statusCode );

	/**
	 * Is anybody going to change response status code?
	 * @param statusCode Status code which `response` object is going to set.
	 * @return Whether or not the sending process should continue or not.
	 *         <code>False</code> means it's been stopped.
	 */
	protected abstract boolean onSettingStatus( int statusCode );

	/**
	 * Is anybody going to change response header's value or add new header?
	 * @param headerName Header's name
	 * @param value Header's value.
	 * @return Whether or not the sending process should continue or not.
	 *         <code>False</code> means it's been stopped.
	 */
	protected abstract boolean onSettingHeader( String headerName, String value );

	/**
	 * Is anybody going to change response date header's value or add new header?
	 * @param headerName Header's name
	 * @param date Date in milliseconds since the epoch.
	 * @return Whether or not the sending process should continue or not.
	 *         <code>False</code> means it's been stopped.
	 */
	protected abstract boolean onSettingDateHeader( String headerName, long date );

	private static Set<String> dateHeaders = new HashSet<String>( Arrays.asList(
		new String [] { "last-modified", "expires", "date" }
	) );

	/**
	 * Lowercases the name so the record and the listeners see one key per header, and formats Date
	 * values to an RFC string first. Returns whether the wrapped response should be updated.
	 */
	private boolean setHeader( String header, Object newValue_, boolean add ) {
		header = header.toLowerCase();
		boolean stringValue = newValue_ instanceof String;
		if( !stringValue ) {
			newValue_ = dateUtil.formatRfc1233( (Date)newValue_ );
		}
		String value = (String)newValue_;

		// Only the add variants merge with the value already recorded; the set variants replace
		// it.
		String prevValue =  add ? this.headers.get( header ) : null;
		if( prevValue != null ) {
			// If previous value exists, then add this header
			if( value != null && !"".equals( value ) ) {
				// Added values are joined to the earlier one, e.g. "a" then "b" gives "a; b". A
				// null or empty new value keeps the earlier value unchanged.
				value =  prevValue + "; " + value;
			} else {
				value = prevValue;
			}
		}

		boolean maySet = false;
		// Only a String value for a date header not yet recorded goes through onSettingDateHeader
		// here. Date values from setDateHeader were already offered in the public method. An
		// unparsable date becomes a RuntimeException.
		if( stringValue && !this.headers.containsKey( header ) && dateHeaders.contains( header ) ) {
			// If the new header is a date header, and we're seeing it first time
			try {
				maySet = onSettingDateHeader( header, dateUtil.parseRfc1233( value ).getTime() );
			} catch( ParseException e ) {
				throw new RuntimeException( e );
			}
		}

		// Recorded before onSettingHeader runs, so the stored value is the same whatever the
		// listener returns.
		this.headers.put( header, value );

		// OK, if date header isn't new, then simply continue onSettingHeader() processing
		if( !onSettingHeader( header, value ) ) {
			// A veto from onSettingHeader is overridden when onSettingDateHeader accepted the
			// value above.
			if( !maySet ) {
				return false;
			}
		}

		return true;
	}

	public void sendError( int statusCode, String message ) throws IOException {
		// The listener runs only after the wrapped response sent the error; if that throws, no
		// notification happens.
		super.sendError( statusCode, message );
		onErrorSent( statusCode );
	}

	public void sendError( int statusCode ) throws IOException {
		super.sendError( statusCode );
		onErrorSent( statusCode );
	}

	public void setDateHeader( String name, long date ) {
		// If the listener refuses, neither the record nor the wrapped response changes.
		if( onSettingDateHeader( name.toLowerCase(), date ) ) {
			setHeader( name, new Date( date ), false );
			super.setDateHeader( name, date );
		}
	}

	public void addDateHeader( String name, long date ) {
		if( onSettingDateHeader( name.toLowerCase(), date ) ) {
			setHeader( name, new Date( date ), true );
			super.addDateHeader( name, date );
		}
	}

	public void setHeader( String name, String value ) {
		if( setHeader( name, value, false ) ) {
			super.setHeader( name, value );
		}
	}

	public void addHeader( String name, String value ) {
		if( setHeader( name, value, true ) ) {
			super.addHeader( name, value );
		}
	}

	public void setIntHeader( String name, int value ) {
		if( setHeader( name, String.valueOf( value ), false ) ) {
			super.setIntHeader( name, value );
		}
	}

	public void addIntHeader( String name, int value ) {
		if( setHeader( name, String.valueOf( value ), true ) ) {
			super.addIntHeader( name, value );
		}
	}

	public void setStatus( int newStatus ) {
		if( onSettingStatus( newStatus ) ) {
			super.setStatus( newStatus );
		}
	}

	public void setStatus( int newStatus, String msg ) {
		if( onSettingStatus( newStatus ) ) {
			super.setStatus( newStatus, msg );
		}
	}
}
