/*
 * Servlet for /index.html that redirects to the documentation web application when the container
 * has one at the configured context path, and otherwise answers with a plain-text status line.
 * init stores the path from the documentationContextPath parameter, "/doc" by default, for doGet
 * to use.
 */
package com.pelsavio.grid.acl;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@org.springframework.stereotype.Service
@WebServlet(
        urlPatterns = "/index.html",
        initParams = { @WebInitParam(name = "documentationContextPath", value = "/doc") }
)
public class IndexRedirectorServlet extends HttpServlet {
    private static final long serialVersionUID = 2454867243284906012L;

    private static final Logger log = LoggerFactory.getLogger(IndexRedirectorServlet.class);

    static final String INIT_PARAM_KEY = "documentationContextPath";

    private String documentationContextPath;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // getContext may return null when no such context exists or cross-context access is
        // refused. It may also return this application's own context, which the second check
        // excludes so the servlet never redirects to itself.
        ServletContext context = request.getServletContext().getContext(this.documentationContextPath);
        if (context != null && !context.getContextPath().equals(request.getContextPath())) {
            response.sendRedirect(response.encodeRedirectURL(context.getContextPath()));
        } else {
            log.info("Failed to retrieve '/doc' context. The documentation doesn't seem to be installed, redirection is disabled.");
            response.setContentType("text/plain");
            response.getWriter().println("GRID - Access Layer - Up and Running!");
        }
    }

    @Override
    public void init(ServletConfig config) throws ServletException {
        // super.init runs first so the inherited config accessors work.
        super.init(config);
        this.documentationContextPath = config.getInitParameter(INIT_PARAM_KEY);
    }
}
