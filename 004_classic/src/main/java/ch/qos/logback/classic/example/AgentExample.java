package ch.qos.logback.classic.example;

import java.util.Collections;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.Logger_Inspect;
import ch.qos.logback.classic.joran.JoranConfigurator;

import com.tingyun.agent.proxy.AgentProxy;
import com.tingyun.api.agent.inspect.Inspecter;

/**
 * Does the agent's part: turns log tracking on, traces an action with ids, and runs the woven
 * Logger.callAppenders on an event, whose appender prints it through a pattern of the three
 * converters.
 */
public class AgentExample {

    public static void main(String[] args) throws Exception {
        LoggerContext context = new LoggerContext();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(context);
        configurator.doConfigure(AgentExample.class.getResource("/agent-example-logback.xml"));

        AgentProxy.privateApi.setLogTrackEnable(true);
        AgentProxy.getAgent().setAction(new ExampleAction("4711", null, "a1b2c3"));

        Logger logger = context.getLogger("example");
        ExampleLoggingEvent event = new ExampleLoggingEvent(context, logger.getName(), Level.INFO, Collections.emptyMap());
        Inspecter.setOriginal("getFormattedMessage", () -> "order placed");
        Inspecter.setOriginal("callAppenders", () -> {
            logger.callAppenders(event);
            return null;
        });
        new Logger_Inspect().callAppenders(event);
        context.stop();
    }

    /** An action as the agent traces it, with an application id and a transaction id or guid. */
    public static class ExampleAction implements com.tingyun.agent.proxy.Action, com.tingyun.api.agent.Action {

        private final String applicationId;
        private final String transactionId;
        private final String guid;

        public ExampleAction(String applicationId, String transactionId, String guid) {
            this.applicationId = applicationId;
            this.transactionId = transactionId;
            this.guid = guid;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getGuid() {
            return guid;
        }
    }
}
