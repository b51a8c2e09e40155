/*
 * Queues files for upload and drains the queue on one worker thread. The forward overloads build
 * an FTPFileEntity, filling in the remote name and directory from date patterns when they are not
 * given, and add it to a thread-safe deque. run polls that deque and uploads each entry with a
 * fresh FTPWrapper. When localBackup is set, it then moves or compresses the local file into a
 * dated backup location, deletes what remains and closes the connection. close only clears the
 * running flag, and run keeps draining until the queue is also empty.
 */
package ch.qos.logback.core.ftp;

import ch.qos.logback.core.joran.spi.NoAutoStart;
import ch.qos.logback.core.rolling.NotifierRollingFileAppender;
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

/**
 * A basic implementation of an FTP forwarder. Queued files are transferred
 * to the FTP server, then optionally moved or compressed into a dated backup
 * folder.
 */
@NoAutoStart
public class FTPForwarderJob extends ContextAwareBase implements ILogFTPForwarder {
    /**
     * Built lazily from localBackup on the first backup, so later changes to localBackup are not
     * picked up.
     */
    private FileNamePattern fileNamePattern; 
    private CompressionMode compressionMode; 
    Compressor compressor;
    RenameUtil renameUtil;
    
    FTPWrapper ftpWrapper;
    
    private String ftpHost;  
    private int ftpPort;  
    private String userID;  
    private String password;  
    private String localBackup; 
    private String forwardFolder; 

    private String remoteFileName; 
    private String remoteDir;
    FileNamePattern remoteFNP;
    FileNamePattern remoteDirFNP;
    
    /**
     * Starts true in both constructors; close sets it false.
     */
    private AtomicBoolean isRunning;

    /**
     * Unbounded deque shared between the threads calling forward and the thread inside run, so
     * offer never blocks.
     */
    protected BlockingDeque<FTPFileEntity> fileQueue = new LinkedBlockingDeque<FTPFileEntity>();

    public FTPForwarderJob() {
        isRunning = new AtomicBoolean(true);
    }
    
    public FTPForwarderJob(ContextAware declaredOrigin) {
        super(declaredOrigin);
        isRunning = new AtomicBoolean(true);
    }

    private void backupFile(File file) {
        // The pattern, rename helper and compressor are each created on first use with the context
        // held at that moment, then reused.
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
        // The date-filled localBackup pattern is the target. Without compression it is the folder
        // the file is renamed into under its own name; with gz or zip it is the archive path, and
        // the file name becomes the entry name.
        String backupPath = fileNamePattern.toRegexForFixedDate(new Date());
        if (compressionMode == CompressionMode.NONE) {
            renameUtil.rename(file.getAbsolutePath(), backupPath + File.separator + file.getName());
        } else {
            compressor.compress(file.getAbsolutePath(), backupPath, file.getName());
        }
    }

    
    protected void determineCompressionMode() {
        // Example: a localBackup ending ".zip" gives ZIP, one ending ".gz" gives GZ, and anything
        // else, such as a plain dated folder, gives NONE.
        if (localBackup.endsWith(".gz")) {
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
        while (true) {
            try {
                // poll does not wait, so with an empty queue each pass only sleeps 1 ms and checks
                // the stop condition.
                FTPFileEntity fileEntity = fileQueue.poll();
                if (fileEntity != null ) {
                    if (ftpWrapper == null) {
                        ftpWrapper = new FTPWrapper(ftpHost, ftpPort, userID, password);
                    }
                    NotifierRollingFileAppender.debugLogger.info("Transferring " + fileEntity.getLocalPath() + " to " + fileEntity.getRemoteDir() +File.separator +fileEntity.getRemoteFileName());
                    // transfer retries until the upload succeeds and returns early only when the
                    // local file is missing, so this thread stays here until one of those happens.
                    ftpWrapper.transfer(fileEntity.getLocalPath(), fileEntity.getRemoteDir(),fileEntity.getRemoteFileName());
                    File file = new File(fileEntity.getLocalPath());
                    if (localBackup != null) {
                        backupFile(file);
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                }
                Thread.sleep(1l);
            } catch (Exception e) {
                // A failure in this pass is printed and logged, and the loop moves on; the polled
                // entry is not put back in the queue.
                e.printStackTrace();
                NotifierRollingFileAppender.debugLogger.info("failed to transfer ftplog file . " + e.getMessage());
            } finally {
                try {
                    // Every pass closes and drops the wrapper, so each file goes over a new
                    // connection; errors from close are ignored.
                    ftpWrapper.close();
                } catch (Exception e) {
                }
                ftpWrapper = null;
            }
            // keep draining the queue after close() until it is empty
            if ( !isRunning.get() && fileQueue.isEmpty() ) {
                break;
            }
        }
        if (ftpWrapper != null) {
            ftpWrapper.close();
        }
        NotifierRollingFileAppender.debugLogger.debug("Closed FTPForwarder.");
    }

    @Override
    public void close() {
        isRunning.set(false);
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

    /**
     * The pattern is built with the context held at this call, so the context should be set first;
     * its date tokens are filled for each file in forward.
     */
    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
        remoteFNP = new FileNamePattern(remoteFileName, context);
    }

    public void setRemoteDir(String remoteDir) {
        // A null argument is ignored, so any earlier directory and its pattern stay in effect.
        if (remoteDir != null) {
            this.remoteDir = remoteDir;
            remoteDirFNP = new FileNamePattern(remoteDir, context);
        }
    }

    @Override
    public void forward(String filePath) {
        try {
            String rFileName ;
            
            // Example: without a remote name pattern, a file at logs/a.cdr is sent as a.cdr; a
            // null directory is later turned into "/" by FTPWrapper.
            if ( remoteFNP != null) {
                 rFileName = remoteFNP.convertMultipleArguments(new Date()) ;
            } else {
                rFileName = (new File(filePath)).getName();
            }
            
            String rDirectory = null;
            
            if ( remoteDirFNP != null ) {
                rDirectory = remoteDirFNP.convertMultipleArguments(new Date()) ;
            }
            
            forward(filePath, rFileName, rDirectory);
        } catch (Exception e) {
            // On error the file is only logged and not queued.
            NotifierRollingFileAppender.debugLogger.error("Failed to forwardfile " + filePath, e);
        }
    }
    
    @Override
    public void forward(String filePath, String rFileName) {
        String rDirectory = null;
        
        if ( remoteDirFNP != null ) {
            rDirectory = remoteDirFNP.convertMultipleArguments(new Date()) ;
        }
        
        forward(filePath, rFileName, rDirectory);
        
    }
    
    @Override
    public void forward(String filePath, String rFileName,String rDirectory) {
        FTPFileEntity entity = new  FTPFileEntity(filePath, rDirectory, rFileName);
        NotifierRollingFileAppender.debugLogger.info("push to queue "  + entity.toString());
        fileQueue.offer(new FTPFileEntity(filePath, rDirectory, rFileName));
    }

    @Override
    public String getForwardFolder() {
        return forwardFolder;
    }

    @Override
    public void setForwardFolder(String forwardFolder) {
        this.forwardFolder = forwardFolder;
    }

}
