/*
 * Reads vendors from the catalogue_vendor table through helpers inherited from
 * JdbcCatalogueRepository: single lookup by name and a name-ordered listing split into pages.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.Vendor;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The vendors of the catalogue's packages (table catalogue_vendor).
 */
@Repository
public class JdbcVendorRepository extends JdbcCatalogueRepository implements VendorRepository {

    @Override
    public Vendor getByName(String name) {
        // The name is bound as a query parameter, and each row maps to a Vendor of name and
        // display name.
        List<Vendor> vendors = jdbc.query("SELECT name, display_name FROM catalogue_vendor WHERE name = ?",
                (rs, i) -> new Vendor(rs.getString("name"), rs.getString("display_name")), name);
        return first(vendors);
    }

    @Override
    public NameListPage listNames(int pageNumber) {
        // Ordering by name gives the pages a fixed sequence; the inherited namePage does the
        // paging itself.
        return namePage(pageNumber, "SELECT name FROM catalogue_vendor ORDER BY name");
    }
}
