/*
 * Runnable contract for handing local files to an uploader, with an optional remote name and
 * directory, a forward folder and close.
 */
package ch.qos.logback.core.ftp;

public interface ILogFTPForwarder extends Runnable {

    void forward(String filePath);

    void forward(String filePath, String rFileName);

    void forward(String filePath, String rFileName, String rDirectory);

    String getForwardFolder();

    void setForwardFolder(String string);

    void close();
    
}
