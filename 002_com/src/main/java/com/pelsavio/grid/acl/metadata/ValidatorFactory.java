/*
 * Creates a validator for given validation instructions.
 */
package com.pelsavio.grid.acl.metadata;

public interface ValidatorFactory {

    Validator newValidator(ValidationInstructions instructions);

}
