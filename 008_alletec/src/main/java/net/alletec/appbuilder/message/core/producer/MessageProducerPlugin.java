package net.alletec.appbuilder.message.core.producer;

import java.io.IOException;

import net.alletec.appbuilder.config.message.MessageProducerConfig;

/**
 * The contract for plugins that support producing messages for any given messaging plugin.
 */
public interface MessageProducerPlugin {

  /**
   * Takes payload bytes already serialized; I/O failures reach the caller as IOException.
   */
  void sendMessage(MessageProducerConfig producerConfig, byte[] serializedMessagePayload)
      throws IOException;
}
