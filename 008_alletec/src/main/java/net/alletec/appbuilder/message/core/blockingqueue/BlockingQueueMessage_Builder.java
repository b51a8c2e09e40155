/*
 * Collects a tag and serialized payload for a BlockingQueueMessage and records in an EnumSet which
 * of the two are still unset. Setters reject null and clear that property's unset flag. Getters
 * and map methods fail with IllegalStateException until their property is set. build returns a
 * Value only once both are set, while buildPartial snapshots whatever is set into a Partial whose
 * getters throw for the rest. Every fluent method casts this to the BlockingQueueMessage.Builder
 * subclass and returns it.
 */
package net.alletec.appbuilder.message.core.blockingqueue;

import java.util.EnumSet;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.alletec.shaded.com.google.common.annotations.VisibleForTesting;
import net.alletec.shaded.com.google.common.base.Joiner;
import net.alletec.shaded.com.google.common.base.Preconditions;

abstract class BlockingQueueMessage_Builder {
  /**
   * Copies both properties of an existing message into a new builder through mergeFrom. It throws
   * if value's getters throw, for example a Partial with a missing property.
   */
  public static BlockingQueueMessage.Builder from(BlockingQueueMessage value) {
    return new BlockingQueueMessage.Builder().mergeFrom(value);
  }

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  private enum Property {
    SERIALIZED_PAYLOAD("serializedPayload"),
    TAG("tag");

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /**
   * Holds each property not yet set; it starts as all of them and shrinks as setters run. build,
   * the getters and the merge methods decide from this set, not from null fields.
   */
  private final EnumSet<Property> _unsetProperties;

  private byte[] serializedPayload;
  private String tag;

  BlockingQueueMessage_Builder() {
    _unsetProperties = EnumSet.allOf(Property.class);
  }

  public BlockingQueueMessage.Builder setSerializedPayload(byte[] serializedPayload) {
    this.serializedPayload = Preconditions.checkNotNull(serializedPayload);
    _unsetProperties.remove(Property.SERIALIZED_PAYLOAD);
    return (BlockingQueueMessage.Builder) this;
  }

  /**
   * Reads the current payload, passes it to mapper and stores the result. Throws
   * IllegalStateException if no payload is set yet, and NullPointerException if mapper returns
   * null.
   */
  public BlockingQueueMessage.Builder mapSerializedPayload(UnaryOperator<byte[]> mapper) {
    Preconditions.checkNotNull(mapper);
    return setSerializedPayload(mapper.apply(getSerializedPayload()));
  }

  public byte[] getSerializedPayload() {
    Preconditions.checkState(!_unsetProperties.contains(Property.SERIALIZED_PAYLOAD),
        "serializedPayload not set");
    return serializedPayload;
  }

  public BlockingQueueMessage.Builder setTag(String tag) {
    this.tag = Preconditions.checkNotNull(tag);
    _unsetProperties.remove(Property.TAG);
    return (BlockingQueueMessage.Builder) this;
  }

  /**
   * Same read, apply and store steps as mapSerializedPayload, applied to the tag.
   */
  public BlockingQueueMessage.Builder mapTag(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return setTag(mapper.apply(getTag()));
  }

  public String getTag() {
    Preconditions.checkState(!_unsetProperties.contains(Property.TAG), "tag not set");
    return tag;
  }

  /**
   * A fresh builder has every property unset, so the first test always passes and the defaults'
   * getter, which would throw, is never reached. Every property of value is therefore copied,
   * overwriting what this builder held.
   */
  public BlockingQueueMessage.Builder mergeFrom(BlockingQueueMessage value) {
    BlockingQueueMessage_Builder _defaults = new BlockingQueueMessage.Builder();
    if (_defaults._unsetProperties.contains(Property.SERIALIZED_PAYLOAD) ||
        !Objects.equals(value.getSerializedPayload(), _defaults.getSerializedPayload())) {
      setSerializedPayload(value.getSerializedPayload());
    }
    if (_defaults._unsetProperties.contains(Property.TAG) ||
        !Objects.equals(value.getTag(), _defaults.getTag())) {
      setTag(value.getTag());
    }
    return (BlockingQueueMessage.Builder) this;
  }

  /**
   * Copies only the properties set on template and leaves this builder's other values as they
   * were. For example, a template with only tag set changes just the tag here.
   */
  public BlockingQueueMessage.Builder mergeFrom(BlockingQueueMessage.Builder template) {
    BlockingQueueMessage_Builder base = template;
    BlockingQueueMessage_Builder _defaults = new BlockingQueueMessage.Builder();
    if (!base._unsetProperties.contains(Property.SERIALIZED_PAYLOAD) && (_defaults._unsetProperties.contains(Property.SERIALIZED_PAYLOAD) ||
        !Objects.equals(template.getSerializedPayload(), _defaults.getSerializedPayload()))) {
      setSerializedPayload(template.getSerializedPayload());
    }
    if (!base._unsetProperties.contains(Property.TAG) && (_defaults._unsetProperties.contains(Property.TAG) ||
        !Objects.equals(template.getTag(), _defaults.getTag()))) {
      setTag(template.getTag());
    }
    return (BlockingQueueMessage.Builder) this;
  }

  /**
   * Resets both fields and the unset set to a fresh builder's state, which is nulls with every
   * property unset, reusing the same EnumSet instance.
   */
  public BlockingQueueMessage.Builder clear() {
    BlockingQueueMessage_Builder _defaults = new BlockingQueueMessage.Builder();
    serializedPayload = _defaults.serializedPayload;
    tag = _defaults.tag;
    _unsetProperties.clear();
    _unsetProperties.addAll(_defaults._unsetProperties);
    return (BlockingQueueMessage.Builder) this;
  }

  /**
   * Fails with IllegalStateException naming the missing properties, for example "Not set: [tag]"
   * when only the payload was set.
   */
  public BlockingQueueMessage build() {
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Never fails; any property still unset makes the matching Partial getter throw
   * UnsupportedOperationException.
   */
  @VisibleForTesting
  public BlockingQueueMessage buildPartial() {
    return new Partial(this);
  }

  /**
   * Built only from a complete builder. Equality and hash cover both fields and accept only other
   * Value instances, so a Value never equals a Partial.
   */
  private static final class Value implements BlockingQueueMessage {
    private final byte[] serializedPayload;
    private final String tag;

    private Value(BlockingQueueMessage_Builder builder) {
      this.serializedPayload = builder.serializedPayload;
      this.tag = builder.tag;
    }

    @Override
    public byte[] getSerializedPayload() {
      return serializedPayload;
    }

    @Override
    public String getTag() {
      return tag;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(serializedPayload, other.serializedPayload)
          && Objects.equals(tag, other.tag);
    }

    @Override
    public int hashCode() {
      return Objects.hash(serializedPayload, tag);
    }

    @Override
    public String toString() {
      return "BlockingQueueMessage{"
          + "serializedPayload=" + serializedPayload
          + ", tag=" + tag
          + "}";
    }
  }

  /**
   * Snapshot of a possibly incomplete builder. Equality also compares the unset set, so two
   * partials with different missing properties are not equal.
   */
  private static final class Partial implements BlockingQueueMessage {
    private final byte[] serializedPayload;
    private final String tag;
    private final EnumSet<Property> _unsetProperties;

    Partial(BlockingQueueMessage_Builder builder) {
      this.serializedPayload = builder.serializedPayload;
      this.tag = builder.tag;
      // Cloned so that later setter or clear calls on the builder do not change which properties
      // this snapshot reports as set.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public byte[] getSerializedPayload() {
      if (_unsetProperties.contains(Property.SERIALIZED_PAYLOAD)) {
        throw new UnsupportedOperationException("serializedPayload not set");
      }
      return serializedPayload;
    }

    @Override
    public String getTag() {
      if (_unsetProperties.contains(Property.TAG)) {
        throw new UnsupportedOperationException("tag not set");
      }
      return tag;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(serializedPayload, other.serializedPayload)
          && Objects.equals(tag, other.tag)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(serializedPayload, tag, _unsetProperties);
    }

    /**
     * Lists only the set properties, because the joiner skips the nulls produced for unset ones. A
     * partial with only a tag prints as partial BlockingQueueMessage{tag=...}.
     */
    @Override
    public String toString() {
      return "partial BlockingQueueMessage{"
          + COMMA_JOINER.join(
              !_unsetProperties.contains(Property.SERIALIZED_PAYLOAD) ? "serializedPayload=" + serializedPayload : null,
              !_unsetProperties.contains(Property.TAG) ? "tag=" + tag : null)
          + "}";
    }
  }
}
