// Stand-in for the APM agent's internal view of a traced action (one request or task).
package com.tingyun.agent.proxy;

public interface Action {

    String getTransactionId();

    String getGuid();
}
