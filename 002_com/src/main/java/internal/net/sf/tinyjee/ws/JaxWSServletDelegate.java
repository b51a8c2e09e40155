package internal.net.sf.tinyjee.ws;

import com.sun.xml.ws.transport.http.servlet.ServletAdapter;
import com.sun.xml.ws.transport.http.servlet.WSServletDelegate;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** An enhanced delegate. */
public class JaxWSServletDelegate extends WSServletDelegate {
	/**
	 * Request attribute carrying the adapter that JaxWSServlet chose for this request.
	 */
	public static final String KEY_SERVLET_ADAPTER = "internal.net.sf.tinyjee.ws.JaxWSServletDelegate:ServletAdapter";
	
	public static void putTarget(ServletAdapter adapter, HttpServletRequest request) {
		request.setAttribute(KEY_SERVLET_ADAPTER, adapter);
	}

	ServletContext context;

	public JaxWSServletDelegate(List<ServletAdapter> adapters, ServletContext context) {
		super(adapters, context);
		this.context = context;
	}

	@Override
	protected ServletAdapter getTarget(HttpServletRequest request) {
		ServletAdapter a = (ServletAdapter)request.getAttribute(KEY_SERVLET_ADAPTER);
		// Falls back to the inherited lookup when no adapter was put on the request.
		return (a != null) ? a : super.getTarget(request);
	}

	/**
	 * Process an HTTP GET request.
	 * @param request http request.
	 * @param response http response.
	 * @throws ServletException if there is a server exception.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		// The inherited methods need a context argument; the stored one is passed. The other do*
		// methods below do the same.
		this.doGet(request, response, this.context);
	}

	/**
	 * Process an HTTP POST request.
	 * @param request http request.
	 * @param response http response.
	 * @throws ServletException if there is a server exception.
	 */		
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		this.doPost(request, response, this.context);
	}

	/**
	 * Process an HTTP PUT request.
	 * @param request http request.
	 * @param response http response.
	 * @throws ServletException if there is a server exception.
	 */
	public void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		this.doPut(request, response, this.context);
	}

	/**
	 * Process an HTTP DELETE request.
	 * @param request http request.
	 * @param response http response.
	 * @throws ServletException if there is a server exception.
	 */
	public void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		this.doDelete(request, response, this.context);
	}
}
