/*
 * Supplies the EL evaluation context for configuration expressions: a resolver chain of map lookup
 * followed by bean property access, the function table from ELConfigurationFunctions, and a
 * variable mapper that turns a bare name into a value expression. A name is looked up in a fixed
 * order. First comes the connections expression, then a configuration property's default
 * expression, and finally an AttributeValueExpression backed by the context's attribute map with a
 * system-property fallback. The mapper reads the ConfigurationContext given to the constructor at
 * lookup time, so the configuration must be loaded before expressions are evaluated.
 */
package internal.net.sf.tinyjee.config;

import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.MapELResolver;
import javax.el.VariableMapper;

/**
 * @exclude
 */
public class ELConfigurationContext extends ELContext {

    private ConfigurationContext context;

    private final ELConnectionsValueExpression connectionsValueExpression;

    private final FunctionMapper functionMapper = new ELConfigurationFunctions();
    private final VariableMapper variableMapper = new VariableMapper() {
        public javax.el.ValueExpression resolveVariable(String name) {
            javax.el.ValueExpression value = null;

            // Both names return the same object, so "${connections.x}" and "${resources.x}" reach
            // the same map built by ELConnectionsValueExpression.
            if (connectionsValueExpression.getExpressionString().equals(name) || "resources".equals(name)) {
                value = connectionsValueExpression;
            }

            if (value == null) {
                Property property = context.getConfiguration().getProperty(name);
                if (property != null) {
                    ValueExpression ve = property.getValue();
                    // Property values must be ELValueExpression instances here; the property's
                    // default expression, typed by its original type, is returned, so a reference
                    // to another property evaluates that property's own expression.
                    value = ((ELValueExpression) ve).getDefaultValueExpression();
                }
            }

            if (value == null) {
                // Fallback for any other name, so the mapper never returns null: an unknown name
                // evaluates to an attribute, a system property, or null when neither is set.
                value = new AttributeValueExpression(name, ELConfigurationContext.this);
            }

            return value;
        }

        // Nothing is stored; the given expression is handed back and later lookups still go
        // through resolveVariable.
        public javax.el.ValueExpression setVariable(String name, javax.el.ValueExpression valueExpression) {
            return valueExpression;
        }
    };

    private final ELResolver elResolver;

    public ELConfigurationContext(ConfigurationContext context) {
        this.context = context;
        this.connectionsValueExpression = new ELConnectionsValueExpression(context);

        CompositeELResolver resolver = new CompositeELResolver();

        // Both resolvers are built read-only (true), so assignments through this context fail; the
        // map resolver comes first so map values such as the connections map are read by key.
        resolver.add(new MapELResolver(true));
        resolver.add(new BeanELResolver(true));

        this.elResolver = resolver;
    }


    public ELResolver getELResolver() {
        return elResolver;
    }

    public FunctionMapper getFunctionMapper() {
        return functionMapper;
    }

    public VariableMapper getVariableMapper() {
        return variableMapper;
    }

    /**
     * Variable bound to the context's attribute map; it is writable, and reading falls back to a
     * JVM system property of the same name.
     */
    public static class AttributeValueExpression extends javax.el.ValueExpression {
        private static final long serialVersionUID = 5230372958137621386L;

        String name;
        Class expectedType;

        public AttributeValueExpression(String name, ELContext elContext) {
            this.name = name;
            // The expected type is fixed at construction from the value present then: Object.class
            // when neither the attribute nor the system property is set, otherwise that value's
            // class; equals and hashCode depend on it.
            this.expectedType = getType(elContext);
        }

        public Object getValue(ELContext elContext) {
            // Requires the ELContext to be an ELConfigurationContext; attributes take precedence,
            // e.g. attribute "x"="1" hides -Dx=2.
            Object value = ((ELConfigurationContext) elContext).context.getAttributes().get(name);
            if (value == null) {
                value = System.getProperty(name);
            }
            return value;
        }

        public void setValue(ELContext elContext, Object value) {
            ((ELConfigurationContext) elContext).context.getAttributes().put(name, value);
        }

        public boolean isReadOnly(ELContext elContext) {
            return false;
        }

        public Class getType(ELContext elContext) {
            Object value = getValue(elContext);
            return value == null ? Object.class : value.getClass();
        }

        public Class getExpectedType() {
            return expectedType;
        }

        public String getExpressionString() {
            return name;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AttributeValueExpression)) return false;

            AttributeValueExpression that = (AttributeValueExpression) o;

            if (!expectedType.equals(that.expectedType)) return false;
            if (!name.equals(that.name)) return false;

            return true;
        }

        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + expectedType.hashCode();
            return result;
        }

        public boolean isLiteralText() {
            return false;
        }
    }
}
