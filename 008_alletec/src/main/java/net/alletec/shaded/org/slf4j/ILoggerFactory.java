package net.alletec.shaded.org.slf4j;

/**
 * Maps a logger name to a Logger; implementations may share one instance across names.
 */
public interface ILoggerFactory {

  /**
   * Return an appropriate {@link Logger} instance as specified by the
   * <code>name</code> parameter.
   *
   * @param name the name of the Logger to return
   */
  public Logger getLogger(String name);
}
