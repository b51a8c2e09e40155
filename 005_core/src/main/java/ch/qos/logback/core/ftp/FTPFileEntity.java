/*
 * Value naming one transfer by local path, remote directory and remote file name; the constructor
 * sets all three and only getters follow.
 */
package ch.qos.logback.core.ftp;

/**
 * One queued transfer: the local file and where it goes on the server.
 */
public class FTPFileEntity {

    private String localPath;
    private String remoteDir;
    private String remoteFileName;

    public FTPFileEntity(String localPath, String remoteDir, String remoteFileName) {
        this.localPath = localPath;
        this.remoteDir = remoteDir;
        this.remoteFileName = remoteFileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemoteDir() {
        return remoteDir;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    @Override
    public String toString() {
        // Null fields print as "null", since string concatenation converts them that way.
        return "FTPFileEntity [localPath=" + localPath + ", remoteDir=" + remoteDir + ", remoteFileName=" + remoteFileName + "]";
    }
}
