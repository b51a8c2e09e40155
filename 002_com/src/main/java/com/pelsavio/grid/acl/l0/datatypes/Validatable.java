package com.pelsavio.grid.acl.l0.datatypes;

/**
 * Interface for Validatable
 * 
 * Bean implementing this interface must have the ability to validate themselves.
 */
public interface Validatable {
    
    /**
     * Asserts that the instance's field values are valid
     * 
     * This method must assert the few requirements needed to interpret the
     * instance in a sane way. It doesn't have to verify all properties' values
     * and all of its values' combinations!
     * 
     * For example this method could at least verify for all fields annotated with
     * XML attributes if they are not null.
     * 
     * @throws IllegalArgumentException when the validation fails
     */
    void assertIsValid() throws IllegalArgumentException;
}
