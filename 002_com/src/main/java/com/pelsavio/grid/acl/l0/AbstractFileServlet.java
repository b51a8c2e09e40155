package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ds.FileContentRepository;
import com.pelsavio.grid.acl.ds.RepositorySelector;
import com.pelsavio.grid.acl.ds.RepositorySelectorsRepository;
import com.pelsavio.grid.acl.ds.SelectorAware;

import internal.net.sf.tinyjee.util.WebUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractFileServlet extends HttpServlet implements SelectorAware {

    private RepositorySelector<FileContentRepository> selector;

    /**
     * Converts a mapping + resource name to a full URI.
     *
     * @param uriPatternPath the part of the URI path that has been registered with the servlet engine. Must have a
     *                       leading / and should have no trailing /.
     * @param resourceName   the resource to be appended to the uriPatternPath
     * @return full URI to {@code /fullMapping/resourceName}. Protocol as server side, same host as server side.
     */
    public static URL encodeURL(String uriPatternPath, String resourceName) throws MalformedURLException {
        final ServletRequest request = WebUtils.getServletRequest();
        final String uploadUri = request.getScheme() + "://" +
                request.getServerName() + ":" + request.getServerPort() +
                uriPatternPath + resourceName;
        return new URL(uploadUri);
    }

    /**
     * Derives a servlet URL from a full URI.
     *
     * @param mappingPath the part of the URI path that has been registered with the servlet engine.
     *                    Must have a leading / and should have no trailing /.
     *
     * @return clean servlet path but without the mappingPath (and thus without the mapping path anymore)
     */
    public static String decodeURL(String mappingPath, String requestURI) {
        // The last occurrence wins, so "/files" in "/x/files/a/b" yields "/a/b". A path that does
        // not contain the mapping yields "".
        int idx = requestURI.lastIndexOf(mappingPath);
        if (idx == -1) {
            return "";
        } else {
            return requestURI.substring(idx + mappingPath.length());
        }
    }

    /**
     * Concrete subclasses will implement this method to pass a per-servlet default message for the doGet method.
     *
     * @return String to be included within &lt;p&gt;&lt;/p&gt; tags.
     */
    protected abstract String getDefaultMessage();

    @Override
    public void refreshSelectors(RepositorySelectorsRepository context) {
        // Each refresh replaces the selector, and getRepository needs this to have run at least
        // once.
        this.selector = context.getSelector(FileContentRepository.class);
    }

    public FileContentRepository getRepository() {
        return this.selector.getRepository();
    }

    /**
     * Every GET gets the same HTML page: the concrete servlet's class name plus its default
     * message.
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        resp.setContentType("text/html");
        ServletOutputStream out = resp.getOutputStream();
        out.println("<html><head></head><body>");
        out.println("<h2>" + getClass().getName() + "</h2>");
        out.println("<p>" + getDefaultMessage() + "</p>");
        out.println("</body></html>");
    }
}
