package internal.net.sf.tinyjee.config;

import com.sun.el.ValueExpressionLiteral;
import com.sun.el.lang.ExpressionBuilder;

import java.util.Map;

/**
 * Keeps values as ELValueExpressions and can evaluate the values.
 * 
 * <p>The expression is parsed at creation time.</p>
 * 
 * <p>The class provides three kinds of access to the value:
 * <ul>
 * <li><b>String getString()</b> - ${...} expressions are resolved, return coerced String</li>
 * <li><b>Number getNumber()</b> - ${...} expressions are resolved, return coerced Number</li> 
 * <li><b>boolean getBoolean()</b> - ${...} expressions are resolved, return coerced Boolean</li>
 * </ul>
 * The three methods convert the expression to a <code>javax.el.ValueExpression</code> and takes the result.
 * If no ${...} expression is present in the original value, only the somewhat preparsed original value
 * is used in order to improve performance.
 * </p>
 *
 * @exclude
 */
public class ELValueExpression extends LiteralValueExpression {

    /**
     * The key under which one shared ELConfigurationContext is cached in the context attributes.
     */
    private static final String ATTS_KEY_ELCONTEXT = "internal.net.sf.tinyjee.config.ELConfigurationContext";

    private ConfigurationContext context;
    private ExpressionBuilder expressionBuilder;

    private javax.el.ValueExpression stringValue;
    private javax.el.ValueExpression numberValue;
    private javax.el.ValueExpression booleanValue;

    private javax.el.ValueExpression defaultValueExpression;

    /**
     * @param value        The literal text of the expression, may contain <tt>${<i>expr</i>}</tt> expressions.
     * @param originalType The original type of the expression. Used to determine the
     *                     <tt>expectedType</tt> of <tt>javax.el.ValueExpression</tt>.
     * @param context      The current configuration context.
     */
    public ELValueExpression(String value, Class originalType, ConfigurationContext context) {
        super(value, originalType);

        this.context = context;

        // Only values containing "${" are parsed; plain values stay literal and skip EL entirely.
        if (isComputedValue()) {
            // Calling getContext here creates and caches the shared EL context during
            // construction.
            this.expressionBuilder = new ExpressionBuilder(value, getContext());
        }
    }

    /**
     * Lazily creates one ELConfigurationContext per ConfigurationContext and stores it in its
     * attributes, so all expressions of that context share it.
     */
    ELConfigurationContext getContext() {
        Map<String, Object> atts = context.getAttributes();
        ELConfigurationContext ctx = (ELConfigurationContext) atts.get(ATTS_KEY_ELCONTEXT);

        if (ctx == null) {
            atts.put(ATTS_KEY_ELCONTEXT, ctx = new ELConfigurationContext(context));
        }

        return ctx;
    }

    /**
     * Built once and cached. A literal is wrapped with originalType; a computed value is built
     * with originalType as its expected type. The variable mapper uses this so that one property
     * can refer to another.
     */
    javax.el.ValueExpression getDefaultValueExpression() {
        if (expressionBuilder == null) {
            if (defaultValueExpression == null) {
                defaultValueExpression = new ValueExpressionLiteral(expression, originalType);
            }
        } else if (defaultValueExpression == null) {
            defaultValueExpression = expressionBuilder.createValueExpression(originalType);
        }

        return defaultValueExpression;
    }

    public String getString() {
        if (expressionBuilder != null) {
            if (stringValue == null) {
                // Each coercion target has its own expression, built on first use and then reused.
                stringValue = expressionBuilder.createValueExpression(String.class);
            }
            // A null result becomes the string "null".
            return String.valueOf(stringValue.getValue(getContext()));
        }
        return super.getString();
    }

    public Number getNumber() {
        if (expressionBuilder != null) {
            if (numberValue == null) {
                numberValue = expressionBuilder.createValueExpression(Number.class);
            }
            return (Number) numberValue.getValue(getContext());
        }
        return super.getNumber();
    }

    public boolean getBoolean() {
        if (expressionBuilder != null) {
            if (booleanValue == null) {
                booleanValue = expressionBuilder.createValueExpression(Boolean.class);
            }
            return (Boolean) booleanValue.getValue(getContext());
        }
        return super.getBoolean();
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ELValueExpression)) return false;
        if (!super.equals(o)) return false;

        ELValueExpression that = (ELValueExpression) o;

        // Beyond the expression text and type, equality also requires the same configuration
        // context.
        return context.equals(that.context);
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + context.hashCode();
        return result;
    }
}
