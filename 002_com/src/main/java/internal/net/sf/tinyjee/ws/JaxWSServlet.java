/*
 * Hosts one service object, built before the servlet starts, as a JAX-WS endpoint. The constructor
 * stores the instance and its class. init then injects resources into the instance and builds a
 * single WSEndpoint whose invoker always calls that same instance. It also creates a delegate that
 * can fall back to adapters left in the context by an earlier JAX-WS delegate. Each HTTP request
 * first gets a ServletAdapter for its context-relative path, created and cached per path on first
 * use, and stores it on the request so the delegate routes to it. The nested Resolver builds such
 * servlets for classes the JAX-WS runtime accepts as implementors.
 */
package internal.net.sf.tinyjee.ws;

import com.sun.xml.ws.api.BindingID;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.binding.BindingImpl;
import com.sun.xml.ws.server.EndpointFactory;
import com.sun.xml.ws.server.SingletonResolver;
import com.sun.xml.ws.transport.http.servlet.ServletAdapter;
import com.sun.xml.ws.transport.http.servlet.ServletAdapterList;
import com.sun.xml.ws.transport.http.servlet.WSServletDelegate;

import internal.net.sf.tinyjee.InstanceResolver;
import internal.net.sf.tinyjee.servlet30.Utils;
import internal.net.sf.tinyjee.servlets.filters.GZIPRequestWrapper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A {@link Servlet} which hosts a service by exposing it using the JAX-WS protocol.
 * <p />
 * The servlet is bound directly to a service instance and its class, which have to be
 * given prior to servlet initialization.
 */
@WebServlet(loadOnStartup=1000)
public class JaxWSServlet extends HttpServlet {
	private static final long serialVersionUID = 6836088980978626775L;
	
	/**
	 * Created once in init and shared by every adapter that doSelectAdapter creates; disposed in
	 * destroy.
	 */
	protected WSEndpoint<?> endpoint;
	/**
	 * Read without locking in selectAdapter and never changed in place; doSelectAdapter only
	 * replaces it with a fully built new map. It starts empty rather than null, so the first
	 * lookup simply misses.
	 */
	protected Map<String, ServletAdapter> addressMap = Collections.<String, ServletAdapter>emptyMap();
	/**
	 * Left null until the first cache miss; it holds every adapter created so far and is the
	 * source the address map is rebuilt from.
	 */
	protected ServletAdapterList adapters;
	protected JaxWSServletDelegate delegate;
	protected Class<?> implementationClass;
	protected Object implementationInstance;
	
	/**
	 * Initializes an instance prior to servlet container initialization ONLY.
	 * 
	 * @param implementationInstance The service instance
	 * @param implementationClass The web service class which is being hosted here
	 */
	public JaxWSServlet(Object implementationInstance, Class<?> implementationClass) {
		this.implementationInstance = implementationInstance;
		this.implementationClass = implementationClass;
	}
	
	/**
	 * Initialize
	 */
	@Override
	public void init() throws ServletException {
		super.init();

		// The context is used four ways: resource injection into the instance, the endpoint's
		// container, the lookup of an existing delegate and the lookup of this servlet's
		// registration.
		ServletContext context = this.getServletContext();

		/* resolve resources */
		InstanceResolver.DEFAULT.injectResourceFields(context, this.implementationInstance, false);

		/* create endpoint */
		this.endpoint = WSEndpoint.create(this.implementationClass, true,
				new SingletonResolver(this.implementationInstance).createInvoker(), null, null,
				new ServletContainer(context), BindingImpl.create(BindingID.parse(this.implementationClass)), null, null,
				null, true);

		/* create servlet delegate */
		WSServletDelegate existingDelegate = (WSServletDelegate) context.getAttribute("com.sun.xml.ws.server.http.servletDelegate");
		// Passing on the adapters of an existing delegate lets getTarget fall back to them for a
		// request that carries no selected adapter; without one, the fallback list is empty.
		if (existingDelegate != null) {
			this.delegate = new JaxWSServletDelegate(existingDelegate.adapters, context);
		} else {
			this.delegate = new JaxWSServletDelegate(Collections.<ServletAdapter>emptyList(), context);
		}

		/* configure servlet (if in ServletContainer) */
		ServletRegistration registration = context.getServletRegistration(this.getServletName());
		// Null when the context has no servlet registered under this name; configuration is then
		// skipped.
		if (registration != null) {
			Utils.configure(registration, this.implementationClass);
		}
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// Must come before delegation, because the delegate's getTarget reads the adapter from the
		// request attribute set here.
		this.selectAdapter(req);
        this.delegate.doGet(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		this.selectAdapter(req);
		// Adapter selection uses only the URI and sets an attribute, so it runs on the unwrapped
		// request; only the body handed to the delegate is decompressed.
		if (GZIPRequestWrapper.canDecompress(req)) {
			req = new GZIPRequestWrapper(req);
		}
        this.delegate.doPost(req, resp);
	}

	protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		this.selectAdapter(req);
        this.delegate.doPut(req, resp);
	}

	protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		this.selectAdapter(req);
        this.delegate.doDelete(req, resp);
	}

	@Override
	public void destroy() {
		// super.destroy sits in finally, so it runs even when disposing the endpoint throws.
		try {
        	this.endpoint.dispose();
        	this.adapters = null;
        	this.addressMap = null;
        } finally {
        	super.destroy();
        }
	}

	protected void selectAdapter(HttpServletRequest request) {
        // For example, URI "/app/ws/Echo" with context path "/app" gives "/ws/Echo". This path is
        // both the cache key and the address the new adapter is created for.
        String path = request.getRequestURI().substring( request.getContextPath().length() );
        ServletAdapter adapter = this.addressMap.get(path);
        // Fast path without a lock; a miss falls through to the synchronized method, which checks
        // again.
        if (adapter == null) {
        	adapter = this.doSelectAdapter(path);
        }
        JaxWSServletDelegate.putTarget(adapter, request);
    }

    protected synchronized ServletAdapter doSelectAdapter(String path) {
    	// Checked again under the lock, so concurrent misses for the same path create only one
    	// adapter.
    	ServletAdapter adapter = this.addressMap.get(path);

    	/* cache miss
    	 * lets go the synchronized way
    	 */
    	if (adapter == null) {

    		/* lets check if we got adapters yet */
    		if (this.adapters == null) {
    			this.adapters = new ServletAdapterList();
    		}

    		/* register adapter */
    		adapter = this.adapters.createAdapter(this.getServletName(), path, this.endpoint);

    		/* update address map */
    		Map<String, ServletAdapter> addressMap = new HashMap<String, ServletAdapter>();
    		// A fresh map is filled from every adapter, keyed by its valid path, and then
    		// published with a single assignment.
    		for (ServletAdapter a : this.adapters) {
    			addressMap.put(a.getValidPath(), a);
    		}
    		this.addressMap = addressMap;
    	}

    	return adapter;
	}
	
	/**
	 * A resolver instance which resolve {@link JaxWSServlet} instances.
	 */
	public static class Resolver implements InstanceResolver {
		/**
		 * A resolver instance which resolve {@link JaxWSServlet} instances.
		 */
		public Resolver() {
		}

		/**
		 * Returns null when there is no context or no class in the hierarchy is a JAX-WS
		 * implementor. Otherwise the service instance is resolved for the requested class, and the
		 * implementor class found is used as the endpoint class.
		 */
		@Override public <T> T resolveInstance(ServletContext context, String instanceName, Class<T> rootClass, Class<?> instanceClass) throws ServletException {
			Class<?> implementationClass = this.findRelevantClass(rootClass, instanceClass);
			if ((context != null) && (implementationClass != null)) {
				Object implementationInstance = this.resolveServiceImplementation(context, instanceName, instanceClass);
				return (T) new JaxWSServlet(implementationInstance, implementationClass);
			} else {
				return null;
			}
		}
		
		@Override public int getPriority() {
			return 800;
		}
		
		Class<?> findRelevantClass(Class<?> rootClass, Class<?> instanceClass) {
			// Applies only when the requested root type is a Servlet. It walks from instanceClass
			// up through its superclasses and returns the first class that passes verification.
			// For example, for an unverifiable subclass S of an accepted class A, A is returned;
			// reaching the top returns null.
			if (Servlet.class.isAssignableFrom(rootClass)) {
				Class<?> relevantClass = null;
				while ((relevantClass == null) && (instanceClass != null)) {
					relevantClass = this.doFindRelevantClass(instanceClass);
					instanceClass = instanceClass.getSuperclass();
				}
				return relevantClass;
			} else {
				return null;
			}
		}
		
		Class<?> doFindRelevantClass(Class<?> instanceClass) {
			try {
				// Rejection is signalled by IllegalArgumentException, which is turned into null so
				// the walk continues.
				EndpointFactory.verifyImplementorClass(instanceClass);
				return instanceClass;
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		
		<T> T resolveServiceImplementation(ServletContext context, String periodicInstanceName, Class<T> instanceClass) throws ServletException {
			// The same class is given as both root and instance class; a null result becomes a
			// ServletException naming the instance name and class.
			T serviceImplementation = InstanceResolver.DEFAULT.resolveInstance(context, periodicInstanceName, instanceClass, instanceClass);
			if (serviceImplementation == null) {
				throw new ServletException("Failed to find implementation instance of JAX-WS service '"+ periodicInstanceName +":"+ instanceClass +"'");
			}
			return serviceImplementation;
		}
	}
}
