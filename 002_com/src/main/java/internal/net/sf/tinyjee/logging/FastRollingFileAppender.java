package internal.net.sf.tinyjee.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.RollingPolicyBase;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.rolling.TriggeringPolicy;
import ch.qos.logback.core.spi.ContextAware;

import internal.net.sf.tinyjee.concurrent.LockingMap;

import java.io.BufferedOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A {@link RollingFileAppender} implementation that queues events and writes them asynchronously through
 * a buffered stream from a single I/O thread, which runs every {@link #flushInterval} or whenever the
 * queue exceeds {@link #maxAllowedQueueSize}.  If {@link #flushInterval} is set to zero, or prudent mode
 * is enabled, then all writes are invoked synchronously.
 * <p>
 * A single, global shutdown hook is attached that flushes all active {@link FastRollingFileAppender}s on
 * normal JVM shutdown.
 * <p>
 * When the queue size exceeds {@link #getMaxAllowedQueueSize()}, the appending {@link Thread} triggers a
 * flush and waits until the queue has been processed before enqueueing its event.
 */
public class FastRollingFileAppender<E> extends RollingFileAppender<E> implements Runnable {

	/**
	 * All active instances of {@link FastRollingFileAppender}s that, if on stop, are removed from the 
	 * internal registry
	 */
	final static Map<FastRollingFileAppender, Object> instances = new LockingMap<>(new ReentrantReadWriteLock(),
			new IdentityHashMap());

	private static final int STREAM_BUFFER_SIZE = 128 * 1024;

	/** the executor service that polls on the queuedEvents */
	final static ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor(
			new ThreadFactory() {
		ThreadFactory factory = Executors.defaultThreadFactory();
		
		@Override
		public Thread newThread(Runnable r) {
			Thread t = factory.newThread(r);
			t.setName(FastRollingFileAppender.class.getSimpleName() + " - IO Thread");
			t.setDaemon(true);
			return t;
		}
	});
	static {
		// install a shutdown hook that flushes all streams of active appenders on normal JVM shutdown
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				flushAll();
			}
		});
	}


	/**
	 * flushes the output streams of all internal appenders -- this is done automatically on shutdown of
	 * the JVM
	 */
	public static void flushAll() {
		for (FastRollingFileAppender appender : instances.keySet()) {
			appender.run(true);
		}
	}

	/**
	 * This object field is used to wait on the I/O thread to finish flushing the queue after the queue 
	 * overflow was reached.
	 */
	private final Object queueFlushLock = new Object();

	/** the {@link ReentrantLock} used for processing the queue full check */
	private final ReentrantLock queueFullLock = new ReentrantLock();

	/**
	 * the queue size above which enqueueing threads trigger a flush and wait until the queue has been
	 * processed
	 */
	protected int maxAllowedQueueSize = 5000;

	protected final AtomicInteger queueSize = new AtomicInteger();
	/** the scheduled run of the {@link #run()} method */
	protected ScheduledFuture handle;

	/** all queued events */
	protected final Queue<E> queuedEvents = new ConcurrentLinkedQueue<>();

	/** Whether to store and expose the name of the thread which generated the event. */
	protected boolean recordThreadNames = true;

	/**
	 * Whether to store and expose caller data.  Note, that both thread names and caller data will be stored
	 * as part of the actual {@link ILoggingEvent} and only the thread name exposed if specified.
	 */
	protected boolean recordCallerData;

	/**
	 * The interval at which all previously buffered events are written to the file system, and hence the
	 * time interval that log events may get lost at most in case of a fatal system fault.  If zero or
	 * prudent mode is enabled, all events are written synchronously to the file stream.
	 */
	protected long flushInterval = 500;

	/** the {@link TimeUnit} of {@link #flushInterval} */
	protected TimeUnit flushIntervalUnit = TimeUnit.MILLISECONDS;

	/**
	 * The {@link Level} above or equal of which a full flush of the underlying stream is executed, rather
	 * than only flushing the buffer.
	 */
	protected Level fullFlushThresholdLevel = Level.INFO;

	public synchronized int getMaxAllowedQueueSize() {
		return maxAllowedQueueSize;
	}

	public synchronized void setMaxAllowedQueueSize(int maxAllowedQueueSize) {
		this.maxAllowedQueueSize = maxAllowedQueueSize;
	}

	/**
	 * Actual queue size at the point in time when this property is polled (i.e., every time).
	 */
	public int getQueueSize() {
		return queueSize.get();
	}

	/** getter for {@link #fullFlushThresholdLevel} */
	public synchronized Level getFullFlushThresholdLevel() {
		return fullFlushThresholdLevel;
	}

	/** setter for {@link #fullFlushThresholdLevel} */
	public synchronized void setFullFlushThresholdLevel(Level fullFlushThresholdLevel) {
		this.fullFlushThresholdLevel = fullFlushThresholdLevel;
	}

	/** getter for {@link #flushInterval} */
	public synchronized long getFlushInterval() {
		return flushInterval;
	}

	/** setter for {@link #flushInterval} */
	public synchronized void setFlushInterval(long flushInterval) {
		this.flushInterval = Math.max(0, flushInterval);

		if (this.isStarted()) {
			// restart the appender to apply settings
			this.stop();
			this.start();
		}
	}

	protected boolean isImmediateFlush() {
		return flushInterval == 0;
	}

	public TimeUnit getFlushIntervalUnit() {
		return flushIntervalUnit;
	}

	public void setFlushIntervalUnit(TimeUnit flushIntervalUnit) {
		this.flushIntervalUnit = flushIntervalUnit;
	}

	/** getter for {@link #recordThreadNames} */
	public boolean isRecordThreadNames() {
		return recordThreadNames;
	}

	/** setter for {@link #recordThreadNames} */
	public void setRecordThreadNames(boolean recordThreadNames) {
		this.recordThreadNames = recordThreadNames;
	}

	/** getter for {@link #recordCallerData} */
	public boolean isRecordCallerData() {
		return recordCallerData;
	}

	/** setter for {@link #recordCallerData} */
	public void setRecordCallerData(boolean recordCallerData) {
		this.recordCallerData = recordCallerData;
	}

	/**
	 * wraps the outputstream into a {@link FlushOnDemandOutputStream}
	 * @param	outputStream	the stream to wrap
	 */
	@Override
	public void setOutputStream(OutputStream outputStream) {
		super.setOutputStream(new FlushOnDemandOutputStream(outputStream));
	}

	@Override
	protected void append(E eventObject) {
		if (isImmediateFlush()) {
			super.append(eventObject);
		} else {
			while (queueSize.get() > maxAllowedQueueSize) {
				try {
					queueFullLock.lockInterruptibly();
					try {
						if (queueSize.get() > maxAllowedQueueSize) {
							executorService.submit(this);
							synchronized(queueFlushLock) {
								queueFlushLock.wait();
							}
						}
					} finally {
						queueFullLock.unlock();
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			if (recordCallerData) {
				ILoggingEvent ev = (ILoggingEvent) eventObject;
				ev.getCallerData();
				ev.getThreadName();
			} else if (recordThreadNames) {
				((ILoggingEvent) eventObject).getThreadName();
			}
			queueSize.incrementAndGet();
			queuedEvents.add(eventObject);
		}
	}

	/** Invoked by {@link #executorService} */
	@Override
	synchronized public void run() {
		run(false);
	}

	synchronized private void run(boolean needsFullFlush) {
		try {
			int count = 0;
			boolean drainAll = needsFullFlush;
			E logEvent;
			int reScheduleOffset = maxAllowedQueueSize / 5;
			while ((logEvent = queuedEvents.poll()) != null) {
				queueSize.decrementAndGet();
				super.append(logEvent);
				if (!needsFullFlush) {
					needsFullFlush = !(logEvent instanceof ILoggingEvent)
							|| ((ILoggingEvent) logEvent).getLevel().isGreaterOrEqual(fullFlushThresholdLevel);
				}

				// after a batch of events, hand the rest of the queue over to a new execution of this IO
				// thread call
				if (++count > reScheduleOffset && !drainAll && !queuedEvents.isEmpty()) {
					executorService.submit(this);
					break;
				}
			}
			try {
				if (count > 0 && (needsFullFlush || count <= reScheduleOffset)) {
					// flushes the buffer, and the underlying stream too if a full flush is needed
					((FlushOnDemandOutputStream) getOutputStream()).doFlush(!needsFullFlush);
				}
			} catch (IOException e) {
				addError("fsync failed on '" + getFile() + "'.", e);
			}
		} catch (Throwable t){
			addError("An unexpected exception occurred on the attempt to flush queued log events.", t);
		} finally {
			synchronized (queueFlushLock) {
				queueFlushLock.notifyAll();
			}
		}
	}

	@Override
	synchronized public void start() {
		if (getRollingPolicy() == null) {
			installDefaultRollingPolicy();
		}

		if (getTriggeringPolicy() == null) {
			installDefaultTriggeringPolicy();
		}

		if (isPrudent()) {
			addInfo("Prudent mode is 'enabled', setting the flush interval to 0 for secure logging.");
			setFlushInterval(0);
		}

		long flushInterval = getFlushInterval();
		if (flushInterval == 0) {
			addInfo("The flush interval is set to '0', all log events will be dispatched in synchronous mode.");
		} else {
			addInfo("Flush interval is set to " + flushInterval + "ms, enabling buffered IO with a buffer size of '"
					+ STREAM_BUFFER_SIZE + "'.");
		}

		try {
			super.start();
		} finally {
			instances.put(this, this);
			if (handle != null) {
				handle.cancel(false);
			}
			if (flushInterval > 0) {
				handle = executorService.scheduleAtFixedRate(this, flushInterval, flushInterval, flushIntervalUnit);
			}
		}
	}

	@Override
	synchronized public void stop() {
		try {
			run(true);
			super.stop();
		} finally {
			instances.remove(this);
			if (handle != null) {
				handle.cancel(false);
			}
			handle = null;
		}
	}

	private void installDefaultTriggeringPolicy() {
		String defaultMaxFileSize = "100mb";
		TriggeringPolicy<E> policy = null;
		if (getRollingPolicy() instanceof TimeBasedRollingPolicy) {
			SizeAndTimeBasedFNATP<E> p = new SizeAndTimeBasedFNATP<>();
			p.setMaxFileSize(defaultMaxFileSize);
			p.setTimeBasedRollingPolicy((TimeBasedRollingPolicy) getRollingPolicy());
			policy = p;
		} else {
			SizeBasedTriggeringPolicy<E> p = new SizeBasedTriggeringPolicy<>();
			p.setMaxFileSize(defaultMaxFileSize);
			policy = p;
		}
		addWarn("Installing default TriggeringPolicy, using " + (policy.getClass().getSimpleName())
				+ ", max log size is: " + defaultMaxFileSize + ".");
		((ContextAware) policy).setContext(context);
		policy.start();
		setTriggeringPolicy(policy);
	}

	private void installDefaultRollingPolicy() {
		FixedWindowRollingPolicy p = new FixedWindowRollingPolicy();
		p.setFileNamePattern(this.fileName + ".%i.zip");
		RollingPolicyBase policy = p;
		addWarn("Installing default RollingPolicy, using " + policy.getClass().getSimpleName() + ".");
		policy.setParent(this);
		policy.setContext(context);
		policy.start();
		setRollingPolicy(policy);
	}

	/**
	 * wraps an outputstream into a buffered stream which is only flushed on demand, or on every flush if
	 * the appender flushes immediately.
	 */
	protected class FlushOnDemandOutputStream extends FilterOutputStream {
		
		FastRollingFileAppender<E>.FlushOnDemandOutputStream parent;

		/** to be used in outermost call */
		protected FlushOnDemandOutputStream(OutputStream out) {
			this(out, true);
		}

		private FlushOnDemandOutputStream(OutputStream out, boolean buffer) {
			super(out);
			if (buffer) {
				parent = new FlushOnDemandOutputStream(out, false);
				this.out = new BufferedOutputStream(parent, STREAM_BUFFER_SIZE);
			}
		}

		/**
		 * overriding method to explicitly not consume every byte in an explicit for-loop as is done in 
		 * {@link FilterOutputStream}
		 */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
		}

		@Override
		public void flush() throws IOException {
			if (isImmediateFlush()) {
				out.flush();
			}
		}

		/**
		 * @param	flushBufferOnly	if true the buffer is only flushed but the underlying stream is not
		 * @throws	IOException	if flushing fails.
		 */
		protected void doFlush(boolean flushBufferOnly) throws IOException {
			out.flush();
			if (parent != null && !flushBufferOnly) {
				parent.doFlush(flushBufferOnly);
			}
		}
	}
}
