package internal.net.sf.tinyjee.config;

/**
 * @exclude
 */
public class LiteralValueExpression implements ValueExpression {

    /**
     * The original expression in the configuration.
     * In case this string contains a dynamic ${..} expression,
     * this field is not used for calculating the variable value.
     */
    protected String expression;

    /**
     * The expected return class of the value expression.
     */
    protected Class originalType;

    /**
     * @param value        The literal text of the expression.
     * @param originalType The original type of the expression.
     */
    public LiteralValueExpression(String value, Class originalType) {
        this.expression = value;
        this.originalType = originalType;
    }

    /**
     * Returns true in case the expression contains a ${..} expression.
     *
     * @return Returns true in case the expression contains a ${..} expression.
     */
    public boolean isComputedValue() {
        // Any occurrence of "${" counts, even without a closing brace. The expression must not be
        // null.
        return expression.contains("${");
    }

    public Class getOriginalType() {
        return originalType;
    }

    public String getString() {
        return expression;
    }

    public Number getNumber() {
        String s = getString();
        // Always parsed as a Double, e.g. "8080" gives 8080.0. Non-numeric text throws
        // NumberFormatException.
        return s == null ? null : Double.parseDouble(s);
    }

    public boolean getBoolean() {
        String s = getString();
        // Anything other than a case-insensitive "true" gives false.
        return s == null ? false : Boolean.parseBoolean(s);
    }

    public String toString() {
        // Evaluation failures are caught so that printing a broken expression does not throw; the
        // raw text is returned with a prefix.
        try {
            return getString();
        } catch (RuntimeException e) {
            return "FAILED-EVALUATE:" + expression;
        }
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiteralValueExpression)) return false;

        LiteralValueExpression that = (LiteralValueExpression) o;

        // Both fields must be non-null here and in hashCode.
        return expression.equals(that.expression) && originalType.equals(that.originalType);
    }

    public int hashCode() {
        int result = originalType.hashCode();
        result = 31 * result + expression.hashCode();
        return result;
    }
}
