/*
 * Removes gzip encoding on either side of a request, as set by the init parameters
 * uncompress.request (default true) and uncompress.response (default false). A request whose
 * Content-Encoding contains gzip is wrapped in GZIPRequestWrapper. When response handling is on
 * and the client's Accept-Encoding lacks gzip, the response is wrapped in UNCOMPRESS mode, which
 * inflates the body only if later code declares a gzip Content-Encoding. Requests that are not
 * HTTP pass through unchanged.
 */
package internal.net.sf.tinyjee.servlets.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UnCompressionFilter implements Filter {

	public static final String REVISION = "$Revision: 1.7 $";
		
	boolean unCompressRequest = true;	
	boolean unCompressResponse = false;
	
	public void init(FilterConfig config) throws ServletException {				
		ConfigAdapter adapter = new ConfigAdapter(config);
		if (adapter.hasParam("uncompress.request")) {
			unCompressRequest = Boolean.parseBoolean(adapter.getParam("uncompress.request"));
		}
		if (adapter.hasParam("uncompress.response")) {
			unCompressResponse = Boolean.parseBoolean(adapter.getParam("uncompress.response"));
		}
	}
	
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {

		ServletResponse responseToUse = servletResponse;
		ServletRequest requestToUse = servletRequest;
		boolean unCompress;
		
		if (requestToUse instanceof HttpServletRequest 
				&& responseToUse instanceof HttpServletResponse) {
			HttpServletRequest request = (HttpServletRequest) requestToUse;
			HttpServletResponse response = (HttpServletResponse) responseToUse;
			
			if( unCompressRequest ) {
				unCompress = true;
				String ce = request.getHeader("content-encoding");
				ce = ce!=null?ce:"";
				// An absent header counts as empty, so such a request is not wrapped. Lower-casing
				// is tried only when the exact search fails, so "GZIP" matches too.
				unCompress = ce.indexOf("gzip") != -1;
				if( !unCompress && ce.length() > 0 ) {
					unCompress = ce.toLowerCase().indexOf("gzip") != -1;
				}		
				if( unCompress ) {
					requestToUse = new GZIPRequestWrapper(request);
				}
			}
			
			if( unCompressResponse ) {
				unCompress = true;
				String ae = request.getHeader("accept-encoding");
				// A missing Accept-Encoding header is treated as not accepting gzip, so the
				// response is wrapped for inflation.
				if( ae == null ) {
					unCompress = true;
				} else {
					unCompress = ae.indexOf("gzip") == -1;
					if( unCompress && ae.length() > 0 ) {
						unCompress = ae.toLowerCase().indexOf("gzip") == -1;
					}		
				}
				
				if( unCompress ) {
					responseToUse = new GZIPResponseWrapper(response, GZIPResponseWrapper.UNCOMPRESS);
				}
			}
		}		
						
		// The response wrapper acts only on headers and bytes that later code sets and writes
		// after this call.
		chain.doFilter(requestToUse, responseToUse);
	}
	
	public void destroy() {		
		// noop
	}

}
