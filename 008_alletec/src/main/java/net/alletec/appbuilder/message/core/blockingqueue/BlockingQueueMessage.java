/*
 * Message carrying a string tag and serialized payload bytes, built through Builder.
 */
package net.alletec.appbuilder.message.core.blockingqueue;

public interface BlockingQueueMessage {

  byte[] getSerializedPayload();

  String getTag();

  class Builder extends BlockingQueueMessage_Builder {}
}
