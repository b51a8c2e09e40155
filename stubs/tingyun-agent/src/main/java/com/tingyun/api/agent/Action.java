// Stand-in for the APM agent's public view of a traced action (one request or task).
package com.tingyun.api.agent;

public interface Action {

    String getApplicationId();
}
