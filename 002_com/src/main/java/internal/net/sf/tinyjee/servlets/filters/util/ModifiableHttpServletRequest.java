package internal.net.sf.tinyjee.servlets.filters.util;

import internal.net.sf.tinyjee.servlets.DateUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request class that allows modifications to those parts of the HTTP request which 
 * cannot be modified via {@link javax.servlet.ServletRequestWrapper} (that is 
 * {@link javax.servlet.http.HttpServletRequest}s additional APIs).
 * 
 * <p>
 * Headers and the method set here are kept in this wrapper and take precedence over
 * those of the wrapped request.
 * 
 */
public class ModifiableHttpServletRequest extends HttpServletRequestWrapper {
	
	/**
	 * Captured once at construction; later changes in the wrapped request's method are not seen.
	 */
	private String method;
	/**
	 * Keys are lowercase. Values are String, Long or Integer depending on the setter used, and
	 * each getter converts between them.
	 */
	private Map<String, Object> addedHeaders = new HashMap<String, Object>();
	/**
	 * A removed name wins over both the added headers and the wrapped request in every getter.
	 */
	private Set<String> removedHeaders = new HashSet<String>();
	private DateUtil dateUtil = new DateUtil();
	
	public ModifiableHttpServletRequest( HttpServletRequest httpServletRequest ) {
		super( httpServletRequest );
		this.method = super.getMethod();
	}

	/**
	 * Removes a header from this request
	 * 
	 * @param name
	 */
	public void removeHeader( String name ) {
		name = name.toLowerCase();
		this.removedHeaders.add( name );
	}
	
	/**
	 * Sets a header in this request
	 * 
	 * @param name
	 * @param value may be <code>null</code> in which case the header 
	 * 	is just removed.
	 */
	public void setHeader( String name, String value ) {
		name = name.toLowerCase();
		// Setting a header cancels an earlier removeHeader for the same name.
		this.removedHeaders.remove( name );
		if ( value == null ) {
			this.addedHeaders.remove( name );
		} else {
			this.addedHeaders.put( name, value );
		}
	}

	/**
	 * Sets a date header
	 * 
	 * @param name
	 * @param date is in the number of milliseconds since January 1, 1970 GMT. 
	 * 	If the value is <code>0</code>, the header is just removed.
	 */
	public void setDateHeader( String name, long date ) {
		name = name.toLowerCase();
		this.removedHeaders.remove( name );
		// Zero means "remove", so a date of exactly the epoch cannot be stored.
		if ( date == 0L ) {
			this.addedHeaders.remove( name );
		} else {
			this.addedHeaders.put( name, date );
		}
	}

	/**
	 * Sets an int header. If the value is <code>0</code>, the 
	 * header is just removed.
	 * 
	 * @param name
	 * @param value
	 */
	public void setIntHeader( String name, int value ) {
		name = name.toLowerCase();
		this.removedHeaders.remove( name );
		// As with dates, zero removes the header rather than storing 0.
		if ( value == 0 ) {
			this.addedHeaders.remove( name );
		} else {
			this.addedHeaders.put( name, value );
		}
	}
	
	/**
	 * Sets the HTTP method.
	 * 
	 * @param method
	 */
	public void setMethod( String method ) {
		this.method = method;
	}
	
	public String getMethod() {
		return this.method; 
	}
	
	public long getDateHeader( String name ) {
		name = name.toLowerCase();
		if ( removedHeaders.contains( name ) ) return 0;
		
		Object value =  addedHeaders.get( name );
		if ( value != null ) {
			// A String stored through setHeader is parsed as an RFC date. A non-date string throws
			// a RuntimeException.
			if ( value instanceof String ) {
				// this must be a RFC 1233 date format
				try {
					return dateUtil.parseRfc1233( value.toString() ).getTime();
				}
				catch ( ParseException e ) {
					throw new RuntimeException( e );
				}
			}
			else return ( (Number)value ).longValue();
		}
		return super.getDateHeader( name );
	}

	public int getIntHeader( String name ) {
		name = name.toLowerCase();
		if ( this.removedHeaders.contains( name ) ) return 0;
		Object value = this.addedHeaders.get( name );
		if ( value != null ) {
			if ( value instanceof Integer ) {
				return ( (Integer)value ).intValue();
			}
			// A String stored through setHeader must be numeric, otherwise NumberFormatException.
			return Integer.parseInt( value.toString() );
		}
		else {
			return super.getIntHeader( name );
		}
	}
	
	public String getHeader( String name ) {
		name = name.toLowerCase(); 
		if ( this.removedHeaders.contains( name ) ) return null;
		Object value =  this.addedHeaders.get( name );
		if ( value != null ) {
			// Longs come from setDateHeader and are turned back into the date text.
			if ( value instanceof Long ) {
				return dateUtil.formatRfc1233( new Date( ( (Long) value ).longValue() ) );
			}
			return value.toString();
		}
		else {
			return super.getHeader( name );
		}
	}	
	
	/**
	 * Same as {@link HttpServletRequest#getHeaders(String)} except this method
	 * considers additional and removed headers.
	 * 
	 * @see HttpServletRequest#getHeaders(String)
	 */
	public Enumeration getHeaders( String name ) {
		name = name.toLowerCase();
		// A removed header yields an empty enumeration.
		if ( this.removedHeaders.contains( name ) ) return new java.util.Vector().elements();  
		if ( this.addedHeaders.containsKey( name ) ) {
			// An added header yields exactly one value, hiding any values of the wrapped request.
			java.util.Vector v = new java.util.Vector();
			v.add( getHeader(name) );
			return v.elements();
		} else {
			return super.getHeaders( name );
		}
	}

	/**
	 * Returns a union of existing (considering removed and added headers)
	 * header names.
	 * 
	 * @see HttpServletRequest#getHeaderNames()
	 */
	public Enumeration getHeaderNames() {
		Vector names = new Vector( 20 );
		
		// Copies existing headers first
		Enumeration e = super.getHeaderNames();
		while ( e.hasMoreElements() ) {
			String name = (String)e.nextElement();
			String key = name.toLowerCase();
			if ( !this.removedHeaders.contains( key ) && !this.addedHeaders.containsKey( key ) ) {
				names.add( name );
			}
		}
		// Wrapped names come first, then the added keys; removed names are filtered out of
		// both.
		names.addAll( this.addedHeaders.keySet() );
		names.removeAll( this.removedHeaders );
		return names.elements();
	}
	
	
}
