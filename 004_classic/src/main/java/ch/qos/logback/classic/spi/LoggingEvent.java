/*
 * Hooks logback's LoggingEvent so its raw and formatted messages carry tracking tags when log
 * tracking is enabled. The original method runs first, then the transaction id and request id from
 * the MDC property map are prepended, each as a bracketed tag.
 */
package ch.qos.logback.classic.spi;

import com.tingyun.agent.proxy.AgentProxy;
import com.tingyun.api.agent.inspect.Inspect;
import com.tingyun.api.agent.inspect.Inspecter;

@Inspect
public abstract class LoggingEvent implements ILoggingEvent{

	public String getMessage() {
		String message = (String) Inspecter.callOriginal();
		boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
		if (enabled) {
			// For example, transaction id t1, request id g1 and message hi give
			// [NBS.TRANSACTIONID:t1][NBS.REQUEST_GUID:g1]hi; a missing id contributes nothing.
			StringBuffer sb = new StringBuffer();
			sb.append(getTransactionId());
			sb.append(getRequestGuid());
			sb.append(message);
			return sb.toString();
		}
		return message;
	}
	
	public String getFormattedMessage() {
		String formatMessage = (String) Inspecter.callOriginal();
		boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
		if (enabled) {
			// Same tagging as getMessage, applied to the text after parameter substitution.
			StringBuffer sb = new StringBuffer();
			sb.append(getTransactionId());
			sb.append(getRequestGuid());
			sb.append(formatMessage);
			return sb.toString();
		}
		return formatMessage;
	}
	
	
	
	/**
	 * Declared as logback's own LoggingEvent has it: gives this event a context view of its own.
	 */
	public abstract void setLoggerContextRemoteView(LoggerContextVO loggerContextVO);

	private String getTransactionId(){
		// These tags read the MDC map, not the context view that the converters read.
		String txId = getMDCPropertyMap().get("Tingyun-Action-TransactionID");
        return  txId == null ? "" : new StringBuffer("[NBS.TRANSACTIONID:").append(txId).append("]").toString();
	}
	
	private String getClientApplicationId(){
		String applicationId = getMDCPropertyMap().get("Tingyun-Action-ApplicationID");
        return applicationId == null || applicationId.equals("0") ? "" : new StringBuffer("[NBS.APPID:").append(applicationId).append("]").toString();
	}

    private String getRequestGuid(){
        String requestGuid = getMDCPropertyMap().get("Tingyun-Action-RequestID");
        return requestGuid == null ? "" : new StringBuffer("[NBS.REQUEST_GUID:").append(requestGuid).append("]").toString();
    }
}
