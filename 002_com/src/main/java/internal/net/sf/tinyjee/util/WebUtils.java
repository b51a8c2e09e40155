package internal.net.sf.tinyjee.util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Gives access to the HTTP request that the current thread is serving. The request is the one
 * bound to the thread by Spring's RequestContextListener (or RequestContextFilter), which the
 * web application registers; calls made outside of a request see none.
 * </p>
 */
public final class WebUtils
{
	private WebUtils()
	{
	}

	/**
	 * @return The request served by the current thread, or <code>null</code> if there is none
	 */
	public static HttpServletRequest getServletRequest()
	{
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
	}

	/**
	 * @return <code>true</code> if the current thread serves a request, <code>false</code> for a
	 * 		call from inside the application
	 */
	public static boolean isRemoteRequest()
	{
		return getServletRequest() != null;
	}

	/**
	 * @return <code>true</code> if the current request came over a secure channel, or if there is no
	 * 		request (nothing is transmitted then)
	 */
	public static boolean isConfidentialRequest()
	{
		HttpServletRequest request = getServletRequest();
		return request == null || request.isSecure();
	}

	/**
	 * @return The preferred locale of the current request, or <code>null</code> if there is no
	 * 		request
	 */
	public static Locale getRequestLocale()
	{
		HttpServletRequest request = getServletRequest();
		return request == null ? null : request.getLocale();
	}
}
