package net.alletec.appbuilder.example;

import java.nio.charset.StandardCharsets;

import net.alletec.appbuilder.message.core.MessageConsumerCallback;
import net.alletec.appbuilder.message.core.blockingqueue.BlockingQueueMessage;
import net.alletec.shaded.com.fasterxml.jackson.core.json.PackageVersion;
import net.alletec.shaded.org.slf4j.helpers.NOPLoggerFactory;

/**
 * A short use of the library: builds a message, makes a consumer callback key and reads the
 * shaded libraries.
 */
public class MessageCoreExample {

  public static void main(String[] args) {
    BlockingQueueMessage message = new BlockingQueueMessage.Builder()
        .setTag("orders")
        .setSerializedPayload("{\"id\":1}".getBytes(StandardCharsets.UTF_8))
        .build();
    System.out.println("message tag: " + message.getTag() + ", payload: "
        + new String(message.getSerializedPayload(), StandardCharsets.UTF_8));

    MessageConsumerCallback.Key key = MessageConsumerCallback.Key.create(message.getTag(), String.class);
    System.out.println("callback key: " + key);

    System.out.println("shaded jackson-core: " + PackageVersion.VERSION.toFullString());
    System.out.println("shaded slf4j logger: " + new NOPLoggerFactory().getLogger("example").getName());
  }
}
