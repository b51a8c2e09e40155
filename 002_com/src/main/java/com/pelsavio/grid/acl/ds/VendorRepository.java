/*
 * Lookup of vendors by name and paged listing of all vendor names.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.Vendor;

public interface VendorRepository {
    /** Null for an unknown vendor. */
    Vendor getByName(String name);

    NameListPage listNames(int pageNumber);
}
