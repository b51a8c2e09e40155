/*
 * Abstract configurator base whose doConfigure takes a file name and returns without doing
 * anything; subclasses may override it.
 */
package ch.qos.logback.core.joran;

import ch.qos.logback.core.spi.ContextAwareBase;

public abstract class GenericConfigurator extends ContextAwareBase {

    public void doConfigure(final String file) {
    }
}
