/*
 * Declares hooks for start, rollover, shutdown and context; the rollover hooks receive the
 * archived file's name and can throw IOException.
 */
package ch.qos.logback.core.rolling;

import ch.qos.logback.core.Context;

import java.io.IOException;

public interface ILogForwarder {

    void onStart();

    void onRollOver(String fileToBeArchived) throws IOException;

    /**
     * Overload that also receives the name of the compressed file.
     */
    void onRollOver(String fileToBeArchived, String nameOfCompressedFile) throws IOException;

    void shutdown() throws InterruptedException;

    void setContext(Context context);
}
