package internal.net.sf.tinyjee.ws.client;

import internal.net.sf.tinyjee.util.Assert;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides simplified acquisition of web service client proxies.
 * 
 * <p>Example</p>
 * <pre><code>
 * ClientServiceContext clients = new ClientServiceContext();
 * clients.addDefinition(MyWebServiceImpl.class, URI.create("http://localhost:8080/myapp/MyWebServiceServlet?wsdl"));
 * 
 * // calls "http://localhost:8080/myapp/MyWebServiceServlet"
 * 
 * MyWebService myWebService = clients.getPort(MyWebService.class, "localhost");
 * </code></pre>
 * 
 * <p>For applications which call web services hosted on a local servlet container, the local port
 * can be given by the system property <code>tinyjee.connection.&lt;protocol&gt;.port</code>, e.g.:</p>
 * <pre><code>java -Dtinyjee.connection.http.port=8080</code></pre>
 * 
 * <p>This port is used when {@link #getPort(Class, String)} is called with a <code>null</code> host.</p>
 * 
 * <p>Compression configuration</p>
 * <pre><code>
 * clients.setCompressRequests(true);
 * clients.setCompressResponses(true);
 * </code></pre>
 * 
 * @see #addDefinition(Class, URI)
 * @see #getPort(Class, String)
 */
public class ClientServiceContext implements HandlerResolver {
	/** Logging facility */
	private static final Logger log = LoggerFactory.getLogger(ClientServiceContext.class);

	/**
	 * Creates a key for a given service endpoint.
	 * @param endpointInterface The service's endpoint interface
	 * @param host The host name or <code>null</code>
	 * @param port The port number or <code>0</code>
	 * @param secure <code>true</code> if secure connections are used
	 * @return A key
	 */
	public static String toServiceKey(Class<?> endpointInterface, String host, int port, boolean secure) {
	    // Colon-separated, e.g. class "a.B", host "h", port 80, secure true gives
	    // "a.B:h:80:true". A null interface gives a "*" prefix, the key for credentials that apply to
	    // all ports. A null host becomes "null".
	    return (endpointInterface == null ? "*" : endpointInterface.getName()) + ":" + host + ":" + port + ":" + secure;
	}

	
	/** The session handler */
	private SessionHandler sessionHandler;
	/** The cached handler chain */
	private List<Handler> handlers;
	/** Custom handlers */
	private List<Handler> customHandlers;
	
	/**
	 * A single handler instance is shared by every handler chain, so the compression setters
	 * affect all ports.
	 */
	private final CompressionHandler compressionHandler = new CompressionHandler();
	private final Map<String, String[]> authenticationCredentials = new HashMap<String, String[]>();
	/**
	 * Marks ports whose credentials were applied. Weak keys let entries drop once a port is no
	 * longer referenced.
	 */
	private final Map<Object, Boolean> configuredPorts = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());
	private final Map<Class<?>, ServiceDefinition> serviceDefinitions = new HashMap<Class<?>, ServiceDefinition>();


	public ClientServiceContext() {
		// Sessions are preserved by default.
		this.setPreserveSessions(true);
	}

	/**
	 * Adds a service definition.
	 * 
	 * @param endpointInterface The service endpoint interface
	 * @param targetNamespace The service target namespace
	 * @param serviceName The local service name
	 * @param wsdlLocation The default WSDL location
	 */
	public void addDefinition(Class<?> endpointInterface, String targetNamespace, String serviceName, URI wsdlLocation) {
		try {
	        this.serviceDefinitions.put(endpointInterface, new ServiceDefinition(targetNamespace, serviceName, wsdlLocation));
        } catch (MalformedURLException e) {
	        throw new RuntimeException(e);
        }
	}

	/**
	 * Adds a service definition.
	 * 
	 * @param endpointInterface The service endpoint interface
	 * @param serviceName The local service name
	 * @param wsdlLocation The default WSDL location
	 */
	public void addDefinition(Class<?> endpointInterface, String serviceName, URI wsdlLocation) {
		this.addDefinition(endpointInterface, extractNamespace(endpointInterface), serviceName, wsdlLocation);
	}

	/**
	 * Adds a service definition.
	 * 
	 * @param serviceImplementation The service implementation class (a class annotated with {@link WebService})
	 * @param wsdlLocation The default WSDL location
	 * @return The discovered service endpoint interface
	 */
	public <T> Class<T> addDefinition(Class<? extends T> serviceImplementation, URI wsdlLocation) {
		WebService service = serviceImplementation.getAnnotation(WebService.class);
		Assert.assertNotNull("@WebService", service);
		// serviceName and endpointInterface must be set in the annotation; the interface is loaded
		// by name.
		Assert.assertNotEmpty("WebService#serviceName()", service.serviceName());
		Assert.assertNotEmpty("WebService#endpointInterface()", service.endpointInterface());

		try {
			Class<T> endpointInterface = (Class<T>)Class.forName(service.endpointInterface());
			// The namespace is taken from the implementation class annotation, not from the
			// interface.
			this.addDefinition(endpointInterface, extractNamespace(serviceImplementation), service.serviceName(), wsdlLocation);
			return endpointInterface;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
    }

	/**
	 * Adds a service definition.
	 * 
	 * <p>If the service doesn't define a WSDL location in the annotation {@link WebService}, a location on
	 * <code>localhost</code> is derived from the single path of its {@link WebServlet} annotation.</p>
	 * 
	 * @param serviceImplementation The service implementation class (a class annotated with {@link WebService})
	 * @return The discovered service endpoint interface
	 */
	public <T> Class<T> addDefinition(Class<? extends T> serviceImplementation) {
		WebService service = serviceImplementation.getAnnotation(WebService.class);
		Assert.assertNotNull("@WebService", service);

		String wsdlLocation = service.wsdlLocation();
		if (wsdlLocation.isEmpty()) {
			WebServlet servlet = serviceImplementation.getAnnotation(WebServlet.class);
			if (servlet != null) {
				// value wins over urlPatterns; exactly one entry is needed, and a path with a
				// wildcard cannot be used.
				String path = (servlet.value().length == 1) ? servlet.value()[0] : ((servlet.urlPatterns().length == 1) ? servlet.urlPatterns()[0] : null);
				if (path != null && !path.contains("*")) {
					wsdlLocation = "http://localhost";
					if (!path.startsWith("/")) {
						path = "/"+ path;
					}
					
					Integer localPort = this.getLocalPortNumber("http");
					if (localPort != null) {
						wsdlLocation += ":"+ localPort + path +"?wsdl";
					} else {
						wsdlLocation += path +"?wsdl";
					}
					
					log.info("TJEE-00400:Assuming the WSDL location for web service '{}' is '{}', as no location was specified inside the annotation @WebService(...).", service.serviceName(), wsdlLocation);
				}
			}
		}
		// Fails here if no location was given and none could be derived.
		Assert.assertNotEmpty("WebService#wsdlLocation()", wsdlLocation);
		
		return this.addDefinition(serviceImplementation, URI.create(wsdlLocation));
	}

	public Collection<Class<?>> getDefinedPorts() {
		return Collections.unmodifiableCollection( this.serviceDefinitions.keySet() );
	}

	/**
	 * Acquires a web service port.
	 * 
	 * @param endpointInterface The web service's endpoint interface
	 * @param host The host name of the web service or <code>null</code> to address the local service container(s)
	 * @return The service
	 */
	public <T> T getPort(Class<T> endpointInterface, String host) {
		return this.getPort(endpointInterface, host, 0, false);
	}

	/**
	 * Acquires a web service port.
	 * 
	 * @param endpointInterface The web service's endpoint interface
	 * @param host The host name of the web service or <code>null</code> to address the local service container(s)
	 * @param port The port number
	 * @param secure <code>true</code> for <code>https://..</code> connections
	 * @param features The features of the port.
	 * @return The service
	 */
	public <T> T getPort(Class<T> endpointInterface, String host, int port, boolean secure, WebServiceFeature ... features) {
		Assert.assertNotNull("endpointInterface", endpointInterface);

		ServiceDefinition definition = this.serviceDefinitions.get(endpointInterface);
		if (definition == null) {
			// Definitions are keyed by the endpoint interface, not the implementation class.
			throw new IllegalArgumentException("The service '"+ endpointInterface +"' is undefined inside '"+ this +"', call addDefinition(...) first.");
		}

		/* acquire service instance */
		if (host == null) {
			host = "localhost";

			/* find local container port number (if not specified by the caller) */
			if (port == 0) {
				Integer localPort = this.getLocalPortNumber(definition.wsdlProtocol);
				if (localPort != null) {
					port = localPort;
				}
			}
		}
		GenericService service = definition.getService(host, port, secure);
		// Handlers are installed once per cached service, then the flag is cleared.
		if (service.isNew) {
			/* register handlers */
			this.configureService(service);
			service.isNew = false;
		}

		/* acquire port instance */
		T portBinding = service.getPort(endpointInterface, features);
		// Credentials are applied only on the first return of a given port object.
		if (!Boolean.TRUE.equals( this.configuredPorts.get(portBinding) )) {
			/* configure port (add authentication credentials) */
			this.configurePort(endpointInterface, host, port, secure, portBinding);
			this.configuredPorts.put(portBinding, Boolean.TRUE);
		}

		/* OK */
		return portBinding;
	}
	
	/**
	 * Finds the local endpoint port number.
	 * @return The port number or <code>null</code>
	 */
	private Integer getLocalPortNumber(String protocol) {
		// Null when the property is unset or not an integer.
		return Integer.getInteger("tinyjee.connection." + protocol + ".port");
	}

	/**
	 * Configures a service instance.
	 * @param service A newly created service instance
	 */
	private void configureService(Service service) {
		HandlerResolver existingHandler = service.getHandlerResolver();
		if (existingHandler == null) {
			service.setHandlerResolver(this);
		} else if ((existingHandler != this) && (!(existingHandler instanceof CompositeHandlerResolver))) {
			service.setHandlerResolver( new CompositeHandlerResolver(this, existingHandler) );
		}
	}

	/**
	 * Configures a port, applying the HTTP authentication credentials.
	 * @param portBinding A newly created port
	 */
	private void configurePort(Class<?> endpointInterface, String host, int port, boolean secure, Object portBinding) {
		if (portBinding instanceof BindingProvider) {
			BindingProvider bindingProvider = (BindingProvider)portBinding;
			Map<String, Object> requestContext = bindingProvider.getRequestContext();

			/* HTTP authentication */
			String[] credentials = this.authenticationCredentials.get( toServiceKey(endpointInterface, host, port, secure) );
			// Credentials for this interface win over host-wide credentials stored under the "*"
			// key.
			if (credentials == null) {
				credentials = this.authenticationCredentials.get( toServiceKey(null, host, port, secure) );
			}
			if (credentials != null) {
				requestContext.put(BindingProvider.USERNAME_PROPERTY, credentials[0]);
				requestContext.put(BindingProvider.PASSWORD_PROPERTY, credentials[1]);
			}
		}
	}
	
	/**
	 * Adds a custom handler.
	 * 
	 * @param handler The handler
	 */
	public void addHandler(Handler handler) {
		// Copy-on-write: the new handler goes before the existing custom handlers, and the list is
		// never changed in place.
		List<Handler> h = new ArrayList<Handler>(Arrays.asList(handler));
		if (this.customHandlers != null) {
			h.addAll(this.customHandlers);
		}
		this.customHandlers = h;
		
		/* reset chain cache */
		this.handlers = null;
	}
	
	/**
	 * Removes a custom handler.
	 * 
	 * @param handler The handler
	 */
	public void removeHandler(Handler handler) {
		if (this.customHandlers != null) {
			if (this.customHandlers.contains(handler)) {
				List<Handler> h = new ArrayList<Handler>(this.customHandlers);
				h.remove(handler);
				this.customHandlers = h;
				
				/* reset chain cache */
				this.handlers = null;
			}
		}
	}

	/**
	 * Should server-side sessions be preserved?
	 * @return <code>true</code> if enabled
	 * @see #setPreserveSessions(boolean)
	 */
	public boolean isPreserveSessions() {
		return (this.sessionHandler != null);
	}

	/**
	 * Should server-side sessions be preserved?
	 * @param preserveSessions <code>true</code> if enabled
	 */
	public void setPreserveSessions(boolean preserveSessions) {
		if (preserveSessions) {
			if (this.sessionHandler == null) {
				this.setSessionHandler( new SessionHandler() );
			}
		} else {
			this.setSessionHandler(null);
		}
	}

	/**
	 * Returns the session handler instance.
	 * @return The session handler or <code>null</code>
	 */
	public SessionHandler getSessionHandler() {
		return this.sessionHandler;
	}

	/**
	 * Sets a non default session handler. Set to null to disable session handling.
	 *
	 * @param sessionHandler The session handler
	 */
	public void setSessionHandler(SessionHandler sessionHandler) {
		// The chain cache is reset only when the handler really changes.
		boolean isChange = (this.sessionHandler != sessionHandler);
		this.sessionHandler = sessionHandler;
		if (isChange) {
			this.handlers = null; /* reset chain cache */
		}
	}

	/**
	 * @return <code>true</code> if compression is enabled for requests
	 * @see #setCompressRequests(boolean)
	 */
	public boolean isCompressRequests() {
		return this.compressionHandler.isCompressRequests();
	}

	/**
	 * @param compressRequests <code>true</code> if compression is enabled for requests
	 */
	public void setCompressRequests(boolean compressRequests) {
		this.compressionHandler.setCompressRequests(compressRequests);
	}

	/**
	 * @return <code>true</code> if compression is enabled for responses
	 * @see #setCompressResponses(boolean)
	 */
	public boolean isCompressResponses() {
		return this.compressionHandler.isCompressResponses();
	}

	/**
	 * @param compressResponses <code>true</code> if compression is enabled for responses
	 */
	public void setCompressResponses(boolean compressResponses) {
		this.compressionHandler.setCompressResponses(compressResponses);
	}

	/**
	 * Sets HTTP authentication credentials.
	 * 
	 * @param host The host name
	 * @param port The port number
	 * @param secure <code>true</code> for <code>https://..</code> connections
	 * @param username The HTTP basic auth user
	 * @param password The HTTP basic auth password
	 */
	public void setAuthenticationCredentials(String host, int port, boolean secure, String username, String password) {
		this.setAuthenticationCredentials(null, host, port, secure, username, password);
	}

	/**
	 * Sets HTTP authentication credentials.
	 * 
	 * @param endpointInterface The web service's endpoint interface (<code>null</code> for all ports)
	 * @param host The host name
	 * @param port The port number
	 * @param secure <code>true</code> for <code>https://..</code> connections
	 * @param username The HTTP basic auth user
	 * @param password The HTTP basic auth password
	 */
	public void setAuthenticationCredentials(Class<?> endpointInterface, String host, int port, boolean secure, String username, String password) {
		String key = toServiceKey(endpointInterface, host, port, secure);
	    this.authenticationCredentials.put(key, new String[]{ username, password });
    }

	/**
	 * Removes HTTP authentication credentials.
	 * 
	 * @param host The host name
	 * @param port The port number
	 * @param secure <code>true</code> for <code>https://..</code> connections
	 */
	public void removeAuthenticationCredentials(String host, int port, boolean secure) {
		this.removeAuthenticationCredentials(null, host, port, secure);
	}

	/**
	 * Removes HTTP authentication credentials.
	 * 
	 * @param endpointInterface The web service's endpoint interface (<code>null</code> for all ports)
	 * @param host The host name
	 * @param port The port number
	 * @param secure <code>true</code> for <code>https://..</code> connections
	 */
	public void removeAuthenticationCredentials(Class<?> endpointInterface, String host, int port, boolean secure) {
		String key = toServiceKey(endpointInterface, host, port, secure);
	    this.authenticationCredentials.remove(key);
	}

	/**
	 * The chain order is compression, then session, then custom handlers. The built list is cached
	 * and shared by all ports until a handler change resets it.
	 */
	@Override
    public List<Handler> getHandlerChain(PortInfo portInfo) {
    	List<Handler> h = this.handlers;
    	if (h == null) {
    		h = new ArrayList<Handler>();
    		
    		/* add built in handlers */
			h.add(this.compressionHandler);
			if (this.sessionHandler != null) {
    			h.add(this.sessionHandler);
    		}
			
			/* add custom handlers */
			if (this.customHandlers != null) {
				h.addAll(this.customHandlers);
			}
			
			/* remember for later */
			this.handlers = h;
    	}
    	return h;
    }

	private static String extractNamespace(Class<?> service) {
		WebService ws = service.getAnnotation(WebService.class);
		Assert.assertNotNull("@WebService", ws);

		if (ws.targetNamespace().isEmpty()) {
			List<String> nameList = Arrays.asList( Pattern.compile(".", Pattern.LITERAL).split(service.getPackage().getName()) );
			StringBuilder namespace = new StringBuilder(service.getPackage().getName().length());
			namespace.append("http://ws");
			/* package segments in reverse order, leaving out the last one */
			ListIterator<String> i = nameList.listIterator(nameList.size() -1);
			while (i.hasPrevious()) {
				if (namespace.length() > 0) {
					namespace.append('.');
				}
				namespace.append(i.previous());
			}
			String targetNamespace = namespace.append('/').toString();

			log.info("TJEE-00405:Assuming the target namespace for web service '{}' is '{}', as no target namespace was specified inside the annotation @WebService(...).", ws.serviceName(), targetNamespace);

			return targetNamespace;
		} else {
			return ws.targetNamespace();
		}
	}

	/**
	 * A service definition.
	 */
	private static class ServiceDefinition {
    	private String targetNamespace;
		private String serviceName;
		private String wsdlProtocol;
		private String wsdlFile;
		private int wsdlPortNumber;
		
		private Map<String, GenericService> services = new ConcurrentHashMap<String, GenericService>();

		private ServiceDefinition(String targetNamespace, String serviceName, URI wsdlLocation) throws MalformedURLException {
	    	this.targetNamespace = targetNamespace;
            this.serviceName = serviceName;
            
            /* create default wsdl location */
            URL location = wsdlLocation.toURL();
            this.wsdlProtocol = location.getProtocol();
            // getPort returns -1 when the URL has no port; URL then uses the protocol default.
            this.wsdlPortNumber = location.getPort();
            this.wsdlFile = location.getFile();
		}

    	private GenericService createService(String host, int port, boolean secure) {
    		try {
        	    // Port 0 means the port from the WSDL location.
        	    if (port == 0) {
        	    	port = this.wsdlPortNumber;
        	    }
        	    // Only "http" is switched to "https"; other protocols are kept as they are.
        	    String protocol = (secure && this.wsdlProtocol.equalsIgnoreCase("http")) ? "https" : this.wsdlProtocol;
        	    URL wsdlLocation = new URL(protocol, host, port, this.wsdlFile);

        	    return new GenericService(wsdlLocation, new QName(this.targetNamespace, this.serviceName));
            } catch (MalformedURLException e) {
    	        throw new RuntimeException(e);
            }
    	}

    	GenericService getService(String host, int port, boolean secure) {
    		// The key has no interface part, so all interfaces of this definition share one
    		// service per host, port and secure flag.
    		String key = toServiceKey(null, host, port, secure);
    		GenericService service = this.services.get(key);
    		if (service == null) {
    			/* double checked synchronization */
    			synchronized (this) {
                    service = this.services.get(key);
	    			if (service == null) {
						this.services.put(key, service = this.createService(host, port, secure) );
	    			}
                }
    		}
    		return service;
    	}
	}

	private static class GenericService extends Service {
		/**
		 * Cleared by getPort once the handler resolver has been installed.
		 */
		boolean isNew = true;
		private GenericService(URL wsdlDocumentLocation, QName serviceName) {
	        super(wsdlDocumentLocation, serviceName);
        }
	}
}
