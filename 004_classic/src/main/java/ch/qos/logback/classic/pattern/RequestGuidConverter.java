/*
 * Pattern converter that prints the request id from the event's context view under
 * Tingyun-Action-RequestID; the logger inspection fills that key from the current action's
 * transaction id, or its guid.
 */
package ch.qos.logback.classic.pattern;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.tingyun.agent.proxy.AgentProxy;

/**
 * 用于日志拦截
 */
public class RequestGuidConverter extends ClassicConverter {

    @Override
    public String convert(ILoggingEvent iLoggingEvent) {
        boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
        if (!enabled) {
            return "";
        }

        return new StringBuffer("NBS.REQUEST_GUID:").append(getRequestGuid(iLoggingEvent)).toString();
    }

    private static String getRequestGuid(ILoggingEvent e) {
        String guid = e.getLoggerContextVO().getPropertyMap().get("Tingyun-Action-RequestID");
        // An absent id prints NBS.REQUEST_GUID:N/A.
        if (guid == null) {
            guid = "N/A";
        }

        return guid;
    }
}
