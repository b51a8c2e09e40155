/*
 * Receives rollover callbacks, moves each rolled file into a forward folder and hands it to an
 * ILogFTPForwarder running on its own worker thread. onStart must run first: it starts the worker
 * and rescans the forward folder so files left from an earlier run are queued again. Each rollover
 * moves the file, restarts the worker if it has died, and queues the moved path under a remote
 * name. shutdown signals the forwarder to stop and waits for the worker to finish.
 */
package ch.qos.logback.core.ftp;

import ch.qos.logback.core.joran.spi.NoAutoStart;
import ch.qos.logback.core.rolling.ILogForwarder;
import ch.qos.logback.core.rolling.NotifierRollingFileAppender;
import ch.qos.logback.core.spi.ContextAwareBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@NoAutoStart
public class SimpleFTPTransfer extends ContextAwareBase implements ILogForwarder {

    protected ILogFTPForwarder ftpForwarder;
    Thread worker;
    @Override
    public void onRollOver(String activePath) throws IOException {
        process(activePath);
    }

    @Override
    public void onRollOver(String activePath, String nextPath) throws IOException {
        process(activePath, nextPath);
    }

    /**
     * Returns null when the file is gone, so the caller skips forwarding. Returns the original
     * path if the move fails, so the file is then forwarded from where it is. On success it
     * returns the new path inside the forward folder.
     */
    String moveToForwardFolder(File file, String forwardFile) {
        if (!file.exists()) return null;
        // When no folder is configured, the first rolled file fixes it as an "ftp" subfolder next
        // to that file, and later files reuse it.
        if (ftpForwarder.getForwardFolder() == null) {
            ftpForwarder.setForwardFolder(file.getParent() + "/ftp");
        }
        File newDir = new File(ftpForwarder.getForwardFolder());
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        String toTransferFile = "";
        try {
            toTransferFile = ftpForwarder.getForwardFolder() + "/" + forwardFile;
            // The move is skipped when the file already sits at the target path. REPLACE_EXISTING
            // lets a same-named file overwrite a waiting one.
            if (toTransferFile == null ? file.getAbsolutePath() != null : !toTransferFile.equals(file.getAbsolutePath())) {
                NotifierRollingFileAppender.debugLogger.debug("Moved file to " + toTransferFile);
                Files.move(file.toPath(), new File(toTransferFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifierRollingFileAppender.debugLogger.info("Failed to move file to forward folder " + file.getAbsolutePath());
            return file.getAbsolutePath();
        }
        // Relies on onStart having created the worker, and restarts it if the forwarder's run loop
        // has ended.
        if (!worker.isAlive()) {
            worker = new Thread(ftpForwarder);
            worker.start();
        }
        return toTransferFile;
    }

    @Override
    public void shutdown() throws InterruptedException {
        // close() only clears the forwarder's running flag, so join waits until any transfer in
        // progress returns.
        ftpForwarder.close();

        worker.join();
    }

    @Override
    public void onStart() {
        worker = new Thread(ftpForwarder);
        worker.start();
        if (ftpForwarder.getForwardFolder() != null) {
            File dir = new File(ftpForwarder.getForwardFolder());
            scanForwardDir(dir);
        }
    }

    /**
     * Recurses into subfolders but forwards each file under its bare name, so nested folders are
     * flattened on the remote side.
     */
    void scanForwardDir(File dir) {
        //Check all log that has not been forwarded
        if (!dir.exists()) return;
        NotifierRollingFileAppender.debugLogger.info("Scanning forwarder folder: " + dir.getAbsolutePath());
        for(File file: dir.listFiles()) {
            if (file.isDirectory()) {
                scanForwardDir(file);
            }
            else {
                NotifierRollingFileAppender.debugLogger.info("Forwarding old files: " + file.getAbsolutePath());
                ftpForwarder.forward(file.getAbsolutePath(), file.getName());
            }
        }
    }
    public ILogFTPForwarder getFtpForwarder() {
        return ftpForwarder;
    }

    public void setFtpForwarder(ILogFTPForwarder ftpForwarder) {
        this.ftpForwarder = ftpForwarder;
    }

    protected void process(String activePath) {
        File file = new File(activePath);

        String forwarFile = moveToForwardFolder(file, file.getName());

        NotifierRollingFileAppender.debugLogger.debug("Moved1 file " + activePath + " to " + forwarFile);
        if (forwarFile != null) {
            ftpForwarder.forward(forwarFile, file.getName());
        }
    }

    /**
     * Static, so all instances share and reset the same counter.
     */
    static int count = 0;
    // the rolled file may repeat the previous name; a counter keeps the forwarded names distinct
    protected void process(String activePath, String nextPath) {
        String activeNoSlash = activePath.replace("/", "");
        String nextNoSlash = nextPath.replace("/", "");

        File file = new File(activePath);
        String forwardName = file.getName();
        // Paths are compared with slashes removed. When the rolled path equals the next path,
        // every dot in the name gets the counter, for example "a.b.log" with count 0 becomes
        // "a.0.b.0.log" and count becomes 1.
        if (activeNoSlash == null ? nextNoSlash == null : activeNoSlash.equals(nextNoSlash)) {
            forwardName = forwardName.replace(".", "." + count++ + ".");
        }
        else {
            // On the first rollover to a different path after a run of repeats, the name takes the
            // current count once more, then the counter returns to 0.
            if (count > 0) {
                forwardName = forwardName.replace(".", "." + count++ + ".");
            }
            //Reset counter
            count = 0;
        }

        String forwarFile = moveToForwardFolder(file, forwardName);
        NotifierRollingFileAppender.debugLogger.debug("Moved file " + activePath + " to " + forwarFile);
        if (forwarFile != null) {
            ftpForwarder.forward(forwarFile, forwardName);
        }
    }
}
