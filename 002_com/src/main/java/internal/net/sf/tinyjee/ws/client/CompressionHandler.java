/*
 * Adds gzip HTTP headers to outgoing JAX-WS messages as a logical handler. Two flags, both false
 * until set, decide which headers go out: one declares a gzip request body, the other asks for a
 * gzip response. handleMessage passes inbound messages straight through and sends outbound ones to
 * handleOutboundMessage. That method edits the request header map in the message context. Faults
 * and close do nothing.
 */
package internal.net.sf.tinyjee.ws.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.handler.LogicalHandler;
import javax.xml.ws.handler.LogicalMessageContext;
import javax.xml.ws.handler.MessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides gzip compression capabilities for service requests and responses.
 * 
 * Compression of requests and responses is disabled until enabled through the setters.
 * 
 * For this to work both ends should support compression.
 */
public class CompressionHandler implements LogicalHandler<LogicalMessageContext> {
    private final static Logger log = LoggerFactory.getLogger(CompressionHandler.class);

    /**
     * The HTTP header to send/request compression.
     */
    final static String                    ACCEPT_COMPRESSION_HEADER_NAME = "Accept-Encoding";
    final static String                    SEND_COMPRESSION_HEADER_NAME   = "Content-Encoding";
    final static String                    COMPRESSION_METHOD             = "gzip";

    private boolean                        compressRequests;
    private boolean                        compressResponses;

    public boolean isCompressRequests() {
        return compressRequests;
    }

    public void setCompressRequests(boolean compressRequests) {
        this.compressRequests = compressRequests;
    }

    public boolean isCompressResponses() {
        return compressResponses;
    }

    public void setCompressResponses(boolean compressResponses) {
        this.compressResponses = compressResponses;
    }

    @Override
    public boolean handleMessage(LogicalMessageContext context) {

        Boolean outbound = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);

        // Inbound messages short-circuit to true; outbound ones continue only if
        // handleOutboundMessage returns true, which it always does.
        return !outbound || handleOutboundMessage(context);
    }

    @Override
    public boolean handleFault(LogicalMessageContext context) {

        return true;
    }

    @Override
    public void close(MessageContext context) {

    }

    boolean handleOutboundMessage(LogicalMessageContext context) {

        @SuppressWarnings("unchecked")
        Map<String, List<String>> headers = (Map<String, List<String>>) context.get(MessageContext.HTTP_REQUEST_HEADERS);

        // With both flags false, the context's header map is neither created nor stored back.
        if (compressRequests || compressResponses) {

            // A context without request headers gets a new map, which only takes effect once
            // stored at the put below.
            if (headers == null)
                headers = new HashMap<String, List<String>>();

            // One single-element list holding "gzip" is shared as the value of both headers.
            List<String> encodings = Collections.singletonList(COMPRESSION_METHOD);

            if (compressRequests)
                headers.put(SEND_COMPRESSION_HEADER_NAME, encodings);

            if (compressResponses)
                headers.put(ACCEPT_COMPRESSION_HEADER_NAME, encodings);

            // Storing the map again makes a newly created map visible to the transport.
            context.put(MessageContext.HTTP_REQUEST_HEADERS, headers);
        }

        return true;
    }
}
