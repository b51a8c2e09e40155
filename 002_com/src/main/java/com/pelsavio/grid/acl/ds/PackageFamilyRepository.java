/*
 * Lookup of package families by name and paged listing of family names, either overall or
 * restricted to one vendor.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageFamily;

public interface PackageFamilyRepository {
    /** Null for an unknown family. */
    PackageFamily getByName(String name);

    NameListPage listNames(int pageNumber);

    NameListPage listNamesByVendor(String vendorName, int pageNumber);
}
