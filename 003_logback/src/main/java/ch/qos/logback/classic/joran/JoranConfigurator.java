/*
 * Concrete configurator whose doConfigure override takes a file name and returns without acting on
 * it.
 */
package ch.qos.logback.classic.joran;

import ch.qos.logback.core.joran.GenericConfigurator;

public class JoranConfigurator extends GenericConfigurator {
    @Override
    public void doConfigure(final String file) {
    }
}
