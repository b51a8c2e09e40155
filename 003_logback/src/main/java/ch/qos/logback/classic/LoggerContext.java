/*
 * Declares a logger context that extends the core Context with a reset operation.
 */
package ch.qos.logback.classic;

import ch.qos.logback.core.Context;

public interface LoggerContext extends Context {
    void reset();
}
