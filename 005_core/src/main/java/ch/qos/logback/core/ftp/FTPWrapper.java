/*
 * Uploads single files over FTP with Apache Commons Net, reconnecting and retrying until each
 * upload succeeds. onConnect reuses a live FTPClient or opens a new one: it logs in, checks the
 * reply, switches to binary and records the login directory. transfer loops through connect,
 * remote folder creation through mkdirs and mkdirsIfExists, a write to a ".part" file and a rename
 * to the final name. close logs out and disconnects. onConnect sets ftpClient and homeDirectory,
 * which the other methods use, so it must succeed before the path and folder steps.
 */
package ch.qos.logback.core.ftp;

import ch.qos.logback.core.rolling.NotifierRollingFileAppender;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPWrapper {

    private int counter = 0;
    /**
     * Base of every remote path. It is null if the server reports no working directory, and
     * joinPath then uses no base.
     */
    private String homeDirectory;
    private FTPClient ftpClient;

    private String ftpHost;
    private int ftpPort;
    private String userId;
    private String password;

    public FTPWrapper(String ftpHost,int ftpPort,String userId,String password) {
        this.ftpHost = ftpHost;
        this.ftpPort = ftpPort;
        this.userId = userId;
        this.password = password;
    }

    public boolean onConnect(){
        try {
            // A live client is reused. If pwd throws, the client is disconnected and a new one is
            // built below.
            if (ftpClient != null ) {
                try {
                    // probe the existing connection
                    ftpClient.pwd();
                    return true;
                } catch (Exception ex) {
                    NotifierRollingFileAppender.debugLogger.warn("ftp closed. initial connection to " + getFtpHost(), ex);
                    try {
                        ftpClient.disconnect();
                        ftpClient = null;
                    } catch (Exception e) {
                    }
                }
            } 
            NotifierRollingFileAppender.debugLogger.info(String.format("Connecting to %s:%d:%s", ftpHost, ftpPort, userId));
            ftpClient = new FTPClient();
            ftpClient.connect(ftpHost, ftpPort);
            // A rejected login returns false, which makes transfer wait 10 s and try again without
            // limit.
            if (!ftpClient.login(userId, password)) {
                ftpClient.logout();
                ftpClient.disconnect();
                ftpClient = null;
                return false;
            }
            int reply = ftpClient.getReplyCode();
            // A login can succeed and still leave a reply that is not positive; that also counts
            // as a failed connect.
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();
                ftpClient = null;
                return false;
            }
            // Binary type sends file bytes unchanged, which zip and other non-text files need.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            ftpClient.setFileTransferMode(FTP.BINARY_FILE_TYPE);
            
            homeDirectory = ftpClient.printWorkingDirectory();
            NotifierRollingFileAppender.debugLogger.info(String.format("Connected to %s:%d:%s:%s ",ftpHost, ftpPort,userId,homeDirectory));
            return true;
        } catch (Exception ex) {
            // Any connect error leads to a disconnect attempt and false, leaving ftpClient null
            // for the next try.
            NotifierRollingFileAppender.debugLogger.error(String.format("Failed to Connect to %s:%d:%s ",ftpHost, ftpPort,userId));
            try {
                ftpClient.disconnect();
            } catch (Exception e) {
            }
            ftpClient = null;
            return false;
        }
    }

    public void transfer(String localPath,String remoteDir,String remoteFile) {
        transfer( new File(localPath),remoteDir,remoteFile);
    }

    /**
     * A missing local file returns without doing anything. On any failure, the partial upload is
     * deleted, the connection is closed, and after a 3 s wait it tries again, so it returns only
     * after success.
     */
    public void transfer(File file,String remoteDir,String remoteFile) {
        InputStream is = null;
        String remotePath = "";
        OutputStream outputStream = null;
        while (true) try {
            if (!file.exists()) {
                return;
            }
            while (!onConnect()) {
                Thread.sleep(10000l);
            }
            // Example: null becomes "/", "logs" becomes "/logs" and "" becomes "/", so remoteDir
            // is never empty after this.
            if (remoteDir == null ) {
                remoteDir = "/";
            } else if ( ! remoteDir.startsWith("/")){
                remoteDir = "/" + remoteDir;
            }
            NotifierRollingFileAppender.debugLogger.info("Transferring file "+  file.getAbsolutePath() + " to " + getFtpHost() + ": " + remoteDir + "/" + remoteFile );
            is = new FileInputStream(file);
            
            remotePath =  homeDirectory;             
            ftpClient.changeWorkingDirectory(remotePath); 
            // With remoteDir starting with "/", this branch always runs; for "/" mkdirs gets no
            // names and creates nothing. Example: with homeDirectory "/srv" and remoteDir "/",
            // joinPath gives "/srv/", and adding "a.zip" gives "/srv/a.zip".
            if ( remoteDir != null && ! remoteDir.isEmpty()) {
                mkdirs(remoteDir);
                remotePath = joinPath(remotePath, remoteDir);
            }
            remotePath = joinPath(remotePath, remoteFile);
            // upload to a temporary ".part" file and rename once complete
            outputStream = ftpClient.storeFileStream(remotePath + ".part");
            
            // Copies in 4 KB chunks until the local stream reports end of file.
            byte[] bytesIn = new byte[4096];
            int read = 0;
            while ((read = is.read(bytesIn)) != -1) {
                outputStream.write(bytesIn, 0, read);
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
                is = null;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                }
                outputStream = null;
            }

            Thread.sleep(1l);
            // Commons Net requires completePendingCommand after the data stream is closed, to end
            // the STOR and read the server's final reply; false means the upload was not
            // confirmed.
            boolean completed = ftpClient.completePendingCommand();
            
            if (completed) {
                // Clears any old file at the final name so the rename has a free target; the
                // result is not checked, so a missing target is fine.
                ftpClient.dele(remotePath);
                ftpClient.rename(remotePath  + ".part",remotePath);
                NotifierRollingFileAppender.debugLogger.info("Transferred file "+  file.getAbsolutePath() + " to " + getFtpHost() + ": " + remoteDir + remoteFile );
            } else { 
                NotifierRollingFileAppender.debugLogger.info("Transfer failed: file "+  file.getAbsolutePath() + " to " + getFtpHost() + ": " + remoteDir + remoteFile );;
                // The throw goes to the catch below, which cleans up and leads to another attempt.
                throw new Exception("FTP transfe does not complete");
            }
            return;
        } catch (Exception e) {
            try {
                // An open stream means a STOR is still pending; completing it clears that reply
                // before the partial .part file is deleted.
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                    ftpClient.completePendingCommand();
                }
                ftpClient.dele(remotePath + ".part");
            } catch (Exception ex) {
            }
            NotifierRollingFileAppender.debugLogger.warn("Failed to transfer " + file.getAbsolutePath() + " to " + getFtpHost() + ":" + remoteDir, e);
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
                is = null;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                }
                outputStream = null;
            }
            try {
                close();
            } catch (Exception ex) {
            }
            try {
                // This pause and the close just above space retries at least 3 s apart.
                Thread.sleep(3000l);
            } catch (Exception ex) {
            }
        } finally {
            // This runs after every attempt, so the connection is closed whenever transfer exits.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
                is = null;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                }
                outputStream = null;
            }
            try {
                close();
            } catch (Exception ex) {
            }
        }
    }

    public void close() {
        // A logout failure is logged and disconnect still runs. ftpClient is cleared only when
        // disconnect succeeds; otherwise onConnect probes the old client next time.
        if (ftpClient != null)  {
            try {
                ftpClient.logout();
            } catch (Exception ex) {
                NotifierRollingFileAppender.debugLogger.warn("Failed to close ftp " + getFtpHost() , ex);
            }
            try {
                ftpClient.disconnect();
                ftpClient = null;
            } catch (Exception ex) {
                NotifierRollingFileAppender.debugLogger.warn("Failed to close ftp " + getFtpHost() , ex);
            }
        }
    }

    private String mkdirsIfExists(String[] list) throws Exception {
        // While the working directory differs from homeDirectory, this steps to the parent once
        // and stops if it still differs, so it takes at most one step. transfer has already
        // changed into homeDirectory, so normally it takes none.
        while (homeDirectory == null ? ftpClient.printWorkingDirectory() != null: !homeDirectory.equals(ftpClient.printWorkingDirectory())) {
            ftpClient.changeToParentDirectory();
            if (homeDirectory == null ? ftpClient.printWorkingDirectory() != null: !homeDirectory.equals(ftpClient.printWorkingDirectory())) {
                break;
            }
        }
        String fullPath = "";
        for (int j = 0; j < list.length; j++) {
            String dir = list[j];
            fullPath += File.separator + dir;
            // Each name is entered relative to the current directory and created when entering
            // fails; if creating also fails, the working directory stays where it was.
            if (!ftpClient.changeWorkingDirectory(dir) ) {
                boolean b = ftpClient.makeDirectory(dir);
                if ( b) {
                    ftpClient.changeWorkingDirectory(dir);
                }
            }
        }
        // The names are joined with the local platform separator, so on Windows a and b give \a\b.
        return fullPath;
    }

    private String mkdirs( String remoteDir) throws Exception {
        List<String> list = new ArrayList<String>();
        // Example: a\ followed by /b/ gives the names a and b, because backslashes become slashes
        // and blank segments are dropped.
        String tmp = remoteDir.replace("\\", "/");
        String[] parts = tmp.split("/");
        for (String name : parts) {
            if ( !name.trim().isEmpty()) {
                list.add(name);
            }
        }
        return mkdirsIfExists(list.toArray(new String[0]));
    }

    protected void info(String string) {
    }

    public String getFtpHost() {
        return ftpHost;
    }

    public void setFtpHost(String ftpHost) {
        this.ftpHost = ftpHost;
    }

    public int getFtpPort() {
        return ftpPort;
    }

    public void setFtpPort(int ftpPort) {
        this.ftpPort = ftpPort;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public FTPClient getFtpClient() {
        return ftpClient;
    }

    /**
     * Joins two path segments with a single separator between them.
     */
    private String joinPath(String homeDirectory, String remoteDir) {
        // Examples: ("/srv", "logs") and ("/srv/", "/logs") both give "/srv/logs", and ("/",
        // "/logs") gives "/logs"; a null on either side returns the other unchanged.
        if (homeDirectory == null) {
            return remoteDir;
        }
        if (remoteDir == null) {
            return homeDirectory;
        }
        if (homeDirectory.equalsIgnoreCase("/") || homeDirectory.equalsIgnoreCase("\\")) {
            return remoteDir;
        }
        if (homeDirectory.endsWith("/") || homeDirectory.endsWith("\\")) {
            if (remoteDir.startsWith("/") || remoteDir.startsWith("\\")) {
                return homeDirectory + remoteDir.substring(1);
            }
            return homeDirectory + remoteDir;
        } else {
            if (remoteDir.startsWith("/") || remoteDir.startsWith("\\")) {
                return homeDirectory + remoteDir;
            }
            return homeDirectory + "/" + remoteDir;
        } 
    }
}
