/*
 * Hooks RandomPasswordTask calls on the event thread for progress and completion.
 */
package org.ellara.soft.password.generator.task;

public interface TaskCallback {
    void process(long iteration);
    void done();
}
