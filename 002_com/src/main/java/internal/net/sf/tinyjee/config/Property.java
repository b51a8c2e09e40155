/*
 * A named configuration value whose reads and writes pass through PropertyVisitor.DELEGATOR, so
 * registered visitors observe reads and can veto value changes. The name is trimmed and validated
 * when set. Merging or importing state is limited to properties with the same name.
 */
package internal.net.sf.tinyjee.config;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "property")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
public class Property extends Value {
    private static final long serialVersionUID = 1964572141153716517L;
    
    /**
     * Starts empty; setName trims and rejects null or blank names, but field-level XML binding
     * writes this field directly.
     */
    @XmlAttribute(required=true)
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if(name == null) {
            throw new IllegalArgumentException("The name cannot be set to 'null'.");
        }
        // Trimming first makes a name of only spaces count as empty: "  " is rejected, and " port
        // " is stored as port.
        name = name.trim();
        if(name.isEmpty()) {
            throw new IllegalArgumentException("The name cannot be set to an empty value.");
        }
        this.name = name;
        recordModification();
    }
    
    @Override
    public ValueExpression getValue() {
        PropertyVisitor.DELEGATOR.visitBeforePropertyGetValue(this);
        return super.getValue();
    }
    
    public String getValueAsString() {
        return getValue().getString();
    }

    @Override
    public String getRawValue() {
        PropertyVisitor.DELEGATOR.visitBeforePropertyGetValue(this);
        return super.getRawValue();
    }

    @Override
    public void setRawValue(String rawValue) {
        // The raw value changes only if no visitor vetoes; after a veto the old value stays in
        // place without any error.
        if(PropertyVisitor.DELEGATOR.visitBeforePropertySetValue(this, rawValue)) {
            super.setRawValue(rawValue);
        }
    }

    /**
     * Only another Property is checked; any other MutableElement passes straight to the
     * superclass.
     */
    private void assertPropertyIsCompatible(MutableElement other) {
        if(other instanceof Property) {
            Property otherProperty = (Property)other;
            if(!otherProperty.getName().equals(getName())) {
                throw new IllegalArgumentException("Cannot interact with a foreign property. '" + getName() + "' != '" + otherProperty.getName() + "'");
            }
        }
    }

    protected void importStateFrom(MutableElement other) {
        assertPropertyIsCompatible(other);
        super.importStateFrom(other);
    }

    public <E extends MutableElement> E merge(E other) throws MergeNotSupportedException {
        assertPropertyIsCompatible(other);
        return super.merge(other);
    }

    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof Property)) return false;
        if(!super.equals(o)) return false;

        Property property = (Property)o;

        return name.equals(property.name);
    }

    /**
     * Combines the superclass hash with the name, matching equals, which also requires equal
     * names.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }

    /**
     * Goes through getRawValue, so even printing a property notifies visitors of a read.
     */
    public String toString() {
        return "Property{"
                + "name='" + name + '\''
                + ", rawValue='" + getRawValue() + '\''
                + '}';
    }
}
