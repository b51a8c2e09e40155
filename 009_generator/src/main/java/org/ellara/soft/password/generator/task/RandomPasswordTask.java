/*
 * Writes count random passwords, one per line, to the output file on a SwingWorker background
 * thread. Each character is drawn with SecureRandom from the variable string, so characters that
 * appear more often there come up more often. Every finished line triggers publish, and process
 * then hands the shared iteration counter to the callback on the event thread. done reports the
 * end to the callback whether writing succeeded or not, with the error that stopped it.
 */
package org.ellara.soft.password.generator.task;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RandomPasswordTask extends SwingWorker<Void, String> {

    private static final Logger log = LoggerFactory.getLogger(RandomPasswordTask.class);

    private Random random;
    private TaskCallback callback;
    private String variable;
    private String output;
    private Integer length;
    private Long count;
    /**
     * Loop counter of doInBackground, also read by process to report progress.
     */
    private volatile long iteration;
    private volatile IOException error;

    public RandomPasswordTask(String variable, String output, Integer length, Long count, TaskCallback callback) {
        random = new SecureRandom();
        this.variable = variable;
        this.output = output;
        this.length = length;
        this.count = count;

        this.callback = callback;
    }

    @Override
    protected Void doInBackground() {
        log.info("Password generating started.");
        Path path = FileSystems.getDefault().getPath(output);
        if (path != null) {
            BufferedWriter writer = null;
            try {
                // Any existing file is removed and an empty one created, so the output holds only
                // this run's passwords.
                if (Files.exists(path)) {
                    Files.delete(path);
                }
                Files.createFile(path);
                writer = Files.newBufferedWriter(path, Charset.defaultCharset(), StandardOpenOption.TRUNCATE_EXISTING);

                StringBuilder builder = new StringBuilder(length);
                for (iteration = 0; iteration < count; iteration++) {
                    for (int l = 0; l < length; l++) {
                        int index = random.nextInt(variable.length());
                        builder.append(variable.charAt(index));
                    }
                    writer.write(builder.toString());
                    writer.newLine();
                    // Flushing after each line leaves every finished password on disk even if a
                    // later write fails.
                    writer.flush();
                    // The published value is ignored; the call only schedules process on the event
                    // thread.
                    publish("");
                    // Clearing the builder lets one buffer serve every password.
                    builder.setLength(0);
                }
            } catch (IOException e) {
                log.error("Error while writing password to output file.", e);
                error = e;
            } finally {
                closeWriter(writer);
            }
        }
        return null;
    }

    @Override
    protected void process(List<String> chunks) {
        if (callback != null) {
            callback.process(iteration);
        }
    }

    @Override
    protected void done() {
        log.info("Password generating finished.");
        if (callback != null) {
            callback.done(error);
        }
    }

    private void closeWriter(Writer writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                log.error("Error while closing Writer.", e);
            }
        }
    }
}
