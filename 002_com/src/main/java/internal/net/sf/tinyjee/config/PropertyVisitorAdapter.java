/*
 * A visitor that allows every operation and ignores every notification, so a subclass overrides
 * only the callbacks it needs.
 */
package internal.net.sf.tinyjee.config;

public class PropertyVisitorAdapter implements PropertyVisitor {
    
    public void visitBeforePropertyGet(PropertyContainerBase propertyContainer, Property property) {}
    
    public boolean visitBeforePropertyRemove(PropertyContainerBase propertyContainer, Property property) {
        return true;
    }
    
    public boolean visitBeforePropertySet(PropertyContainerBase propertyContainer, String name, String rawValue, boolean isReplacement) {
        return true;
    }
    
    public void visitAfterPropertySet(PropertyContainerBase propertyContainer, Property property) {}
    
    public boolean visitBeforePropertySetValue(Property property, String newRawValue) {
        return true;
    }
    
    public void visitBeforePropertyGetValue(Property property) {}

}
