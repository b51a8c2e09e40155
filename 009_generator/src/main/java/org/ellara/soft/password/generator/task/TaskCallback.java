/*
 * Hooks RandomPasswordTask calls on the event thread for progress and completion; done gets the
 * error that stopped the writing, or null.
 */
package org.ellara.soft.password.generator.task;

import java.io.IOException;

public interface TaskCallback {
    void process(long iteration);
    void done(IOException error);
}
