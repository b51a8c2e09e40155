package internal.net.sf.tinyjee.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A configured value: the raw text as configured, which may hold <tt>${..}</tt> expressions, and
 * the expression that evaluates it.
 */
@XmlType(name = "value")
@XmlAccessorType(XmlAccessType.NONE)
public class Value extends MutableElement {
    private static final long serialVersionUID = -3538155316640851011L;

    private String rawValue = "";

    private transient ValueExpression value;

    /**
     * The expression is built on first use, and again after the raw value changed.
     */
    public ValueExpression getValue() {
        ValueExpression v = value;
        if (v == null) {
            value = v = new ELValueExpression(rawValue, String.class, ConfigurationContext.getInstance());
        }
        return v;
    }

    @XmlValue
    public String getRawValue() {
        return rawValue;
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue == null ? "" : rawValue;
        this.value = null;
        recordModification();
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Value)) return false;
        if (!super.equals(o)) return false;
        return rawValue.equals(((Value) o).rawValue);
    }

    public int hashCode() {
        return 31 * super.hashCode() + rawValue.hashCode();
    }
}
