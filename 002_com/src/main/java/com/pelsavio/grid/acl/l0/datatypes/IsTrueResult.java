/*
 * Maps nullable Boolean values to a three-valued result, with null becoming NotKnown.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public enum IsTrueResult {
  Yes, No, NotKnown;


  public static IsTrueResult fromBoolean(Boolean value) {
    if (value == null) {
      return NotKnown;
    }
    return value ? Yes : No;
  }

  public static List<IsTrueResult> fromBooleans(Collection<Boolean> values) {
    if (values == null) {
      // A null collection gives null rather than an empty list, and null elements become NotKnown.
      return null;
    }
    List<IsTrueResult> results = new ArrayList<>(values.size());
    for (Boolean value : values) {
      results.add(fromBoolean(value));
    }
    return results;
  }
}
