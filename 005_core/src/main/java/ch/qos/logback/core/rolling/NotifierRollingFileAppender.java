package ch.qos.logback.core.rolling;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A rolling file appender that hands each archived file to the forwarder configured inside it.
 */
public class NotifierRollingFileAppender<E> extends RollingFileAppender<E> {

    public static final Logger debugLogger = LoggerFactory.getLogger(NotifierRollingFileAppender.class);

    private ILogForwarder forwarder;

    public void setForwarder(ILogForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void start() {
        super.start();
        if (forwarder != null && isStarted()) {
            forwarder.setContext(getContext());
            forwarder.onStart();
        }
    }

    /**
     * The archived file is the time-based policy's elapsed period file; the next is the new active
     * file.
     */
    @Override
    public void rollover() {
        super.rollover();
        if (forwarder != null && getRollingPolicy() instanceof TimeBasedRollingPolicy) {
            String archived = ((TimeBasedRollingPolicy<?>) getRollingPolicy()).getTimeBasedFileNamingAndTriggeringPolicy().getElapsedPeriodsFileName();
            try {
                forwarder.onRollOver(archived, getFile());
            } catch (IOException e) {
                addError("Failed to forward " + archived, e);
            }
        }
    }

    @Override
    public void stop() {
        if (forwarder != null && isStarted()) {
            try {
                forwarder.shutdown();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        super.stop();
    }
}
