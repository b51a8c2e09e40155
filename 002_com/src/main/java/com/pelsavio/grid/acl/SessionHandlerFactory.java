/*
 * Lifecycle listener that, when the Jetty server enters the starting state, walks its handler tree
 * depth-first and makes every ContextHandlerCollection build contexts from the nested
 * ContextHandler class. That class gives each context a SessionHandler backed by
 * LTHashSessionManager. Its sessions skip expiry while requests on them are still pending, unless
 * the manager's flag is cleared. Other state changes are ignored.
 */
package com.pelsavio.grid.acl;

import internal.net.sf.tinyjee.LifeCycleListener;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.session.AbstractSessionManager;
import org.eclipse.jetty.server.session.HashSessionManager;
import org.eclipse.jetty.server.session.SessionHandler;

public class SessionHandlerFactory implements LifeCycleListener {

    @Override
    @SuppressWarnings("deprecation")
    public void stateChanged(Object context, State from, State to) {

        // switch out the SessionHandler
        if(to==State.starting) {
            // The cast assumes the event context is the Server.
            Server server = (Server)context;
            processHandlers(server.getHandlers()); // depth-first
        }
    }

    private void processHandlers(Handler[] handlers) {

        if(handlers!=null) {

            for(Handler handler : handlers) {

                // Sets the class the collection uses when it creates contexts.
                if(handler instanceof ContextHandlerCollection) {
                    ((ContextHandlerCollection)handler).setContextClass(ContextHandler.class);
                }

                // ContextHandlerCollection is itself a HandlerCollection, so its children are
                // visited too; nested collections at any depth are reached this way.
                if(handler instanceof HandlerCollection) {
                    processHandlers(((HandlerCollection)handler).getHandlers());
                }
            }
        }
    }


    public static class ContextHandler extends internal.net.sf.tinyjee.ContextHandler {
        public ContextHandler() {
            // Each context gets its own handler and its own manager instance, so sessions are not
            // shared between contexts.
            setSessionHandler(new SessionHandler(new LTHashSessionManager()));
        }
    }

    /**
     * Hash session manager that can keep sessions from expiring while requests on them are still pending.
     */
    public static class LTHashSessionManager extends HashSessionManager implements Serializable {

        private static final long serialVersionUID = 4338223674019542526L;

        /**
         * On by default, so pending requests protect a session from expiry unless the setter turns
         * this off.
         */
        protected boolean doNotExpireSessionsWhenTransferIsPending = true;

        public boolean isDoNotExpireSessionsWhenTransferIsPending() {
            return doNotExpireSessionsWhenTransferIsPending;
        }

        public void setDoNotExpireSessionsWhenTransferIsPending(boolean doNotExpireSessionsWhenTransferIsPending) {
            this.doNotExpireSessionsWhenTransferIsPending = doNotExpireSessionsWhenTransferIsPending;
        }

        @Override
        protected AbstractSessionManager.Session newSession(HttpServletRequest request) {
            return new LTSession(request);
        }

        @Override
        protected AbstractSessionManager.Session newSession(long created, String clusterId) {
            return new LTSession(created, clusterId);
        }

        protected class LTSession extends HashSessionManager.Session {

            private static final long serialVersionUID = 8574404595066191584L;

            protected LTSession(HttpServletRequest request) {
                super(request);
        }

            protected LTSession(long created, String clusterId) {
                super(created, clusterId);
            }

            @Override
            protected void timeout() throws IllegalStateException {

                // With the flag on, a session whose request count is above zero survives this
                // timeout call and is reconsidered on a later one; with the flag off, expiry works
                // as in the parent class.
                if(doNotExpireSessionsWhenTransferIsPending) {

                    boolean isRequestPending;

                    synchronized(this) {
                        // The count is read while holding the session's lock so that it is not
                        // read mid-update.
                        isRequestPending = this._requests > 0;
                    }

                    if(!isRequestPending) {
                        super.timeout();
                    }
                }
                else {
                    super.timeout();
                }
            }
        }
    }
}
