/*
 * A list of Property entries with name-based lookup, replacement, addition and removal, which
 * PropertySection inherits. Lookups return the first match in list order. Every lookup hit, set
 * and removal is announced to PropertyVisitor.DELEGATOR, whose visitors can veto sets and
 * removals. Names may repeat: addProperty appends duplicates, while setProperty clears all matches
 * before adding one.
 */
package internal.net.sf.tinyjee.config;

import internal.net.sf.tinyjee.collections.Filter;
import internal.net.sf.tinyjee.collections.FilteredCollection;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
public class PropertyContainerBase extends ConditionalValueContainer<Property> {
	private static final long serialVersionUID = -7605127000103429079L;
	
	/**
	 * Binds each entry to XML as one property element.
	 */
	@Override
	@XmlElement(name="property")
	public List<Property> getValues() {
	    return super.getValues();
	}
	
	@Override
	public void setValues(List<Property> values) {
	    super.setValues(values);
	}
	
	/**
	 * Wraps the value list in a FilteredCollection that accepts entries whose name equals the
	 * given one; setProperty clears matches through this collection.
	 */
	public Collection<Property> getProperties(final String name) {
	    return new FilteredCollection<Property>(getValues(), new Filter<Property>() {
            public boolean accept(Property value) {
                return value.getName().equals(name);
            }
	    });
	}
	
	/**
	 * Visitors hear only about hits; a miss returns null with no callback.
	 */
	public Property getProperty(String name) {
	    for(Property property : getValues()) {
	        if(property.getName().equals(name)) {
	            PropertyVisitor.DELEGATOR.visitBeforePropertyGet(this, property);
	            return property;
	        }
	    }
	    return null;
	}
	
	/**
	 * The default applies only when the property is absent; a present property returns its string
	 * even if that string is null.
	 */
	public String getPropertyValue(String name, String defaultValue) {
        Property property = getProperty(name);
        return property == null ? defaultValue : property.getValue().getString();
	}
	
    /**
     * Falls back to defaultValue when the property is absent or its value yields no number (null).
     */
    public double getPropertyValue(String name, double defaultValue) {
        Property property = getProperty(name);
        Number number = property == null ? null : property.getValue().getNumber();
        return number == null ? defaultValue : number.doubleValue();
    }

    /**
     * As with the string form, only an absent property selects the default.
     */
    public boolean getPropertyValue(String name, boolean defaultValue) {
        Property property = getProperty(name);
        return property == null ? defaultValue : property.getValue().getBoolean();
    }
    
    /**
     * Only the first match is considered, so with duplicates one call removes one entry. Null
     * means the property was absent, the removal was vetoed, or the list did not remove it.
     */
    public Property removeProperty(String name) {
        Property property = getProperty(name);
        if(property != null && PropertyVisitor.DELEGATOR.visitBeforePropertyRemove(this, property)) {
            if(getValues().remove(property)) {
                return property;
            }
        }
        return null;
    }
	
	public Property setProperty(String name, String rawValue) {
	    Collection<Property> existingProperties = getProperties(name);
	    // A single existing match with an equal raw value is returned unchanged, with no visitor
	    // calls; two or more matches always go through replacement.
	    if(existingProperties.size() == 1) {
	        Property property = existingProperties.iterator().next();
	        if(property.getRawValue().equals(rawValue)) {
	            return property; // A complete match will lead to the return of the existing property.
	        }
	    }
	    // Passes isReplacement as true. If any visitor refuses, nothing changes and the first
	    // existing match, or null, is returned.
	    if(PropertyVisitor.DELEGATOR.visitBeforePropertySet(this, name, rawValue, true)) {
	        existingProperties.clear();
	        Property property = doAddProperty(name, rawValue);
	        PropertyVisitor.DELEGATOR.visitAfterPropertySet(this, property);
	        return property;
	    } else {
	        Iterator<Property> iterator = existingProperties.iterator();
	        return iterator.hasNext() ? iterator.next() : null;
	    }
	}
	
	public Property addProperty(String name, String rawValue) {
        // Unlike setProperty, earlier properties of the same name stay, so a name added twice this
        // way appears twice; a veto returns the first existing match via getProperty.
        if(PropertyVisitor.DELEGATOR.visitBeforePropertySet(this, name, rawValue, false)) {
            Property property = doAddProperty(name, rawValue);
            PropertyVisitor.DELEGATOR.visitAfterPropertySet(this, property);
            return property;
        } else {
            return getProperty(name);
        }
	}
	
	/**
	 * setName throws on a null or blank name before anything is added. The value is then written
	 * through Property.setRawValue, whose own visitor check can refuse it, but the property is
	 * still appended.
	 */
	private Property doAddProperty(String name, String rawValue) {
        Property property = new Property();
        property.setName(name);
        property.recordState();
        property.setRawValue(rawValue);
        getValues().add(property);
        return property;
	}
}
