/*
 * Forwards log files to a remote host over SFTP from a background loop, optionally keeping a local
 * backup of each file it handles. Any thread may call the forward overloads, which resolve remote
 * directory and file names and append an entry to an unbounded deque. A worker thread runs run(),
 * which takes entries one at a time and creates an ScpTranser on the first entry it finds. After
 * each attempt the file is backed up when localBackup is set, then deleted if it was sent and
 * still exists. close() clears the shared running flag so the loop ends and closes the transfer.
 */
package ch.qos.logback.core.ftp;

import ch.qos.logback.core.joran.spi.NoAutoStart;
import ch.qos.logback.core.rolling.helper.CompressionMode;
import ch.qos.logback.core.rolling.helper.Compressor;
import ch.qos.logback.core.rolling.helper.FileNamePattern;
import ch.qos.logback.core.rolling.helper.RenameUtil;
import ch.qos.logback.core.spi.ContextAware;
import ch.qos.logback.core.spi.ContextAwareBase;

import java.io.File;
import java.util.Date;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queues rolled log files and transfers them over SFTP, optionally keeping a local backup.
 */
@NoAutoStart
public class SCPForwarderJob extends ContextAwareBase implements ILogFTPForwarder {

    /**
     * The running flag starts true, so run() loops as soon as a thread starts it and stops only
     * after close().
     */
    public SCPForwarderJob() {
        isRunning = new AtomicBoolean(true);
    }
    public SCPForwarderJob(ContextAware declaredOrigin) {
        super(declaredOrigin);
        isRunning = new AtomicBoolean(true);
    }

    /**
     * Unbounded queue written by the forward methods and drained by run(), so offering never
     * blocks the calling thread.
     */
    protected BlockingDeque<FTPFileEntity> fileQueue = new LinkedBlockingDeque<FTPFileEntity>();

    private FileNamePattern fileNamePattern;
    private CompressionMode compressionMode;
    /**
     * Built lazily by backupFile; determineCompressionMode runs only in that same step, so
     * compressionMode is unset until the first backup.
     */
    Compressor compressor;
    RenameUtil renameUtil;

    /**
     * Called only from run() when localBackup is set. The backup target comes from localBackup
     * treated as a FileNamePattern resolved against the current date, so each day can land in its
     * own folder.
     */
    private void backupFile(File file) {
        if (fileNamePattern == null) {
            fileNamePattern = new FileNamePattern(localBackup, context);
        }
        if (renameUtil == null) {
            renameUtil = new RenameUtil();
            renameUtil.setContext(context);
        }
        if (compressor == null) {
            determineCompressionMode();
            compressor = new Compressor(compressionMode);
            compressor.setContext(context);
        }

        String backupPath = fileNamePattern.toRegexForFixedDate(new Date());
        debugLogger.debug("backup " + file.getName() + " to file " + backupPath);
        // With no compression the file is moved into the backup folder under its own name, so it
        // no longer exists afterwards. The compressor is given the same folder and the file name
        // instead.
        if (compressionMode == CompressionMode.NONE) {
            renameUtil.rename(file.getAbsolutePath(), backupPath + File.separator + file.getName());
        }
        else {
            compressor.compress(file.getAbsolutePath(), backupPath, file.getName());
        }
    }

    /**
     * Picks the mode from the suffix of localBackup, for example "backup/%d{yyyy-MM-dd}.gz" gives
     * GZ and any path without ".gz" or ".zip" gives NONE. Assumes localBackup is non-null, which
     * backupFile guarantees.
     */
    protected void determineCompressionMode() {
        if(localBackup.endsWith(".gz")) {
            addInfo("Will use gz compression");
            compressionMode = CompressionMode.GZ;
        } else if (localBackup.endsWith(".zip")) {
            addInfo("Will use zip compression");
            compressionMode = CompressionMode.ZIP;
        } else {
            addInfo("No compression will be used");
            compressionMode = CompressionMode.NONE;
        }
    }
    @Override
    public void run() {
        // The flag is checked once per iteration, so a close() takes effect only after the current
        // transfer returns; ScpTranser.transfer keeps retrying until it succeeds or finds the
        // remote name taken.
        while(isRunning.get()) {
            try {
                // Non-blocking poll; when the queue is empty the loop just sleeps 1 ms and checks
                // again.
                FTPFileEntity fileEntity = fileQueue.poll();
                if (fileEntity != null) {
                    // The transfer object is kept for the whole life of the loop and reconnects
                    // itself, so it is only created once.
                    if (transfer == null) {
                        transfer = new ScpTranser(ftpHost, ftpPort, userID, password);
                    }
                    boolean sent = transfer.transfer(fileEntity.getLocalPath(), fileEntity.getRemoteDir(), fileEntity.getRemoteFileName());
                    File file = new File(fileEntity.getLocalPath());
                    // The backup runs whether or not the file was sent, so a file rejected because
                    // the remote name exists is still moved or compressed into the backup.
                    if (localBackup != null) {
                        backupFile(file);
                    }
                    // Removes the local copy if the backup step left it in place, for example
                    // after compression, unless a remote file of the same name kept it from being sent.
                    if (sent && file.exists()) {
                        file.delete();
                    }
                }
                Thread.sleep(1);
            } catch (Exception e) {
                // Any failure, including a backup error, is reported and the loop goes on to the
                // next entry; the failed entry is not requeued.
                addWarn("Transfer ftplog file failed.", e);
            }
        }
        //Close sftp channel if exit
        if (transfer != null) {
            // Reached only after close() has cleared the flag, and only if at least one entry was
            // processed.
            transfer.close();
        }
    }

    @Override
    public void close() {
        isRunning.set(false);
    }
    private String ftpHost;
    private int ftpPort;
    private String userID;
    private String password;
    private String localBackup;
    private String forwardFolder;
    private String remoteFileName;
    private String remoteDir;
    /**
     * Shared between the worker thread running run() and whichever thread calls close().
     */
    private AtomicBoolean isRunning;

    ScpTranser transfer;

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
    public String getUserID() {
        return userID;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getLocalBackup() {
        return localBackup;
    }
    public void setLocalBackup(String localBackup) {
        this.localBackup = localBackup;
    }

    FileNamePattern remoteFNP;
    FileNamePattern remoteDirFNP;
    private  final static Logger debugLogger = LoggerFactory.getLogger(SCPForwarderJob.class);
    /**
     * The pattern is built with the context held at the moment the setter runs.
     */
    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
        remoteFNP = new FileNamePattern(remoteFileName, context);
    }
    public void setRemoteDir(String remoteDir) {
        this.remoteDir = remoteDir;
        remoteDirFNP = new FileNamePattern(remoteDir, context);
    }
    /**
     * The remote file name comes from the remoteFileName pattern filled in with the current date,
     * or else the local file's own name. The directory comes from the remoteDir pattern, or "."
     * when none is set.
     */
    @Override
    public void forward(String filePath) {
        String rFileName;
        if (remoteFNP != null) {
            rFileName = remoteFNP.convertMultipleArguments(new Date());
        }
        else {
            rFileName =  new File(filePath).getName();
        }
        String rDirectory = ".";
        if (remoteDirFNP != null) {
            rDirectory = remoteDirFNP.convertMultipleArguments(new Date());
        }
        forward(filePath, rFileName, rDirectory);
    }
    @Override
    public void forward(String filePath, String rFileName) {
        String rDirectory = ".";
        if (remoteDirFNP != null) {
            rDirectory = remoteDirFNP.convertMultipleArguments(new Date());
        }
        forward(filePath, rFileName, rDirectory);
    }
    @Override
    public void forward(String filePath, String rFileName, String rDirectory) {
        // FTPFileEntity takes the directory before the file name, the reverse of this method's
        // parameters.
        fileQueue.offer(new FTPFileEntity(filePath, rDirectory, rFileName));
    }
    @Override
    public String getForwardFolder() {
        return this.forwardFolder;
    }
    @Override
    public void setForwardFolder(String folderPath) {
        this.forwardFolder = folderPath;
    }
}
