/*
 * A template for one blocking HTTP call run as a task. execute asks the subclass for the URL,
 * opens the connection, lets the subclass configure it, reads the status, and then hands the body
 * stream to the subclass's parser. Subclasses supply getUrl, configure and parseBody, while
 * execute handles opening the connection, judging the status and catching errors.
 */
package app.net.request;

import app.task.core.TaskBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HttpRequest<T> extends TaskBase<HttpResponse<T>> {
    public static Logger LOG = LoggerFactory.getLogger(HttpRequest.class);

    @Override
    public HttpResponse<T> execute() {
        HttpResponse<T> httpResponse = new HttpResponse<>();
        try {
            String urlString = getUrl();
            HttpURLConnection conn = configure(openConnection(urlString));
            // getResponseCode sends the request if configure has not already connected.
            int httpCode = conn.getResponseCode();
            // Only 2xx counts as success: 204 succeeds, while 304 and 404 do not.
            boolean isSuccess = httpCode >= 200 && httpCode < 300;
            T httpBody;
            // Error responses are read from the error stream, so parseBody still gets the server's
            // message, and try-with-resources closes whichever stream was used.
            try (InputStream in = isSuccess ? conn.getInputStream() : conn.getErrorStream()) {
                httpBody = parseBody(in);
            }
            httpResponse.success = isSuccess;
            httpResponse.body = httpBody;
            LOG.debug("DemoAgent: " + urlString + " --- > [ " +
                    "httpCode:" + httpCode + " , httpBody :"
                    + httpBody);
        } catch (Exception e) {
            // Any failure, including an error in parseBody, leaves body null and success false
            // instead of throwing to the caller.
            LOG.warn("HTTP Request Exception: ", e);
            httpResponse.success = false;
        }
        return httpResponse;
    }

    public abstract HttpURLConnection configure(HttpURLConnection connection);

    public abstract T parseBody(InputStream in);

    public abstract String getUrl();

    public final HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            SSLContext sc = null;

            // Default trust managers validate the server's certificate chain
            try {
                sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
            } catch (Exception e) {
                LOG.warn(e.getMessage(), e);
            }
            // This sets the process-wide default, so it affects every HttpsURLConnection opened
            // afterwards, not only this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connecting and reading may each take up to 15000 ms.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }
}
