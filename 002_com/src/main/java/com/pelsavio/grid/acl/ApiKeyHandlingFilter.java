/*
 * Servlet filter on every path that finds an API key embedded in the request URI as a prefix plus
 * a UUID. It stores the parsed UUID as a request attribute and passes down the chain a wrapped
 * request whose path getters no longer contain the key segment. init reads the prefix and end
 * marker from the init parameters (";api-key=" and "/" by default) and must run before doFilter.
 * Downstream code reads the key back through getApiKeyOfRequest. A request without a key of the
 * right length passes through unchanged.
 */
package com.pelsavio.grid.acl;

import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

@org.springframework.stereotype.Service
@WebFilter(
        urlPatterns = "/*",
        asyncSupported = true,
        initParams = {
                @WebInitParam(name = "secure-requests-only", value = "true"),
                @WebInitParam(name = "api-key-prefix", value = ";api-key="),
                @WebInitParam(name = "api-key-end-marker", value = "/")
        })
public class ApiKeyHandlingFilter implements Filter, Serializable {
    private static final long serialVersionUID = -6658172799259281032L;

    public static final String INIT_PARAM_KEY_SECURE_REQUESTS_ONLY = "secure-requests-only";
    public static final String INIT_PARAM_KEY_API_KEY_PREFIX = "api-key-prefix";
    public static final String INIT_PARAM_KEY_API_KEY_END_MARKER = "api-key-end-marker";

    public static final String REQUEST_ATTRIBUTE_API_KEY = "api-key";

    // Returns null both for a null request and for a request the filter did not tag; the cast
    // expects the attribute to hold a UUID.
    public static UUID getApiKeyOfRequest(ServletRequest request) {
        return request == null ? null : (UUID) request.getAttribute(REQUEST_ATTRIBUTE_API_KEY);
    }

    private String keyPrefix;
    private String keyEndMarker;
    private int keyLength;


    private final boolean productionMode = "production".equalsIgnoreCase(System.getProperty("mode"));
    private final boolean enableAuthInHttp = Boolean.getBoolean("enable.auth.in.http");

    public void init(FilterConfig filterConfig) throws ServletException {
        keyPrefix = filterConfig.getInitParameter(INIT_PARAM_KEY_API_KEY_PREFIX);
        keyEndMarker = filterConfig.getInitParameter(INIT_PARAM_KEY_API_KEY_END_MARKER);

        // A UUID string is always 36 characters, so keyLength is 36 and a candidate key of any
        // other length is ignored.
        keyLength = UUID.randomUUID().toString().length(); // all UUIDs have the same length
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        Object o = request;

        if (o instanceof HttpServletRequest) {
            HttpServletRequest httpRequest = (HttpServletRequest) o;
            String requestURI = httpRequest.getRequestURI();
            // Only the first occurrence of the prefix in the URI is examined.
            int apiKeyIndex = requestURI.indexOf(keyPrefix);

            if(apiKeyIndex!=-1) {
                int startIndex = apiKeyIndex + keyPrefix.length();
                // The key ends at the first end marker found from the prefix onward, or at the end
                // of the URI when no marker follows.
                int endIndex = requestURI.indexOf(keyEndMarker, apiKeyIndex);

                if(endIndex==-1) {
                    endIndex = requestURI.length();
                }

                // Example: in "/rs/files;api-key=" followed by a 36-character UUID and "/x", the
                // span from the prefix end to the next "/" is 36 characters, so the key is
                // accepted. A truncated or padded key leaves the request untouched and sets no
                // attribute.
                if((endIndex - startIndex) == keyLength) {
                    // The stripped text includes the prefix, so the wrapper turns the example URI
                    // into "/rs/files/x".
                    String apiKeyString = requestURI.substring(apiKeyIndex, endIndex);
                    // UUID.fromString throws IllegalArgumentException for a 36-character span that
                    // is not a valid UUID, and that exception propagates out of doFilter.
                    UUID apiKey = UUID.fromString(requestURI.substring(startIndex, endIndex));

                    httpRequest.setAttribute(REQUEST_ATTRIBUTE_API_KEY, apiKey);
                    o = new ApiKeyFilteringRequestWrapper(httpRequest, apiKeyString);
                }
            }
        }

        chain.doFilter((ServletRequest) o, response);
    }

    public void destroy() {
        // nothing to do here
    }


    // Rewrites each path-related getter of the wrapped request, removing every literal occurrence
    // of the prefix-plus-key text. String results are computed on the first call and cached in the
    // fields below.
    private static class ApiKeyFilteringRequestWrapper extends HttpServletRequestWrapper {

        private final Pattern apiKeyLiteralPattern;
        private final String apiKeyString;

        private String pathInfo;
        private String pathTranslated;
        private String requestUri;
        private String servletPath;


        private ApiKeyFilteringRequestWrapper(HttpServletRequest httpRequest, String apiKeyString) {
            super(httpRequest);
            this.apiKeyString = apiKeyString;
            // LITERAL matching keeps the ';', '=' and '-' in the key text from being read as regex
            // syntax.
            this.apiKeyLiteralPattern = Pattern.compile(apiKeyString, Pattern.LITERAL);
        }

        @Override
        public String getPathInfo() {
            // A null from the wrapped request is not cached, so the wrapped request is asked again
            // on every call.
            if(pathInfo==null) {
                String realValue = super.getPathInfo();
                if(realValue!=null) {
                    this.pathInfo = apiKeyLiteralPattern.matcher(realValue).replaceAll("");
                }
            }

            return pathInfo;
        }

        @Override
        public String getPathTranslated() {
            if(pathTranslated==null) {
                String realValue = super.getPathTranslated();
                if(realValue!=null) {
                    this.pathTranslated = apiKeyLiteralPattern.matcher(realValue).replaceAll("");
                }
            }
            return pathTranslated;
        }

        @Override
        public StringBuffer getRequestURL() {
            // Not cached because the buffer is mutable. Only the first occurrence is deleted here,
            // unlike the getters that use replaceAll.
            StringBuffer requestURL = super.getRequestURL();
            int index = requestURL.indexOf(apiKeyString);

            if(index>-1) {
                requestURL.delete(index, index + apiKeyString.length());
            }

            return requestURL;
        }

        @Override
        public String getRequestURI() {
            if(requestUri==null) {
                requestUri = apiKeyLiteralPattern.matcher(super.getRequestURI()).replaceAll("");
            }
            return requestUri;
        }

        @Override
        public String getServletPath() {
            if(servletPath==null) {
                servletPath = apiKeyLiteralPattern.matcher(super.getServletPath()).replaceAll("");
            }
            return servletPath;
        }

        @Override
        public String toString() {
            // Calling the getters fills their caches as a side effect.
            return "ApiKeyFilteringRequestWrapper{" +
                    "apiKeyString='" + apiKeyString + '\'' +
                    ", pathInfo='" + getPathInfo() + '\'' +
                    ", pathTranslated='" + getPathTranslated() + '\'' +
                    ", requestUri='" + getRequestURI() + '\'' +
                    ", requestUrl='" + getRequestURL() + '\'' +
                    ", servletPath='" + getServletPath() + '\'' +
                    '}';
        }
    }
}
