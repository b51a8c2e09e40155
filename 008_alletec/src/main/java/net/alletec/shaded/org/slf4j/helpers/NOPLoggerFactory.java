package net.alletec.shaded.org.slf4j.helpers;

import net.alletec.shaded.org.slf4j.ILoggerFactory;
import net.alletec.shaded.org.slf4j.Logger;

/**
 * An implementation of {@link ILoggerFactory} which always returns {@link NOPLogger} instances.
 */
public class NOPLoggerFactory implements ILoggerFactory {

  @Override
  public Logger getLogger(String name) {
    // The name is ignored; every caller gets the same NOP_LOGGER.
    return NOPLogger.NOP_LOGGER;
  }
}
