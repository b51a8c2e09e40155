package internal.net.sf.tinyjee.logging.win32;

import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.StringArray;
import com.sun.jna.WString;

/**
 * This class allows you to write to the native Windows Event Log
 * object - simply invoke #logEvent. 
 */
public class WindowsEventLogger
{
    public static final int EVENT_ID = 1000;
    public static final int CATEGORY_ID = 0;
    
    /**
     * Maps the dwType bitmask to its constant values.  
     */
    public static enum EventType
    {
        SUCCESS (0), 
        ERROR (1), 
        WARNING (2), 
        INFORMATION (4), 
        AUDIT_SUCCESS (8), 
        AUDIT_FAILURE (16);
        
        private int constantValue;

        private EventType(int constantValue) {
            this.constantValue = constantValue;
        }
    }
    
	private WString uncServerName;
	private WString sourceName;
	private Pointer eventLogPointer;
	
	public static boolean isSupported()
	{
	    return Platform.isWindows();
	}

	static
	{
        if (isSupported())
        {
            Native.register("advapi32");
        }
	}
	
	public static class Kernel32
	{
	    static
	    {
	        if (isSupported())
	        {
	            Native.register("kernel32");
	        }
	    }
	    
    	public static native int GetLastError();
	}

	/**
	 * Opens a handle to the specified event log.
	 * @param uncServerName A string that specifies the Universal Naming Convention (UNC) name of the server on which this operation is to be performed. 
	 * If this parameter is NULL, the local computer is used.
	 * @param sourceName
	 * @return 
	 * If the function succeeds, the return value is a handle to an event log. If the function fails, the return value is zero. 
	 * To get extended error information, call GetLastError.
	 */
	private static native Pointer RegisterEventSourceW(WString uncServerName, WString sourceName);
	
	/**
	 * Closes the specified event log.
	 * @param eventLog [in] Handle to an open event log. The RegisterEventSource function returns this handle.
	 */
	private static native boolean DeregisterEventSource(Pointer eventLog);
	
	/**
	 * 
	 * @param eventLog Handle to an open event log. The RegisterEventSource function returns this handle.
	 * @param type [in] Type of event to be logged. The parameter can be one of the following values.
	 * @param category Event category for this event. This is a source-specific value; 
	 * how it maps to displayed categories depends on the message file for the source 
	 * contained in the localized subkey for this source. 
	 * @param eventId Event identifier. The event identifier specifies the message that goes with this event as 
	 * displayed by the event viewers.
	 * @param sid A pointer to the user security identifier. 
	 * To include a binary SID in the event record, set the pUserSid parameter to point to a valid SID. Otherwise, set it to NULL.
	 * @param countStrings A count of the number of insertion strings to merge with the message text before displaying to the user. 
	 * If this parameter is 0, the lpStrings parameter is ignored.
	 * @param[in] dataLength  A count of the number of Byte types passed in the lpRawData parameter. This is also the size in bytes of the additional binary data.
	 * @param[in] strings  A pointer to a buffer containing an array of zero-terminated strings to be merged into the message before it is displayed to the user. 
	 * If this parameter is NULL, the lpStrings parameter is ignored. 
	 * The strings in the array are inserted into the message at the locations specified by the %n insertion sequences in the message description.
	 * @param rawData A pointer to a buffer containing the additional binary data to be written at the end of the event-log record. 
	 * If this parameter is NULL, the length field is ignored. The data is placed in the event-log record in the same physical order as the strings in the lpStrings parameter.
	 * 
	 * @return If the function succeeds, the return value is nonzero. If the function fails, the return value is zero. 
	 * To get extended error information, call GetLastError.
	 */
	private static native boolean ReportEventW(Pointer eventLog, int type, int category, int eventId, Pointer userSid, int countStrings, int dataLength, StringArray strings, byte[] rawData);
	
	/**
	 * Creates a new windows event logger for the local computer. 
	 * 
	 * @param sourceName Name of the event source. 
	 * You should use a name of an existing registry entry under 
	 * HKEY_LOCAL_MACHINE\SYSTEM\CurrentControlSet\services\eventlog\<Log Name> unless 
	 * you have an associated event message file as described below. To use an existing entry, 
	 * for example, "Service Control Manager" (a well known existing SOURCE), pass the service name to the RegisterEventSource() 
	 * function and that name will be used when writing to the event log. You can use an 
	 * event view that allows filtering on the source name field to find all events from 
	 * your service. The event view will not find the events if you add in a new source to 
	 * the registry and you decide to pass that name into RegisterEventSource() instead of 
	 * the service name. You can set up your own event source under:
	 * HKEY_LOCAL_MACHINE\SYSTEM\CurrentControlSet\services\eventlog
     * ***You must identify an existing event message file or include 
     * the internal copies of EVENTLOGMSGFILENAME and CATEGORYMSGFILENAME in the modules message table. 
     * If the service uses an existing entry such as "Service Control Manager" that has 
     * the resource definitions in the registry then no message file is necessary. 
     * If you create your own source (EVENTSOURCE), 
     * then it will need a message file to map the category and event ID or the event viewer will display corrupted events.***
	 * 
	 * @throws IllegalArgumentException if the event source could not be registered.
	 * @throws IllegalStateException if you're not running on Windows (check via #isSupported first)
	 */
	public WindowsEventLogger(String sourceName) {
		this(null, sourceName);
	}

	/**
	 * Creates a new windows event logger. 
	 * 
	 * @param uncServerName Name of the domain server. For the local machine use <code>null</code>.
	 * @param sourceName Name of the event source. 
	 * You should use a name of an existing registry entry under 
	 * HKEY_LOCAL_MACHINE\SYSTEM\CurrentControlSet\services\eventlog\<Log Name> unless 
	 * you have an associated event message file as described below. To use an existing entry, 
	 * for example, "Service Control Manager" (a well known existing SOURCE), pass the service name to the RegisterEventSource() 
	 * function and that name will be used when writing to the event log. You can use an 
	 * event view that allows filtering on the source name field to find all events from 
	 * your service. The event view will not find the events if you add in a new source to 
	 * the registry and you decide to pass that name into RegisterEventSource() instead of 
	 * the service name. You can set up your own event source under:
	 * HKEY_LOCAL_MACHINE\SYSTEM\CurrentControlSet\services\eventlog
     * ***You must identify an existing event message file or include 
     * the internal copies of EVENTLOGMSGFILENAME and CATEGORYMSGFILENAME in the modules message table. 
     * If the service uses an existing entry such as "Service Control Manager" that has 
     * the resource definitions in the registry then no message file is necessary. 
     * If you create your own source (EVENTSOURCE), 
     * then it will need a message file to map the category and event ID or the event viewer will display corrupted events.***
	 * 
	 * @throws IllegalArgumentException if the event source could not be registered.
	 * @throws IllegalStateException if you're not running on Windows (check via #isSupported first)
	 */
	public WindowsEventLogger(String uncServerName, String sourceName)
	{	
		this.uncServerName = uncServerName == null ? null : new WString(uncServerName);
		this.sourceName = new WString(sourceName);
		connect();
	}

	/**
	 * Registers the event source and opens the handle to the event log.
	 * 
	 * @throws IllegalArgumentException if the event source could not be registered.
	 * @throws IllegalStateException if you're not running on Windows (check via #isSupported first)
	 */
	public void connect()
	{
		if (!Platform.isWindows())
		{
			throw new IllegalStateException("Platform is not Windows, cannot use EventLogging");
		}
		
		Pointer eventLogPointer = RegisterEventSourceW(uncServerName, sourceName);
		if (eventLogPointer == null)
		{			
			throw new IllegalArgumentException("Failed to connect to the EventLog service; Error Code: " + Kernel32.GetLastError());
		}
		else
		{
		    this.eventLogPointer = eventLogPointer;
		}
	}
	
	/**
	 * Closes this windows event logger.
	 */
	public void close() 
	{
        Pointer eventLogPointer = this.eventLogPointer;

        if (eventLogPointer != null) {
            boolean rc = DeregisterEventSource(eventLogPointer);
            // A failed call to DeregisterEventSource is not reported, so that
            // closing from the finalizer never throws; the handle is kept then.
            if (rc && this.eventLogPointer == eventLogPointer) {
                this.eventLogPointer = null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            close();
        }
    }
	
	/**
	 * Logs the given message to the windows event log
	 * using the given event type.
	 * @param eventType Type of the event
	 * @param message Message to log
	 * 
	 * @throws IllegalStateException If this logger is not connected or if an error occurred; you can retrieve the error code via 'GetLastError()'
	 */
	public void logEvent(EventType eventType, String message) {
		logEvent(eventType, message, null);
	}

	/**
	 * Logs the given message to the windows event log
	 * using the given event type.
	 * @param eventType Type of the event
	 * @param message Message to log
	 * @param rawData Additional raw data to attach to the event.
	 * 
	 * @throws IllegalStateException If this logger is not connected or if an error occurred; you can retrieve the error code via 'GetLastError()'
	 */
	public void logEvent(EventType eventType, String message, byte[] rawData)
	{
        Pointer eventLogPointer = this.eventLogPointer;
		if (eventLogPointer == null)
		{
			throw new IllegalStateException("This event logger is not connected.");
		}
		else
		{
		    int dwType = eventType.constantValue;
		    int wCategory = CATEGORY_ID;
		    int dwEventId = EVENT_ID;
		    Pointer userSid = null;
		    int wNumStrings = 1;
		    int dwDataSize = rawData == null ? 0 : rawData.length;
		    StringArray lpStrings = new StringArray(new WString[]{new WString(message)});
		    
			if (!ReportEventW(eventLogPointer, dwType, wCategory, dwEventId, userSid, wNumStrings, dwDataSize, lpStrings, rawData))
			{
				throw new IllegalStateException("Logging event '" + message + "' failed; Error Code: " + Kernel32.GetLastError());
			}
		}
	}
}
