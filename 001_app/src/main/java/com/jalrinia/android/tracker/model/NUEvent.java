/*
 * Holds an event name and an optional list of at most ten string parameters. The list constructor
 * goes through setParameters, so the limit applies there too, while the name-only constructor
 * leaves parameters null.
 */
package com.jalrinia.android.tracker.model;

import com.jalrinia.android.exception.NUUncheckedException;

import java.util.List;

public class NUEvent {

    private String eventName;

    private List<String> parameters;


    public NUEvent(String eventName, List<String> parameters) {
        this.eventName = eventName;
        setParameters(parameters);
    }

    public NUEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public List<String> getParameters() {
        return parameters;
    }

    public void setParameters(List<String> parameters) {
        // Null is accepted, and more than ten entries throws an unchecked exception. The list
        // reference is stored as given, so later changes made through the caller's list show up
        // here.
        if(null != parameters && parameters.size() > 10) {
            throw new NUUncheckedException("Invalid number of parameters, NUEvent supports up to 10 distinct parameters.");
        }
        this.parameters = parameters;
    }

}
