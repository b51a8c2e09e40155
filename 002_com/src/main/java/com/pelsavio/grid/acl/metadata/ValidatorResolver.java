/*
 * Supplies the current validator, or null to turn checks off.
 */
package com.pelsavio.grid.acl.metadata;

public interface ValidatorResolver {

    Validator getValidator();

}
