package net.alletec.shaded.org.slf4j.spi;

import net.alletec.shaded.org.slf4j.IMarkerFactory;

/**
 * Marker counterpart of LoggerFactoryBinder: the IMarkerFactory plus the class name it is intended
 * to return.
 */
public interface MarkerFactoryBinder {

  /**
   * Return the instance of {@link IMarkerFactory} to bind to.
   *
   * @return the instance of {@link IMarkerFactory} to bind to.
   */
  IMarkerFactory getMarkerFactory();

  /**
   * The String form of the {@link IMarkerFactory} object that this
   * binder is <em>intended</em> to return.
   *
   * @return the class name of the intended {@link IMarkerFactory} instance
   */
  String getMarkerFactoryClassStr();

}
