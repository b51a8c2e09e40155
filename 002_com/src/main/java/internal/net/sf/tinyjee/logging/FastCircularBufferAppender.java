package internal.net.sf.tinyjee.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Layout;
import ch.qos.logback.core.OutputStreamAppender;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;

import internal.net.sf.tinyjee.streams.NullOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * An {@link OutputStreamAppender} implementation that doesn't use the OutputStream at all, but stores
 * events (or, optionally, their formatted form) in a concurrent circular buffer.
 */
public class FastCircularBufferAppender<E> extends OutputStreamAppender<E> {

	/** all instances, by name */
	private static final Map<String, FastCircularBufferAppender> NAMED_INSTANCES = new HashMap<>();

	public static <E> FastCircularBufferAppender<E> findInstance(String name) {
		synchronized (NAMED_INSTANCES) {
			return NAMED_INSTANCES.get(name);
		}
	}
	
	public static Set<String> getNames() {
		synchronized (NAMED_INSTANCES) {
			return new HashSet<>(NAMED_INSTANCES.keySet());
		}
	}

	protected int bufferSize = 100;
	protected int actualBufferSize;
	protected final Queue<E> buffer = new ConcurrentLinkedQueue<>();

	protected boolean recordThreadNames = true;
	protected boolean recordCallerData;
	protected boolean recordFormattedData;
	protected Layout layout;

	/**
	 * getter for {@link #bufferSize}:<br>The number of log events to keep stored in the buffer at all times.
	 * <em>The actual buffer size may differ if called while the buffer is being filled for the first time</em>
	 */
	public int getBufferSize() {
		return bufferSize;
	}

	/** setter for {@link #bufferSize} */
	public void setBufferSize(int bufferSize) {
		bufferSize = Math.max(0, bufferSize);
		this.bufferSize = bufferSize;
		shrinkBufferToFitSize();
	}

	/**
	 * getter for {@link #recordThreadNames}:<br>Whether to store and expose the name of the thread which 
	 * generated the event.
	 */
	public boolean isRecordThreadNames() {
		return recordThreadNames;
	}

	/** setter for {@link #recordThreadNames} */
	public void setRecordThreadNames(boolean recordThreadNames) {
		this.recordThreadNames = recordThreadNames;
	}

	/**
	 * getter for {@link #recordCallerData}:<br>Whether to store and expose caller data.  Note, that both 
	 * thread names and caller data will be stored as part of the actual {@link ILoggingEvent} and only the 
	 * thread name exposed if specified.
	 */
	public boolean isRecordCallerData() {
		return recordCallerData;
	}

	/** setter for {@link #recordCallerData} */
	public void setRecordCallerData(boolean recordCallerData) {
		this.recordCallerData = recordCallerData;
	}
	
	/**
	 * getter for {@link #recordFormattedData}:<br>Whether to store and expose a formatted copy of the a log 
	 * event as a string.  Note, that if {@literal recordFormattedData} is enabled the buffer will contain
	 * objects of type String with the entry's content formatted by the encoder's layout.
	 */
	public boolean isRecordFormattedData() {
		return recordFormattedData;
	}

	/** setter for {@link #recordFormattedData} */
	public void setRecordFormattedData(boolean recordFormattedData) {
		this.recordFormattedData = recordFormattedData;
	}

	/** returns a new {@link ArrayList} with all actual logging data entries */
	public List<E> getCopyOfBuffer() {
		return new ArrayList<>(buffer);
	}

	/**
	 * returns a new {@link ArrayList} with a {@link String} copy of all the log entries.  Note, that this 
	 * operation may be CPU and GC intense.
	 */
	public List<String> getFormattedCopyOfBuffer() {
		ArrayList<String> formattedCopy = new ArrayList<>(bufferSize);
		for (E e : buffer) {
			formattedCopy.add(formatEvent(e));
		}
		return formattedCopy;
	}

	/**
	 * returns the {@link Layout#doLayout(Object)} result if {@link #recordFormattedData} is enabled and a
	 * layout is set, {@literal toString} otherwise
	 * @param	event	the {@link ILoggingEvent} (or {@link String} if already formatted once)
	 */
	public String formatEvent(E event) {
		if (event instanceof String) {
			return (String) event;
		}
		return recordFormattedData && layout != null ? layout.doLayout(event) : event.toString();
	}

	/** clears the buffer and resets its actual size */
	public void clearBuffer() {
		buffer.clear();
		actualBufferSize = 0;
	}

	/** overriding method to replace any specified outputstream by a NullOutputStream */
	@Override
	public void start() {
		setOutputStream(new NullOutputStream());
		try {
			super.start();
		} finally {
			synchronized (NAMED_INSTANCES) {
				NAMED_INSTANCES.put(getName(), this);
			}
		}
		if (encoder instanceof LayoutWrappingEncoder) {
			layout = ((LayoutWrappingEncoder) encoder).getLayout();
		}
	}

	@Override
	public void stop() {
		try {
			super.stop();
		} finally {
			synchronized (NAMED_INSTANCES) {
				NAMED_INSTANCES.values().remove(this);
			}
		}
	}

	protected void shrinkBufferToFitSize() {
		int actualBufferSize = buffer.size();
		while (actualBufferSize > bufferSize) {
			buffer.poll();
			actualBufferSize--;
		}
		this.actualBufferSize = actualBufferSize;
	}

	/** stores the event in the circular buffer instead of writing it to the output stream */
	@Override
	protected void append(E eventObject) {
		if (recordCallerData) {
			ILoggingEvent ev = (ILoggingEvent) eventObject;
			ev.getCallerData();
			ev.getThreadName();
		} else if (recordThreadNames) {
			((ILoggingEvent) eventObject).getThreadName();
		}

		if (recordFormattedData && layout != null) {
			eventObject = (E) layout.doLayout(eventObject);
		}
		
		int actualBufferSize = this.actualBufferSize;
		if (actualBufferSize < bufferSize) {
			this.actualBufferSize += 1;
			buffer.add(eventObject);
			if (actualBufferSize + 1 == bufferSize) {
				shrinkBufferToFitSize();
			}
		} else {
			buffer.poll();
			buffer.add(eventObject);
		}
	}
}
