/*
 * Holds one JSch session and one SFTP channel to a single host and uses them to upload and
 * download whole files. The constructor connects at once, and every operation first calls
 * onConnect, which reuses the live connection or tears it down and builds a new one. Uploads go to
 * a ".tmp" name, are checked by size and then renamed, and transfer retries without limit, waiting
 * 30 seconds after each failure. Downloads mirror this with a ".part" local file and give up on
 * the first failure. Remote sizes come from getRFileSize, which reports 0 for both missing and
 * empty files.
 */
package ch.qos.logback.core.ftp;

import ch.qos.logback.core.rolling.NotifierRollingFileAppender;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScpTranser {
    private int counter = 0;
    private String homeDirectory;

    private String ftpHost;
    private int ftpPort;
    private String userId;
    private String password;
    Session session = null;

    final public static Logger debugLogger = LoggerFactory.getLogger(NotifierRollingFileAppender.class);
    public ScpTranser(String ftpHost, int ftpPort, String userId, String password) {
        this.ftpHost = ftpHost;
        this.ftpPort = ftpPort;
        this.userId = userId;
        this.password = password;
        debugLogger.debug(String.format("Create connect to %s %s", ftpHost, userId));
        onConnect();
    }

    public boolean onConnect() {
        // Fast path: both the session and the channel must still be connected. After close() the
        // session is null, so this check fails and a fresh connection is built.
        if (session != null && session.isConnected() && channel != null && channel.isConnected()) return true;
        try {
            if (session != null) {
                session.disconnect();
                session = null;
            }
            JSch jsch = new JSch();
            // Host keys are read from the user's known_hosts only when that file exists.
            File knownHosts = new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts");
            if (knownHosts.isFile()) {
                jsch.setKnownHosts(knownHosts.getAbsolutePath());
            }
            session = jsch.getSession(userId, ftpHost, ftpPort);
            session.setPassword(password);
            session.connect();
            channel = (ChannelSftp)session.openChannel("sftp");
            channel.connect();
            debugLogger.debug("Session connected");
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean transfer(String localPath, String remoteDir, String remoteFile) {
        return transfer(new File(localPath), remoteDir, remoteFile);
    }


    ChannelSftp channel = null;

    public ChannelSftp getChannel() {
        return channel;
    }

    /**
     * Returns false only when a non-empty remote file of the same name kept the file from being sent.
     */
    public boolean transfer(File file, String remoteDir, String remoteFile) {
        // The loop ends only through a return, so a call blocks until the file is uploaded, found
        // empty or missing locally, or refused because the remote name is taken.
        while (true) try {
            // A local file that is missing or empty counts as done, so the caller treats it as
            // sent.
            if (!file.exists() || file.length() == 0) return true;
            // Waits 10 seconds between connection attempts. An interrupt during this wait lands in
            // the outer catch and is retried like any other failure.
            while(!onConnect()) {
                Thread.sleep(10_000);
            }
            // Directory creation errors are ignored; if the directory is really missing, the later
            // put fails and the whole attempt is retried.
            try {
                mkdirs(remoteDir);
            } catch (Exception exx) {
                //not handle
            }
            // Builds absolute paths, so the working directory that mkdirs leaves on the channel
            // does not matter. For example remoteDir "logs/a" and remoteFile "x.log" give
            // "/logs/a/x.log" and "/logs/a/x.log.tmp".
            String dir = remoteDir.startsWith("/") ? remoteDir : "/" + remoteDir;
            String remotePath = dir + "/" + remoteFile;
            String remotePathPart = dir + "/" + remoteFile + ".tmp";

            // A remote file with size 0 is taken as absent and gets overwritten; only a non-empty
            // remote file stops the upload.
            long rFileSize = getRFileSize(remotePath);

            long lFileSize = file.length();

            // upload to a temporary name first, then rename once the size is checked
            if (rFileSize == 0) {
                try (FileInputStream input = new FileInputStream(file)) {
                    channel.put(input, remotePathPart);
                }
                long rTempFileSize = getRFileSize(remotePathPart);
                if (lFileSize == rTempFileSize) {
                    channel.rename(remotePathPart, remotePath);
                    debugLogger.debug("Transferred file " + file.getAbsolutePath() + " to " + remoteDir + " " + remoteFile);
                } else {
                    // A size mismatch is still accepted if the temporary copy has some content;
                    // only an empty temporary copy counts as a failure and triggers a retry.
                    if (getRFileSize(remotePathPart) == 0)
                        throw new Exception("ERROR: Remote file size is empty");
                    channel.rename(remotePathPart, remotePath);
                    debugLogger.debug(String.format("WARN: Different file size local=%d, remote=%d. Transferred file %s to %s", lFileSize, rTempFileSize, file.getAbsoluteFile(), remoteDir + " " + remoteFile));
                }
            } else {
                debugLogger.debug("Remote " + remotePath + " exists. Abort transfer");
                return false;
            }
            return true;
        } catch (Exception e) {
            debugLogger.debug(e.getMessage());
            // Drops the connection so the next attempt reconnects from scratch. An interrupt
            // during the 30-second pause is swallowed and the loop keeps going.
            close();
            try {
                Thread.sleep(30_000);
            } catch (InterruptedException ex) {
            }
        }

    }

    /**
     * Any error, including a missing path or a dropped channel, is reported as size 0, so callers
     * cannot tell "absent" from "empty" or "unreachable".
     */
    public long getRFileSize(String filePath) {
        try {
            SftpATTRS stat = channel.lstat(filePath);
            return stat.getSize();
        } catch (Exception ex) {
            //ignore SftpException
            return 0;
        }
    }
    /**
     * Disconnects the channel before its session. The channel field is left set, but with session
     * null the next onConnect rebuilds both.
     */
    public void close() {
        if (session != null) {
            try {
                if (channel != null)
                    channel.disconnect();
                session.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
                warn("Failed to close ftp", ex);
            }
        }
        session = null;
    }
    /**
     * Walks from the root, entering each folder and creating it when cd fails, so the channel's
     * working directory is left at the last folder. The returned string is always empty.
     */
    private String mkdirsIfExists(String... folders) throws Exception {
        String fullPath = "";
        channel.cd("/");
        for (int i = 0; i < folders.length; i++) {
            String folder = folders[i];
            try {
                channel.cd(folder);
            } catch (SftpException ex) {
                channel.mkdir(folder);
                channel.cd(folder);
            }
        }

        return fullPath;
    }

    /**
     * Accepts both separators and drops empty segments, for example "\\a//b/" becomes the folders
     * "a" and "b".
     */
    private String mkdirs(String remoteDir) throws Exception {
        List<String> list = new ArrayList<>();
        String tmp = remoteDir.replace("\\","/");
        String[] a = tmp.split("/");
        for (String name:a) {
            if (!name.trim().isEmpty()) list.add(name);
        }
        return mkdirsIfExists(list.toArray(new String[0]));
    }

    protected void warn(String message, Exception ex) {

    }

    protected void info(String message) {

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

    /**
     * filePath is used both as the remote path and as the local destination, so local and remote
     * layouts must match.
     */
    public boolean download(String filePath) {
        try {
            //verify connection
            while(!onConnect()) {
                Thread.sleep(10_000);
            }
            // Creates local parent folders. A path with no parent throws here, and that error is
            // ignored.
            try {
                File file = new File(filePath);
                file.getParentFile().mkdirs();
            } catch (Exception e) {
            }
            // Downloads into a ".part" file first so that a partial copy never takes the final
            // name.
            String localPath = filePath + ".part";

            long rFileSize = getRFileSize(filePath);
            // Missing and empty remote files both count as success and nothing is written.
            if (rFileSize == 0) return true;

            try (FileOutputStream output = new FileOutputStream(localPath)) {
                channel.get(filePath, output);
            }
            File file = new File(localPath);
            // The ".part" file is renamed only when its length matches the remote size. Otherwise
            // it is left on disk and false is returned.
            if (file.length() == rFileSize) {
                file.renameTo(new File(filePath));
                debugLogger.debug("downloaded file " + file.getAbsolutePath());
                return true;
            } else {
                debugLogger.debug(String.format("WARN: different file size %s: remote_size=%d;local_size=%d", filePath, rFileSize, file.length()));
                return false;
            }

        } catch (Exception e) {
            // Unlike transfer, a failure is not retried; the connection is dropped and false goes
            // back to the caller.
            close();
            return false;
        }
    }
}
