// Stand-in for the APM agent's entry point: its log-tracking switch and the action traced on the
// current thread. The agent's host code sets both; here whoever plays the agent's part does.
package com.tingyun.agent.proxy;

public final class AgentProxy {

    public static final PrivateApi privateApi = new PrivateApi();

    private static final Agent AGENT = new Agent();

    private AgentProxy() {
    }

    public static Agent getAgent() {
        return AGENT;
    }

    public static final class PrivateApi {

        private volatile boolean logTrackEnable;

        public boolean checkLogTrackEnable() {
            return logTrackEnable;
        }

        public void setLogTrackEnable(boolean logTrackEnable) {
            this.logTrackEnable = logTrackEnable;
        }
    }

    public static final class Agent {

        private final ThreadLocal<Action> current = new ThreadLocal<>();

        /** The current thread's action; the stand-in creates none, whatever create says. */
        public Action getAction(boolean create) {
            return current.get();
        }

        public void setAction(Action action) {
            current.set(action);
        }
    }
}
