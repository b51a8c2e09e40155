/*
 * Immutable pair of a non-null tag and payload type whose equality and hash depend on both values.
 * equals accepts any MessageConsumerCallback.Key and compares through its getters, not its fields.
 */
package net.alletec.appbuilder.message.core;

final class AutoValue_MessageConsumerCallback_Key extends MessageConsumerCallback.Key {

  private final String tag;
  private final Class<?> payloadType;

  AutoValue_MessageConsumerCallback_Key(
      String tag,
      Class<?> payloadType) {
    // Both values are null-checked here, so equals, hashCode and toString can dereference them
    // without guards.
    if (tag == null) {
      throw new NullPointerException("Null tag");
    }
    this.tag = tag;
    if (payloadType == null) {
      throw new NullPointerException("Null payloadType");
    }
    this.payloadType = payloadType;
  }

  @Override
  public String getTag() {
    return tag;
  }

  @Override
  public Class<?> getPayloadType() {
    return payloadType;
  }

  @Override
  public String toString() {
    return "Key{"
         + "tag=" + tag + ", "
         + "payloadType=" + payloadType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MessageConsumerCallback.Key) {
      MessageConsumerCallback.Key that = (MessageConsumerCallback.Key) o;
      return (this.tag.equals(that.getTag()))
           && (this.payloadType.equals(that.getPayloadType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value by 1000003 and then XORing that
    // field's hash. Int overflow wraps silently, and swapping the field order would change the
    // result.
    int h = 1;
    h *= 1000003;
    h ^= this.tag.hashCode();
    h *= 1000003;
    h ^= this.payloadType.hashCode();
    return h;
  }

}
