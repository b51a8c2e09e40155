package net.alletec.shaded.org.slf4j.spi;

import net.alletec.shaded.org.slf4j.ILoggerFactory;

/**
 * Pairs the factory to bind with the class name, as a string, of the factory it is intended to
 * return.
 */
public interface LoggerFactoryBinder {

  /**
   * Return the instance of {@link ILoggerFactory} to bind to.
   *
   * @return the instance of {@link ILoggerFactory} to bind to.
   */
  public ILoggerFactory getLoggerFactory();

  /**
   * The String form of the {@link ILoggerFactory} object that this
   * <code>LoggerFactoryBinder</code> instance is <em>intended</em> to return.
   *
   * @return the class name of the intended {@link ILoggerFactory} instance
   */
  public String getLoggerFactoryClassStr();
}
