package net.alletec.appbuilder.message.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.alletec.appbuilder.message.core.blockingqueue.BlockingQueueMessage;
import net.alletec.shaded.com.fasterxml.jackson.core.json.PackageVersion;
import net.alletec.shaded.org.slf4j.helpers.NOPLogger;
import net.alletec.shaded.org.slf4j.helpers.NOPLoggerFactory;
import org.junit.jupiter.api.Test;

class MessageCoreTest {

  @Test
  void builderBuildsReportsUnsetFieldAndCopies() {
    byte[] payload = {1, 2};
    BlockingQueueMessage message =
        new BlockingQueueMessage.Builder().setTag("orders").setSerializedPayload(payload).build();
    assertEquals("orders", message.getTag());
    assertArrayEquals(payload, message.getSerializedPayload());

    IllegalStateException unset = assertThrows(IllegalStateException.class,
        () -> new BlockingQueueMessage.Builder().setSerializedPayload(payload).build());
    assertEquals("Not set: [tag]", unset.getMessage());

    BlockingQueueMessage copy =
        BlockingQueueMessage.Builder.from(message).mapTag(tag -> tag + "-copy").build();
    assertEquals("orders-copy", copy.getTag());
    assertSame(payload, copy.getSerializedPayload());
  }

  @Test
  void callbackKeysCompareByTagAndPayloadType() {
    MessageConsumerCallback.Key key = MessageConsumerCallback.Key.create("orders", String.class);
    MessageConsumerCallback.Key same = MessageConsumerCallback.Key.create("orders", String.class);
    assertEquals(key, same);
    assertEquals(key.hashCode(), same.hashCode());
    assertNotEquals(key, MessageConsumerCallback.Key.create("orders", Integer.class));
    assertNotEquals(key, MessageConsumerCallback.Key.create("users", String.class));
  }

  @Test
  void shadedVersionAndNopLoggerFactory() {
    assertEquals("2.8.10", PackageVersion.VERSION.toString());
    assertEquals("net.alletec.shaded.com.fasterxml.jackson.core", PackageVersion.VERSION.getGroupId());
    assertEquals("jackson-core", new PackageVersion().version().getArtifactId());
    assertSame(NOPLogger.NOP_LOGGER, new NOPLoggerFactory().getLogger("any"));
  }
}
