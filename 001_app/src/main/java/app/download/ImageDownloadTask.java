/*
 * Downloads a URL straight into a given file as an HTTP request task: configure sets long timeouts
 * and redirect following on the connection, getUrl supplies the address, and parseBody copies the
 * response stream into the file.
 */
package app.download;

import app.net.request.HttpRequest;
import app.storage.TaskType;

import com.jalrinia.android.exception.NUUncheckedException;
import com.jalrinia.android.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class ImageDownloadTask extends HttpRequest {

    public String url;
    public File file;

    public ImageDownloadTask(File file, String url) {
        this.url = url;
        this.file = file;
    }

    @Override
    public HttpURLConnection configure(HttpURLConnection conn){

        // Five minutes each for connecting and reading: 5 * 60 * 1000 = 300000 milliseconds.
        conn.setConnectTimeout(5 * 60 * 1000);
        conn.setReadTimeout(5 * 60 * 1000);
        conn.setInstanceFollowRedirects(true);
        return conn;
    }

    @Override
    public Object parseBody(InputStream inputStream) {
        try {
            OutputStream outputStream;
            outputStream = new FileOutputStream(file);
            try {
                FileUtils.copyStream(inputStream, outputStream);
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            // IO failures are rethrown unchecked because parseBody declares no IOException; the
            // method returns null since the data lives in the file.
            throw new NUUncheckedException(e.getMessage(), e);
        }
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.IMAGE_DOWNLOAD;
    }

}
