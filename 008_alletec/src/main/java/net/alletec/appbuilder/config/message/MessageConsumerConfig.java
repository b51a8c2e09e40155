package net.alletec.appbuilder.config.message;

/**
 * The configuration a consumer plugin is started and stopped with.
 */
public interface MessageConsumerConfig {}
