/*
 * Checks three pieces that work together. Logger_Inspect.callAppenders writes the current action's
 * ids into the event's context view property map and then runs the original registered with
 * Inspecter. The three converters read those entries back, and the event's message getters gain
 * MDC tags. The tracking flag, the current action and the registered originals are global, so the
 * after-each step switches tracking off and clears the action to keep tests independent of order.
 */
package ch.qos.logback.classic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ch.qos.logback.classic.example.AgentExample.ExampleAction;
import ch.qos.logback.classic.example.ExampleLoggingEvent;
import ch.qos.logback.classic.pattern.ApplicationIdConverter;
import ch.qos.logback.classic.pattern.RequestGuidConverter;
import ch.qos.logback.classic.pattern.TransactionIdConverter;
import ch.qos.logback.classic.spi.LoggerContextVO;
import com.tingyun.agent.proxy.AgentProxy;
import com.tingyun.api.agent.inspect.Inspecter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AgentInterceptionTest {

    /**
     * One context per test instance; JUnit Jupiter creates a new instance for each test by
     * default.
     */
    private final LoggerContext context = new LoggerContext();

    private ExampleLoggingEvent event(Map<String, String> mdc) {
        return new ExampleLoggingEvent(context, "test", Level.INFO, mdc);
    }

    @AfterEach
    void trackingOff() {
        AgentProxy.privateApi.setLogTrackEnable(false);
        AgentProxy.getAgent().setAction(null);
    }

    @Test
    void convertersPrintStoredIdsOrNotAvailable() {
        AgentProxy.privateApi.setLogTrackEnable(true);
        ExampleLoggingEvent event = event(Collections.emptyMap());
        Map<String, String> properties = event.getLoggerContextVO().getPropertyMap();
        properties.put("Tingyun-Action-ApplicationID", "4711");
        properties.put("Tingyun-Action-RequestID", "r1");
        properties.put("Tingyun-Action-TransactionID", "0");
        assertEquals("NBS.APPID:4711", new ApplicationIdConverter().convert(event));
        assertEquals("NBS.REQUEST_GUID:r1", new RequestGuidConverter().convert(event));
        assertEquals("NBS.TRANSACTIONID:0", new TransactionIdConverter().convert(event));

        ExampleLoggingEvent empty = event(Collections.emptyMap());
        // Worked case: an application id of "0" prints as N/A, while a transaction id of "0" above
        // prints as "0"; keys never written, as RequestID and TransactionID here, also print N/A.
        empty.getLoggerContextVO().getPropertyMap().put("Tingyun-Action-ApplicationID", "0");
        assertEquals("NBS.APPID:N/A", new ApplicationIdConverter().convert(empty));
        assertEquals("NBS.REQUEST_GUID:N/A", new RequestGuidConverter().convert(empty));
        assertEquals("NBS.TRANSACTIONID:N/A", new TransactionIdConverter().convert(empty));

        // With tracking off every converter returns an empty string, even for an event whose ids
        // are stored.
        AgentProxy.privateApi.setLogTrackEnable(false);
        assertEquals("", new ApplicationIdConverter().convert(event));
        assertEquals("", new RequestGuidConverter().convert(event));
        assertEquals("", new TransactionIdConverter().convert(event));
    }

    @Test
    void callAppendersStoresActionIdsThenCallsOriginal() {
        AgentProxy.privateApi.setLogTrackEnable(true);
        AtomicBoolean originalCalled = new AtomicBoolean();
        // The lambda only records that it ran, so the assertion below shows the intercepted call
        // reached the original.
        Inspecter.setOriginal("callAppenders", () -> originalCalled.getAndSet(true));

        AgentProxy.getAgent().setAction(new ExampleAction("4711", "tx1", "guid1"));
        ExampleLoggingEvent event = event(Collections.emptyMap());
        new Logger_Inspect().callAppenders(event);
        assertTrue(originalCalled.get());
        assertEquals("4711", event.getLoggerContextVO().getPropertyMap().get("Tingyun-Action-ApplicationID"));
        // With a transaction id present, the RequestID entry holds it rather than the guid.
        assertEquals("tx1", event.getLoggerContextVO().getPropertyMap().get("Tingyun-Action-RequestID"));

        AgentProxy.getAgent().setAction(new ExampleAction(null, null, "guid1"));
        ExampleLoggingEvent withoutTransaction = event(Collections.emptyMap());
        new Logger_Inspect().callAppenders(withoutTransaction);
        // Without a transaction id the guid takes its place, and a null application id leaves its
        // key out of the map altogether.
        assertEquals("guid1", withoutTransaction.getLoggerContextVO().getPropertyMap().get("Tingyun-Action-RequestID"));
        assertFalse(withoutTransaction.getLoggerContextVO().getPropertyMap().containsKey("Tingyun-Action-ApplicationID"));

        // As in logback, events of one context share its view; a later event without an action shows no id.
        LoggerContextVO shared = context.getLoggerContextRemoteView();
        ExampleLoggingEvent traced = event(Collections.emptyMap());
        traced.setLoggerContextRemoteView(shared);
        new Logger_Inspect().callAppenders(traced);
        AgentProxy.getAgent().setAction(null);
        ExampleLoggingEvent untraced = event(Collections.emptyMap());
        untraced.setLoggerContextRemoteView(shared);
        new Logger_Inspect().callAppenders(untraced);
        // Both checks run after both calls went through the same view, so the traced event must
        // still show guid1 after the untraced one passed.
        assertEquals("NBS.REQUEST_GUID:guid1", new RequestGuidConverter().convert(traced));
        assertEquals("NBS.REQUEST_GUID:N/A", new RequestGuidConverter().convert(untraced));
    }

    @Test
    void messagesCarryMdcTagsOnlyWhenTracking() {
        // Originals are looked up by method name; the event's own getters return them unchanged
        // while tracking is off.
        Inspecter.setOriginal("getMessage", () -> "hello {}");
        Inspecter.setOriginal("getFormattedMessage", () -> "hello world");
        ExampleLoggingEvent event = event(Map.of("Tingyun-Action-TransactionID", "tx1", "Tingyun-Action-RequestID", "r1"));
        assertEquals("hello {}", event.getMessage());
        assertEquals("hello world", event.getFormattedMessage());

        AgentProxy.privateApi.setLogTrackEnable(true);
        // Tags go transaction id first, then request guid, with no space before the message.
        assertEquals("[NBS.TRANSACTIONID:tx1][NBS.REQUEST_GUID:r1]hello {}", event.getMessage());
        assertEquals("[NBS.TRANSACTIONID:tx1][NBS.REQUEST_GUID:r1]hello world", event.getFormattedMessage());
    }
}
