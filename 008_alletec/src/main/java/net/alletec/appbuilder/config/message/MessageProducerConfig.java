package net.alletec.appbuilder.config.message;

/**
 * The configuration a producer plugin sends a message with.
 */
public interface MessageProducerConfig {}
