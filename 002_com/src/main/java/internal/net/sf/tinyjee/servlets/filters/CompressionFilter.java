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

/**
 * Filter that compresses HTTP responses using GZip compression.
 * <ul>
 * <li>The filter only compresses servlet responses if the servlet requesting client asked for compressed
 * data by setting the <code>accept-encoding</code> header to <code>whateverstring gzip whateverstring</code>.
 * <li>
 * </ul>
 * <p>The following initialization parameters are supported:
 * <dl>
 *   <dt><code>force.compression</code></dt>
 *   <dd>The compression is enabled for all requests. The parameter must be <code>true</code> for forced
 *   compression.</dd>
 *  <dt><code>excluded.extensions</code></dt>
 *  <dd>Request is not compressed when the requested resource ends with any of the strings.</dd> 
 * </dl>
 */
public class CompressionFilter  implements Filter {
	public static final String REVISION = "$Revision: 1.7 $";

	boolean forceCompression = false;
	String[] excludedExtensions = null;
	
	public void init(FilterConfig config) throws ServletException {
		ConfigAdapter adapter = new ConfigAdapter(config);
		if (adapter.hasParam("force.compression")) {
			forceCompression = Boolean.parseBoolean(adapter.getParam("force.compression"));
		}
		
		if (adapter.hasParam("excluded.extensions")) {
			excludedExtensions = adapter.getParam("excluded.extensions").split("[,;\\s]+");
			
			for(int i=0; i<excludedExtensions.length; i++)
				excludedExtensions[i] = excludedExtensions[i].toLowerCase();
		}
	}
	
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {

		ServletResponse responseToUse = servletResponse;
	
		boolean compress = false;
		if (servletRequest instanceof HttpServletRequest && responseToUse instanceof HttpServletResponse) {
			HttpServletRequest request = (HttpServletRequest) servletRequest;
			HttpServletResponse response = (HttpServletResponse) responseToUse;
			compress = forceCompression;
			if (!compress) {
				String ae = request.getHeader("accept-encoding");
				ae = ae != null ? ae : "";
				compress = ae.indexOf("gzip") != -1;
				if (!compress && ae.length() > 0) {
					compress = ae.toLowerCase().indexOf("gzip") != -1;
				}
			}
			
			if (excludedExtensions != null) {
				String requestedResource = request.getRequestURI();

				for(int i=excludedExtensions.length-1; i>=0; i--)
					if (ConfigAdapter.endsWithIgnoreCase(requestedResource, excludedExtensions[i])) {
						compress = false;
						break;
					}
			}
			
			
			if (compress) {
				responseToUse = new GZIPResponseWrapper(response, GZIPResponseWrapper.COMPRESS);
			}
		}
		
		chain.doFilter(servletRequest, responseToUse);
	}

	public void destroy() {
		// noop
	}

}
