package ch.qos.logback.classic;

import java.util.HashMap;
import java.util.Map;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.LoggerContextVO;
import ch.qos.logback.classic.spi.LoggingEvent;

import com.tingyun.agent.proxy.Action;
import com.tingyun.agent.proxy.AgentProxy;
import com.tingyun.api.agent.inspect.Inspect;
import com.tingyun.api.agent.inspect.Inspecter;

@Inspect(originalName = "ch.qos.logback.classic.Logger")
public class Logger_Inspect {

	/**
	 * Gives the event a copy of its context view holding the current action's ids before the
	 * original callAppenders runs, so converters used by appenders can read them; the context's
	 * view, shared by all events, stays unchanged. A null id adds no entry.
	 */
	public void callAppenders(ILoggingEvent event) {
		boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
		if (enabled && event instanceof LoggingEvent) {
			LoggerContextVO vo = event.getLoggerContextVO();
			Map<String, String> props = new HashMap<String, String>(vo.getPropertyMap());
			String appId = getApplicationId();
			if (appId != null) {
				props.put("Tingyun-Action-ApplicationID", appId);
			}
			String reqId = getRequestGuid();
			if (reqId != null) {
				props.put("Tingyun-Action-RequestID", reqId);
			}
			((LoggingEvent) event).setLoggerContextRemoteView(new LoggerContextVO(vo.getName(), props, vo.getBirthTime()));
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
