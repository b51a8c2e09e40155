/*
 * Base class offering setContext, which accepts any Context, including null, without keeping it.
 */
package ch.qos.logback.core.spi;

import ch.qos.logback.core.Context;

public class ContextAwareBase {
    public void setContext(final Context context) {
    }
}
