package internal.net.sf.tinyjee.ws.client;

import internal.net.sf.tinyjee.util.DomainMappingCookieStore;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.LogicalHandler;
import javax.xml.ws.handler.LogicalMessageContext;
import javax.xml.ws.handler.MessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides cookie transparent support and session persistence for the registered endpoints.
 * 
 * Can be shared between multiple service proxy instances, has an internal single and shared cookie store.
 * By default accepts / stores all cookies provided.
 * 
 * This is a logical handler, it works with the HTTP headers exposed by the logical message context.
 */
public class SessionHandler implements LogicalHandler<LogicalMessageContext> {
    private final static Logger log = LoggerFactory.getLogger(SessionHandler.class);

    /**
     * Used to extract the endpoint address from the context.
     */
    final static String         ADDRESS_KEY = BindingProvider.ENDPOINT_ADDRESS_PROPERTY;
    final static String         COOKIE_REQUEST_HEADER_NAME = "Cookie";
    final static String         COOKIE_RESPONSE_HEADER_NAME = "Set-Cookie";

    /**
     * The provided {@link CookieHandler} has all the smarts.
     */
    final CookieManager         cookieManager;
    final DomainMappingCookieStore cookieStore;
    /**
     * Parsed URIs are keyed weakly by address string. An entry can drop once the string is
     * unreachable elsewhere, and a miss just parses the address again.
     */
    final Map<String, URI>      uriCache = Collections.synchronizedMap(new WeakHashMap<String, URI>());

    /**
     * Allows all cookies.
     */
    public SessionHandler() {
        // A concurrent map backs the store so one handler can serve several proxies at once.
        this(new ConcurrentHashMap<String, List<HttpCookie>>(), CookiePolicy.ACCEPT_ALL);
    }

    public SessionHandler(Map<String, List<HttpCookie>> cookieMap, CookiePolicy cookiePolicy ) {
        cookieStore = new DomainMappingCookieStore(cookieMap);
        cookieManager = new CookieManager(cookieStore, cookiePolicy);

    }

    /**
     * Convenience method to register the handler with the given port.
     */
    public void registerOnPort(Object port) {

        if (port instanceof BindingProvider) {

            Binding binding = ((BindingProvider) port).getBinding();

            List<Handler> handlers = binding.getHandlerChain();

            // The contains check makes repeated registration add this handler only once.
            if (!handlers.contains(this))
                handlers.add(this);

            // JAX-WS returns a copy from getHandlerChain, so the change takes effect only through
            // setHandlerChain.
            binding.setHandlerChain(handlers);

        } 
        else {
            log.warn("TJEE-00390:Couldn't register session handler on the given port '{}', the class doesn't implement '{}' and doesn't seem "
                     + "to be a valid JAX-WS service proxy.",
                     port, BindingProvider.class.getName());
        }
    }

    /**
     * This will enable all java HTTP libraries that support {@link CookieHandler} to also support cookies sent by the service.
     * 
     * Note, this is a global setting and potentially has consequences for the other services running in the same scope
     * such as: OSGI bundle, application server module, etc.
     */
    public void registerAsSystemDefault() {

        // This replaces the JVM-wide default handler. The last caller to set it wins.
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * @return the internal cookie manager.
     */
    public CookieManager getCookieManager() {

        return cookieManager;
    }

    /**
     * Removes the session cookies from the store.
     * @return <code>true</code> if the store was modified
     */
    public boolean removeAllSessionCookies() {

        return cookieStore.removeAllSessionCookies();
    }

    /**
     * Clears the cookie store.
     * @return <code>true</code> if the store was modified
     */
    public boolean removeAllCookies() {

        return cookieStore.removeAll();
    }

    @Override
    public boolean handleMessage(LogicalMessageContext context) {

        Boolean outbound = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);

        // Outbound requests get stored cookies attached. Inbound responses have their cookies
        // recorded.
        if (outbound)
            return handleOutboundMessage(context);
        else
            return handleInboundMessage(context);
    }

    @Override
    public boolean handleFault(LogicalMessageContext context) {

        return true;
    }

    @Override
    public void close(MessageContext context) {

    }

    URI getEndpointAddress(MessageContext context) {

        String endpointAddress = (String) context.get(ADDRESS_KEY);

        if (endpointAddress == null) {

            // With no address, nothing is stored or sent, but the message still proceeds.
            log.warn("TJEE-00380:Couldn't extract the endpoint address from the context '{}', session persistence will fail when invoking the service.", context);

            return null;
        }

        // Parsed URIs are cached per endpoint address.
        URI uri = uriCache.get(endpointAddress);

        if (uri == null)
            uriCache.put(endpointAddress, uri = URI.create(endpointAddress));

        return uri;
    }

    boolean handleInboundMessage(LogicalMessageContext context) {

        @SuppressWarnings("unchecked")
        Map<String, List<String>> headers = (Map<String, List<String>>) context.get(MessageContext.HTTP_RESPONSE_HEADERS);

        if (headers != null) {

            URI uri = getEndpointAddress(context);

            if (uri != null) {

                // Only the exact "Set-Cookie" key is read. CookieManager parses each value and
                // keeps those its policy accepts, keyed to the endpoint URI.
                List<String> cookies = headers.get(COOKIE_RESPONSE_HEADER_NAME);

                if (cookies != null)
                    try {
                        cookieManager.put(uri, Collections.singletonMap(COOKIE_RESPONSE_HEADER_NAME, cookies));

                    } catch (IOException e) {
                        // handleMessage cannot declare checked exceptions, so store failures
                        // surface unchecked.
                        throw new RuntimeException(e);
                    }
            }
        }

        return true;
    }

    boolean handleOutboundMessage(LogicalMessageContext context) {

        @SuppressWarnings("unchecked")
        Map<String, List<String>> headers = (Map<String, List<String>>) context.get(MessageContext.HTTP_REQUEST_HEADERS);

        if (headers == null)
            headers = new HashMap<String, List<String>>();

        try {

            URI uri = getEndpointAddress(context);

            if (uri != null) {

                // CookieManager.get returns a "Cookie" entry for this URI, and putAll replaces any
                // Cookie header already present.
                headers.putAll(cookieManager.get(uri, headers));
                
                // Some "Cookie" headers inserted with no cookies.
                if (headers.get(COOKIE_REQUEST_HEADER_NAME).isEmpty())
                    headers.remove(COOKIE_REQUEST_HEADER_NAME);

                // Storing the map back is needed when it was created above. Otherwise the cookies
                // would never reach the transport.
                context.put(MessageContext.HTTP_REQUEST_HEADERS, headers);
            }

            return true;

        } catch (IOException e) {

            throw new RuntimeException(e);
        }
    }
}
