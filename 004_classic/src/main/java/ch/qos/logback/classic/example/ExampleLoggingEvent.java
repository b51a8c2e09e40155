/*
 * A logging event whose every field is fixed when it is built: logger name, level, MDC map and
 * creation time come from the constructor, while caller data, markers, arguments, throwable and
 * key-value pairs are empty or null. Only the context view can change afterwards, through
 * setLoggerContextRemoteView, which lets several events point at one view object.
 */
package ch.qos.logback.classic.example;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Marker;
import org.slf4j.event.KeyValuePair;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.LoggerContextVO;
import ch.qos.logback.classic.spi.LoggingEvent;

/**
 * An event built on this module's LoggingEvent, which takes the place of logback's own; its
 * message comes from the original that the agent's part supplies.
 */
public class ExampleLoggingEvent extends LoggingEvent {

    private final String loggerName;
    private final Level level;
    private LoggerContextVO loggerContextVO;
    private final Map<String, String> mdcPropertyMap;
    /**
     * Taken once at construction, so every call returns the same time.
     */
    private final long timeStamp = System.currentTimeMillis();

    public ExampleLoggingEvent(LoggerContext context, String loggerName, Level level, Map<String, String> mdcPropertyMap) {
        this.loggerName = loggerName;
        this.level = level;
        // Each event starts with a view object of its own, so ids written into one event's
        // property map are not seen by another unless the view is replaced.
        this.loggerContextVO = new LoggerContextVO(context);
        // Stored by reference; getMDCPropertyMap and getMdc both hand back this same map.
        this.mdcPropertyMap = mdcPropertyMap;
    }

    /**
     * Reports the thread calling the getter, not the thread that built the event.
     */
    public String getThreadName() {
        return Thread.currentThread().getName();
    }

    public Level getLevel() {
        return level;
    }

    public Object[] getArgumentArray() {
        return null;
    }

    public String getLoggerName() {
        return loggerName;
    }

    public LoggerContextVO getLoggerContextVO() {
        return loggerContextVO;
    }

    public void setLoggerContextRemoteView(LoggerContextVO loggerContextVO) {
        this.loggerContextVO = loggerContextVO;
    }

    public IThrowableProxy getThrowableProxy() {
        return null;
    }

    public StackTraceElement[] getCallerData() {
        return new StackTraceElement[0];
    }

    public boolean hasCallerData() {
        return false;
    }

    public List<Marker> getMarkerList() {
        return Collections.emptyList();
    }

    public Map<String, String> getMDCPropertyMap() {
        return mdcPropertyMap;
    }

    public Map<String, String> getMdc() {
        return mdcPropertyMap;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getNanoseconds() {
        return -1;
    }

    public long getSequenceNumber() {
        return 0;
    }

    public List<KeyValuePair> getKeyValuePairs() {
        return Collections.emptyList();
    }

    public void prepareForDeferredProcessing() {
    }
}
