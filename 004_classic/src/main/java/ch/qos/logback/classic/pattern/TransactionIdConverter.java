/*
 * Pattern converter that prints the value under Tingyun-Action-TransactionID in the event's
 * context view property map, prefixed NBS.TRANSACTIONID:.
 */
package ch.qos.logback.classic.pattern;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.tingyun.agent.proxy.AgentProxy;

/**
 * 用于日志拦截
 */
public class TransactionIdConverter extends ClassicConverter {

    @Override
    public String convert(ILoggingEvent iLoggingEvent) {
        // With tracking disabled the field is an empty string, with no prefix at all.
        boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
        if (!enabled) {
            return "";
        }

        return new StringBuffer("NBS.TRANSACTIONID:").append(getTxId(iLoggingEvent)).toString();
    }

    private static String getTxId(ILoggingEvent e) {
        String transactionId = e.getLoggerContextVO().getPropertyMap().get("Tingyun-Action-TransactionID");
        // An absent key prints N/A.
        if (transactionId == null) {
            transactionId = "N/A";
        }

        return transactionId;
    }
}
