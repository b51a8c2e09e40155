package net.alletec.appbuilder.message.core;

/**
 * A service for sending messages using any messaging plugin.
 *
 * @see MessageConsumer
 */
public interface MessageProducer {

  /**
   * Sends a message to the messaging plugin with the given tag + payload.
   */
  void sendMessage(String messageTag, Object messagePayload);
}
