/*
 * Forwards each HTTP request to the fixed URL given by the "target" init parameter, which init
 * reads, adding the request's path info and query string. service copies the method, every request
 * header and, for POST, PUT or a positive content length, the body onto an HttpURLConnection.
 * Status 400 and above is returned through sendError with the remote message. Otherwise it relays
 * the status, the headers, the content length and type, and, for 2xx responses only, the body.
 */
package internal.net.sf.tinyjee.servlets;

import internal.net.sf.tinyjee.util.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP proxy servlet.
 */
public class ProxyServlet extends HttpServlet {
	public static final String REVISION = "$Revision: 1.2 $";

	URL target;
	
	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		StringBuilder url = new StringBuilder(255);
		if (request.getPathInfo() != null) {
			url.append(request.getPathInfo());
		}
		if (request.getQueryString() != null) {
			url.append('?').append( request.getQueryString());
		}
		
		URL target = new URL(this.target + "/" + url);
		HttpURLConnection huc = (HttpURLConnection) target.openConnection();
		
		String method =  request.getMethod();
		huc.setRequestMethod(method);
		huc.setDoOutput( "post".equalsIgnoreCase(method) || "put".equalsIgnoreCase(method) || request.getContentLength() > 0 );
		// Streams the request body in chunks the size of the response buffer instead of buffering
		// it whole. This must be set before the connection is opened by getOutputStream or
		// getResponseCode.
		huc.setChunkedStreamingMode(response.getBufferSize());
		huc.setInstanceFollowRedirects(true);
		
		for (Enumeration e = request.getHeaderNames(); e.hasMoreElements(); ) {
			String header =  (String) e.nextElement();
			huc.setRequestProperty(header, request.getHeader(header));
		}
		
		if (huc.getDoOutput()) {
			FileUtils.copy(request.getInputStream(), huc.getOutputStream(), true);
		}
		int code = huc.getResponseCode();
		
		if (code >= 400) {
			response.sendError(code, huc.getResponseMessage());
			huc.disconnect();
			return;
		}
		
		response.setStatus(code);		
		String key;
		// Index 0 holds the status line, whose key is null, so it is not copied. Keys starting
		// with HTTP are skipped as well, and the loop stops at the first index that has no value.
		for (int i = 0; huc.getHeaderField(i) != null; i++ ) {
			key = huc.getHeaderFieldKey(i);
			if (key != null && !key.startsWith("HTTP")) {
				response.setHeader(key, huc.getHeaderField(i));
			}
		}
		
		response.setContentLength(huc.getContentLength());
		response.setContentType(huc.getContentType());
		
		if (code >= 200 && code < 300) {
			FileUtils.copy(huc.getInputStream(), response.getOutputStream(), true);
		}
	}
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		ConfigAdapter adapter = new ConfigAdapter(config);
		try {
			this.target = new URL(adapter.getParam("target"));
		} catch (MalformedURLException e) {
			throw new ServletException("Failed to initialize the ProxyServlet", e);
		}		
	}
	
}
