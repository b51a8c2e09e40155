package internal.net.sf.tinyjee.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the configuration of the running server and the objects shared under names, such as the
 * servlet contexts.
 */
public class ConfigurationContext {
    private static final ConfigurationContext INSTANCE = new ConfigurationContext();

    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
    private final Configuration configuration = new Configuration();

    public static ConfigurationContext getInstance() {
        return INSTANCE;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
