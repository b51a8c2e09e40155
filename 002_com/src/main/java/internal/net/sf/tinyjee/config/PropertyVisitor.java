/*
 * Defines the callbacks fired around property reads, writes and removals, and collects their
 * implementations through ServiceLoader. PropertyContainerBase and Property call only DELEGATOR,
 * never a visitor directly. DELEGATOR forwards each callback to every loaded visitor in turn and
 * combines the boolean answers, so a single refusal vetoes the operation. A per-thread guard turns
 * callbacks raised while visitors are running into no-ops that allow everything.
 */
package internal.net.sf.tinyjee.config;

import java.util.ServiceLoader;
import java.util.stream.Collectors;

public interface PropertyVisitor {
    
    /**
     * Visitors are loaded and instantiated once, when the interface is initialized, from providers
     * visible to the thread context class loader at that moment; providers added later are never
     * seen.
     */
    Iterable<PropertyVisitor> VISITORS = ServiceLoader.load(PropertyVisitor.class).stream().map(ServiceLoader.Provider::get).collect(Collectors.toList());
    
    PropertyVisitor DELEGATOR = new PropertyVisitor() {
        // True while no visitor is running on this thread; calls made from within a visitor are not forwarded again.
        private ThreadLocal<Boolean> recursionGuard = new ThreadLocal<Boolean>() {
            protected Boolean initialValue() {
                return true;
            }
        };
        // Every visitor is asked even after one refuses, so all of them see the attempt; answers
        // of true, false and true yield false.
        public boolean visitBeforePropertySet(PropertyContainerBase propertyContainer, String name, String rawValue, boolean isReplacement) {
            boolean canSet = true;
            // A nested call, such as a visitor reading property.getValue(), finds the guard false
            // and returns true at once.
            if(recursionGuard.get()) {
                try {
                    recursionGuard.set(false);
                    for(PropertyVisitor visitor : PropertyVisitor.VISITORS) {
                        if(!visitor.visitBeforePropertySet(propertyContainer, name, rawValue, isReplacement)) {
                            canSet = false;
                        }
                    }
                } finally {
                    // Restored in finally so an exception from a visitor does not leave callbacks
                    // switched off for this thread.
                    recursionGuard.set(true);
                }
            }
            return canSet;
        }
        public boolean visitBeforePropertyRemove(PropertyContainerBase propertyContainer, Property property) {
            boolean canRemove = true;
            if(recursionGuard.get()) {
                try {
                    recursionGuard.set(false);
                    for(PropertyVisitor visitor : PropertyVisitor.VISITORS) {
                        if(!visitor.visitBeforePropertyRemove(propertyContainer, property)) {
                            canRemove = false;
                        }
                    }
                } finally {
                    recursionGuard.set(true);
                }
            }
            return canRemove;
        }
        // PropertyContainerBase fires this only after the new property is in the list.
        public void visitAfterPropertySet(PropertyContainerBase propertyContainer, Property property) {
            if(recursionGuard.get()) {
                try {
                    recursionGuard.set(false);
                    for(PropertyVisitor visitor : PropertyVisitor.VISITORS) {
                        visitor.visitAfterPropertySet(propertyContainer, property);
                    }
                } finally {
                    recursionGuard.set(true);
                }
            }
        }
        // Fired only when getProperty finds a match.
        public void visitBeforePropertyGet(PropertyContainerBase propertyContainer, Property property) {
            if(recursionGuard.get()) {
                try {
                    recursionGuard.set(false);
                    for(PropertyVisitor visitor : PropertyVisitor.VISITORS) {
                        visitor.visitBeforePropertyGet(propertyContainer, property);
                    }
                } finally {
                    recursionGuard.set(true);
                }
            }
        }
        // Called from Property.setRawValue; false keeps the old raw value.
        public boolean visitBeforePropertySetValue(Property property, String newRawValue) {
            boolean canSet = true;
            if(recursionGuard.get()) {
                try {
                    recursionGuard.set(false);
                    for(PropertyVisitor visitor : PropertyVisitor.VISITORS) {
                        if(!visitor.visitBeforePropertySetValue(property, newRawValue)) {
                            canSet = false;
                        }
                    }
                } finally {
                    recursionGuard.set(true);
                }
            }
            return canSet;
        }

        // Called from both Property.getValue and Property.getRawValue, so Property.toString
        // triggers it too.
        public void visitBeforePropertyGetValue(Property property) {
            if(recursionGuard.get()) {
                try {
                    recursionGuard.set(false);
                    for(PropertyVisitor visitor : PropertyVisitor.VISITORS) {
                        visitor.visitBeforePropertyGetValue(property);
                    }
                } finally {
                    recursionGuard.set(true);
                }
            }
        }
    };
    
    void visitBeforePropertyGet(PropertyContainerBase propertyContainer, Property property);
    
    boolean visitBeforePropertyRemove(PropertyContainerBase propertyContainer, Property property);
    
    /**
     * isReplacement is true from setProperty, which drops existing entries of the same name, and
     * false from addProperty, which keeps them.
     */
    boolean visitBeforePropertySet(PropertyContainerBase propertyContainer, String name, String rawValue, boolean isReplacement);
    
    void visitAfterPropertySet(PropertyContainerBase propertyContainer, Property property);
    
    boolean visitBeforePropertySetValue(Property property, String newRawValue);
    
    void visitBeforePropertyGetValue(Property property);
}
