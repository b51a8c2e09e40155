package com.pelsavio.grid.acl;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@org.springframework.stereotype.Service
@WebFilter(
        urlPatterns = "/rs/*",
        asyncSupported = true,
        initParams = { @WebInitParam(name = "error-page", value = "/simple-error-page.html") }
)
public class ErrorRedirectionFilter implements Filter, Serializable {

    private static final long serialVersionUID = -3335072305595435517L;

    private static final Logger log = LoggerFactory.getLogger(ErrorRedirectionFilter.class);

    public static final String INIT_PARAM_KEY_ERROR_PAGE = "error-page";

    private String errorPage;

    // Starts true only if the system property disable.rest.stackTrace equals "true", ignoring
    // case; setEnabled can change it later.
    boolean enabled = Boolean.getBoolean("disable.rest.stackTrace");

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void init(FilterConfig filterConfig) throws ServletException {
        errorPage = filterConfig.getInitParameter(INIT_PARAM_KEY_ERROR_PAGE);
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        boolean filterToActivate = errorPage != null
                && this.enabled
                && (response instanceof HttpServletResponse)
                && (request instanceof HttpServletRequest);

        if (filterToActivate) {
            HttpServletResponse httpServletResponse = (HttpServletResponse)response;
            HttpServletRequest httpServletRequest = (HttpServletRequest)request;

            // Together these catches cover every checked exception doFilter declares and every
            // unchecked exception except Errors. Each one logs with the request URI and then
            // writes the simple response.
            try {
                chain.doFilter(request, response);
            }
            catch (IOException e) {
                log.error("TMACL-02172: Endpoint \"" + httpServletRequest.getRequestURI() + "\" was unable to transmit the response to the requester.", e);
                setSimpleResponse(request, httpServletResponse, e);
            }
            catch (RuntimeException e) {
                log.error("TMACL-02173: Endpoint \"" + httpServletRequest.getRequestURI() + "\" failed on the attempt to process the request.", e);
                setSimpleResponse(request, httpServletResponse, e);
            }
            catch (ServletException e) {
                log.error("TMACL-02174: Endpoint \"" + httpServletRequest.getRequestURI() + "\" failed on the attempt to assemble the response for the requester.", e);
                setSimpleResponse(request, httpServletResponse, e);
            }
        }
        else chain.doFilter(request, response);
    }

    public void destroy() {
        // nothing to do here
    }

    // Example: Accept "Application/JSON" lowercases to a value containing "json" and gets the
    // brace form. A missing Accept header defaults to application/xml and gets the <exception>
    // element, as does any type without "json".
    private void setSimpleResponse(ServletRequest request, HttpServletResponse httpServletResponse, Exception e) throws IOException {
        String responseType = ((HttpServletRequest) request).getHeader("Accept");
        // Splits camel case for the debug log only; for example, IllegalStateException becomes
        // "Illegal State Exception".
        String simpleName = e.getClass().getSimpleName().replaceAll("([a-z])([A-Z])", "$1 $2");
        if (responseType == null) {
            responseType = "application/xml";
        }
        responseType = responseType.toLowerCase();

        // The status is set before the body is written; on a committed response it is ignored.
        httpServletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        if (responseType.contains("json")) {
            // The message is inserted as is, so a null message prints as null.
            httpServletResponse.getWriter().println("{ exception: { \"type\":\"" + e.getClass().getSimpleName() + "\", message: \"" + e.getMessage() + "\" } }");
        } else {
            httpServletResponse.getWriter().println("<exception type='" + e.getClass().getSimpleName() + "'>" + e.getMessage() + "</exception>");
        }
        log.debug(simpleName + ": " + e.getMessage());
    }

}
