package net.alletec.appbuilder.message.core;

/**
 * A callback registered to receive consumed messages of one tag and payload type.
 */
public interface MessageConsumerCallback {

  /**
   * Identifies a callback by the message tag and payload type it receives.
   */
  abstract static class Key {

    Key() {}

    public static Key create(String tag, Class<?> payloadType) {
      return new AutoValue_MessageConsumerCallback_Key(tag, payloadType);
    }

    public abstract String getTag();

    public abstract Class<?> getPayloadType();
  }
}
