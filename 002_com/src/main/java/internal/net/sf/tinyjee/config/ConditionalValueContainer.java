package internal.net.sf.tinyjee.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A list of values that applies only while its condition, a boolean <tt>${..}</tt> expression,
 * holds. Without a condition it always applies.
 */
@XmlTransient
public class ConditionalValueContainer<T extends Value> extends MutableElement {
    private static final long serialVersionUID = 2510374389014592014L;

    private List<T> values = new ArrayList<T>();
    private String condition;

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    @XmlAttribute
    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isApplicable() {
        return condition == null || condition.trim().isEmpty()
                || new ELValueExpression(condition, Boolean.class, ConfigurationContext.getInstance()).getBoolean();
    }
}
