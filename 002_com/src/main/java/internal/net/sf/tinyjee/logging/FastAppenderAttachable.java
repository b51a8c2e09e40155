package internal.net.sf.tinyjee.logging;

import ch.qos.logback.core.Appender;
import ch.qos.logback.core.spi.AppenderAttachable;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** an AppenderAttachable implementation that uses a {@link CopyOnWriteArraySet} to store appenders */
public class FastAppenderAttachable<E> implements AppenderAttachable<E>, Serializable {
	private static final long serialVersionUID = -7558810330479793851L;
	
	private final Set<Appender<E>> appenders = new CopyOnWriteArraySet<>();
	
	@Override
	public void addAppender(Appender<E> newAppender) {
		Assert.assertNotNull("newAppender", newAppender);
		appenders.add(newAppender);
	}
	
	/** loops through active {@link Appender}s and writes on them each */
	public int appendLoopOnAppenders(E e) {
		int size = 0;
		for (Appender<E> appender : appenders) {
			appender.doAppend(e);
			size++;
	  	}
		return size;
	}

	/** returns true if and only if at least one appender is attached to this logger. */
	public boolean hasAppenders() { return !appenders.isEmpty(); }

	/** Returns an {@link Iterator} to all attached appenders. */
	@Override
	public Iterator<Appender<E>> iteratorForAppenders() {
		return appenders.iterator(); 
	}

	/**
	 * Looks for an appender with a matching {@literal appenderName}.
	 * @param	name	the appender name
	 * @return	the matching {@link Appender}, or null 
	 */
	@Override
	public Appender<E> getAppender(String name) {
		if (name != null) { 
			for (Appender<E> appender : appenders) {
				if (name.equals(appender.getName())) {
					return appender;
				}
			}
		}
		return null;
  	}

	/**
	 * returns true if appender is attached to this appender attachable or false
	 * @param	appender	the appender
	 * @return	false if the appender is null or if it isn't attached or true
	 */
	@Override
	public boolean isAttached(Appender<E> appender) {
		if (appender == null) {
			return false;
		}
		for (Appender<E> a : appenders) {
			if (a == appender) {
				return true;
			}
		}
		return false;
	}

	/** detach and stop all appenders */
	@Override
	public void detachAndStopAllAppenders() {
		for (Appender<E> a : appenders) {
			a.stop();
		}
		appenders.clear();
	}

	/** removes a particular Appender */
	@Override
	public boolean detachAppender(Appender<E> appender) {
		return appender != null && appenders.remove(appender);
	}

	@Override
	public boolean detachAppender(String name) { return detachAppender(getAppender(name)); }
}
