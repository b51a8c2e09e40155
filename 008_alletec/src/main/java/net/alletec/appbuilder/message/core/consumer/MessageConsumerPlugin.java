package net.alletec.appbuilder.message.core.consumer;

import net.alletec.appbuilder.config.message.MessageConsumerConfig;
import net.alletec.appbuilder.model.core.ModelSerializer;

/**
 * The contract for plugins that support consuming messages from a messaging provider.
 */
public interface MessageConsumerPlugin {

  /**
   * Both calls take the consumer config; only start receives a ModelSerializer.
   */
  void start(MessageConsumerConfig consumerConfig, ModelSerializer modelSerializer);

  void stop(MessageConsumerConfig consumerConfig);
}
