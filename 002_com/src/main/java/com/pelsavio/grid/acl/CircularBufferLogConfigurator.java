package com.pelsavio.grid.acl;

import internal.net.sf.tinyjee.LifeCycleListener;
import internal.net.sf.tinyjee.logging.FastCircularBufferAppender;

/**
 * Runs on every life-cycle state change. Applying the same two settings repeatedly has no further
 * effect.
 */
public class CircularBufferLogConfigurator implements LifeCycleListener {

	/**
     * Configures the circular buffer appender, if present, to keep 5 entries and record formatted data.
     *
     */
	@Override
	public void stateChanged(Object context, State from, State to) {

    	FastCircularBufferAppender<Object> appender = FastCircularBufferAppender.findInstance("CircularBufferAppender");
    	if (appender != null){
    		appender.setBufferSize(5);
    		appender.setRecordFormattedData(true);
    	}
	}

}
