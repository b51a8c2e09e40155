/*
 * Exposes connections and resources to EL as a read-only map from item name to a per-item map,
 * rebuilt from the current configuration on every getValue. Each inner map holds the item's
 * property values under their names, an "enabled" flag and, for connections, "port" and "address".
 * Resources are added after connections, so a resource with a connection's name replaces it.
 */
package internal.net.sf.tinyjee.config;

import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;

/**
 * @exclude
 */
public class ELConnectionsValueExpression extends javax.el.ValueExpression {
    private static final long serialVersionUID = 5230372958137621386L;
    private static final String CONNECTIONS = "connections";

    private ConfigurationContext context;

    public ELConnectionsValueExpression(ConfigurationContext c) {
        this.context = c;
    }

    public Object getValue(ELContext elContext) {
        Map<String, ResourceMap> connections = new HashMap<String, ResourceMap>();

        // All connections are included, not only active ones; applicability shows through each
        // map's enabled entry.
        for (Connection connection : context.getConfiguration().getConnections()) {
            connections.put(connection.getName(), new ResourceMap(connection));
        }

        for (Resource resource : context.getConfiguration().getResources()) {
            connections.put(resource.getName(), new ResourceMap(resource));
        }

        return connections;
    }

    /**
     * Writes are ignored without error, matching isReadOnly.
     */
    public void setValue(ELContext elContext, Object value) {
        // read only
    }

    public boolean isReadOnly(ELContext elContext) {
        return true;
    }

    public Class getType(ELContext elContext) {
        return Map.class;
    }

    public Class getExpectedType() {
        return Map.class;
    }

    public String getExpressionString() {
        return CONNECTIONS;
    }

    public boolean isLiteralText() {
        return false;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ELConnectionsValueExpression)) return false;

        ELConnectionsValueExpression that = (ELConnectionsValueExpression) o;

        // Two instances are equal when they read the same configuration context.
        return context.equals(that.context);
    }

    public int hashCode() {
        return context.hashCode();
    }

    private class ResourceMap extends HashMap<String, Object> {
        private static final long serialVersionUID = 1028041333676979394L;

        private ResourceMap(Resource resource) {
            super(32);

            for (Property property : resource.getValues()) {
                // Stored as the property's ValueExpression object, not an evaluated value.
                put(property.getName(), property.getValue());
            }

            // Put after the properties, so it overrides a property that is also named enabled.
            put("enabled", resource.isApplicable());
        }

        private ResourceMap(Connection connection) {
            // The connection is treated as a Resource first, so it gets the same properties and
            // enabled flag before the connection-only entries.
            this((Resource) connection);

            // These entries override any properties with the same names.
            put("port", connection.getPortNumber());
            put("address", connection.getAddressValue());
        }
    }
}
