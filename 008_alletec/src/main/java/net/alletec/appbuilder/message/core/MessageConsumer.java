package net.alletec.appbuilder.message.core;

/**
 * A service for consuming messages from a particular messaging plugin.
 *
 * @see MessageProducer
 */
public interface MessageConsumer {

  /**
   * Begins consuming messages; stop ends consumption.
   */
  void start();

  void stop();
}
