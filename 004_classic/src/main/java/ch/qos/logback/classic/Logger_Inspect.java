package ch.qos.logback.classic;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.tingyun.agent.proxy.Action;
import com.tingyun.agent.proxy.AgentProxy;
import com.tingyun.api.agent.inspect.Inspect;
import com.tingyun.api.agent.inspect.Inspecter;

@Inspect(originalName = "ch.qos.logback.classic.Logger")
public class Logger_Inspect {

	/**
	 * Puts the current action's ids into the event's context property map before the original
	 * callAppenders runs, so converters used by appenders can read them. A null id adds no entry.
	 */
	public void callAppenders(ILoggingEvent event) {
		boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
		if (enabled) {
			String appId = getApplicationId();
			if (appId != null) {
				event.getLoggerContextVO().getPropertyMap().put("Tingyun-Action-ApplicationID", appId);
			}
			String reqId = getRequestGuid();
			if (reqId != null) {
				event.getLoggerContextVO().getPropertyMap().put("Tingyun-Action-RequestID", reqId);
			}
		}
		Inspecter.callOriginal();
	}
	
	private static String getApplicationId() {
		Action action = AgentProxy.getAgent().getAction(false);
		if (null == action) {
			return null;
		}
		return ((com.tingyun.api.agent.Action)action).getApplicationId();
	}

	private static String getRequestGuid() {
		Action action = AgentProxy.getAgent().getAction(false);
		if (null == action) {
			return null;
		}
		// The request id falls back to the action guid when there is no transaction id.
		String guid = action.getTransactionId();
		if (guid == null) {
			guid = action.getGuid();
		}
		return guid;
	}
	
	
}
