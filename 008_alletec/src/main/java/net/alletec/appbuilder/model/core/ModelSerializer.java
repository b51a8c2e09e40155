package net.alletec.appbuilder.model.core;

import java.io.IOException;

/**
 * The contract for plugins that support serializing a model to a byte array or deserializing
 * the byte array back to a model object.
 */
public interface ModelSerializer {

  /**
   * Returns Object, so callers cast the result; both directions may throw IOException.
   */
  Object deserialize(byte[] data) throws IOException;

  byte[] serialize(Object model) throws IOException;
}
