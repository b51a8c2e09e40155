package com.jalrinia.android.tracker.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Named user variables, sent as sv0, sv1, ... in the order of the map.
 */
public class NUUserVariables {

    private Map<String, String> variables = new HashMap<>();

    public Map<String, String> getVariables() {
        return variables;
    }

    public void addVariable(String key, String value) {
        variables.put(key, value);
    }
}
