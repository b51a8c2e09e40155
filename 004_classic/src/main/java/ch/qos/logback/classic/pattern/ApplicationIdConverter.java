/*
 * Pattern converter that prints the application id found in the event's context view property map
 * under Tingyun-Action-ApplicationID, prefixed NBS.APPID:.
 */
package ch.qos.logback.classic.pattern;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.tingyun.agent.proxy.AgentProxy;

/**
 * 用于日志拦截
 */
public class ApplicationIdConverter extends ClassicConverter {

    @Override
    public String convert(ILoggingEvent iLoggingEvent) {
        boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
        // With tracking off the field is empty, not N/A.
        if (!enabled) {
            return "";
        }

        return new StringBuffer("NBS.APPID:").append(getApplicationId(iLoggingEvent)).toString();
    }

    private static String getApplicationId(ILoggingEvent e) {
        String applicationId = e.getLoggerContextVO().getPropertyMap().get("Tingyun-Action-ApplicationID");
        // A missing id and the value "0" both print NBS.APPID:N/A.
        if (applicationId == null || applicationId.equals("0")) {
            applicationId = "N/A";
        }

        return applicationId;
    }
}
