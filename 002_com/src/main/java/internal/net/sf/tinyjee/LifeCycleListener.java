package internal.net.sf.tinyjee;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides life cycle events regarding the application server.
 *
 */
public interface LifeCycleListener {
    Registry REGISTRY = new Registry();
    
    public static enum State {
        initial, failed, starting, started, stopping, stopped;
    }

    /**
     * Called once the state has been changed.
     * 
     * @param context
     *            the context that implements this service
     * @param fromState
     *            the old state of this service. (see above)
     * @param toState
     *            the new state of this service
     */
    public void stateChanged(Object context, State fromState, State toState);

    /**
     * The registry that holds all listener instances reported back. This class is a listener itself and can be used to
     * register new listeners.
     * 
     * A newly added listener is also notified of the state changes that happened <b>before</b> it was registered.
     * 
     */
    public static final class Registry implements LifeCycleListener {
        Logger log = LoggerFactory.getLogger(Registry.class);
        private static ServiceLoader<LifeCycleListener> listenerLoader;

        static {
            listenerLoader = ServiceLoader.load(LifeCycleListener.class);
        }
        private Set<LifeCycleListener> listeners;
        /**
         * Only the latest transition per context is kept. Weak keys let contexts that are
         * otherwise unreachable drop out.
         */
        private final Map<Object, State[]> stateChanges;

        private Registry() {
            // Use weak hash map to not polute the memory.
            stateChanges = new WeakHashMap<Object, State[]>();
        }

        public synchronized void addListener(LifeCycleListener listener) {
            // Replay happens only when the listener is new to the set, so duplicates are not
            // notified twice. Replay runs under the registry lock.
            if (getListeners().add(listener)) {
                Map<Object, State[]> snapshot = new HashMap<Object, State[]>(stateChanges);
                for (Map.Entry<Object, State[]> entry : snapshot.entrySet()) {
                    State[] s = entry.getValue();
                    try {
                        listener.stateChanged(entry.getKey(), s[0], s[1]);
                    } catch (Throwable e) {
                        log.error("TJEE-00730: Failed calling life cycle listener '"+listener+"'", e);
                    }
                }
            }
        }

        public synchronized void removeListener(LifeCycleListener listener) {
            getListeners().remove(listener);
        }

        public void stateChanged(Object context, State fromState, State toState) {
            LifeCycleListener[] listeners;
            synchronized (this) {
                // remember that this context has changed its state. This must be done, before the listeners are
                // notified.
                stateChanges.put(context, new State[] { fromState, toState });
                Set<LifeCycleListener> listenerSet = getListeners();
                listeners = listenerSet.toArray(new LifeCycleListener[listenerSet.size()]);
                
                
            }

            // Listeners are called on a copy and outside the lock, so they may add or remove
            // listeners. A throwing listener does not stop the others.
            for (LifeCycleListener listener : listeners) {
                try {
                    listener.stateChanged(context, fromState, toState);
                } catch (Throwable e) {
                    log.error("TJEE-00730: Failed calling life cycle listener '"+listener+"'", e);
                }
            }
        }

        /**
         * The set is filled lazily from the ServiceLoader on first use. LinkedHashSet keeps
         * discovery order and drops duplicates according to equals.
         */
        synchronized Set<LifeCycleListener> getListeners() {
            if (listeners == null) {
                Set<LifeCycleListener> listeners = new LinkedHashSet<LifeCycleListener>();
                for (LifeCycleListener listener : listenerLoader) {
                    listeners.add(listener);
                }
                this.listeners = listeners;
            }
            return listeners;
        }
    }
}
