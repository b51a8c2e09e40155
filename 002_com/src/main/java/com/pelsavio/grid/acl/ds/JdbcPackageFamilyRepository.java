/*
 * Looks up package families and lists their names a page at a time in name order, either all of
 * them or one vendor's. The single look-up and the paging come from inherited helpers, which get
 * the page number and the bound query values.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageFamily;

import org.springframework.stereotype.Repository;

/**
 * The families of the catalogue's packages (table catalogue_package_family).
 */
@Repository
public class JdbcPackageFamilyRepository extends JdbcCatalogueRepository implements PackageFamilyRepository {

    @Override
    public PackageFamily getByName(String name) {
        return family(name);
    }

    @Override
    public NameListPage listNames(int pageNumber) {
        return namePage(pageNumber, "SELECT name FROM catalogue_package_family ORDER BY name");
    }

    @Override
    public NameListPage listNamesByVendor(String vendorName, int pageNumber) {
        // The vendor name is the query's one bound value. Ordering by name gives every call the
        // same row order, so neighbouring pages neither overlap nor skip a name.
        return namePage(pageNumber, "SELECT name FROM catalogue_package_family WHERE vendor_name = ? ORDER BY name", vendorName);
    }
}
