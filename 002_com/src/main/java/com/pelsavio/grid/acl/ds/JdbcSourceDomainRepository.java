/*
 * Reads, pages and writes source domains, each a name plus serialized metadata. getOrCreate adds a
 * missing name without metadata and then reads the row back. createOrUpdate writes the domain's
 * metadata over whatever was stored.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;
import com.pelsavio.grid.acl.l0.datatypes.SourceDomainListPage;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

/**
 * The source domains in table gacl_source_domain, keyed by name.
 */
@Repository("ds_SourceDomainRepository")
public class JdbcSourceDomainRepository extends JdbcRepositorySupport implements SourceDomainRepository {

    /**
     * Reads columns by position, so every query it maps must select name first and metadata
     * second. A null metadata column gives a domain with null metadata.
     */
    private static final RowMapper<SourceDomain> DOMAIN = (rs, row) -> new SourceDomain(rs.getString(1),
            deserialize(rs.getBytes(2), Metadata.class));

    @Override
    public SourceDomainListPage getAllPaged(int pageNumber) {
        // The name order keeps pages stable. queryPage fetches one row beyond the page, which
        // trimToPage then drops to decide lastPage.
        List<SourceDomain> domains = queryPage("SELECT name, metadata FROM gacl_source_domain ORDER BY name",
                DOMAIN, pageNumber);
        boolean lastPage = trimToPage(domains);
        return new SourceDomainListPage(pageNumber, lastPage, domains);
    }

    @Override
    public SourceDomain getByName(String name) {
        return first(jdbc.query("SELECT name, metadata FROM gacl_source_domain WHERE name = ?", DOMAIN, name));
    }

    /**
     * A new domain has no metadata.
     */
    @Override
    public SourceDomain getOrCreate(String name) {
        // Only the WHEN NOT MATCHED branch exists, so an existing domain keeps its metadata
        // untouched. The CAST gives the one-row VALUES source a column type to compare against.
        jdbc.update("MERGE INTO gacl_source_domain t USING (VALUES (CAST(? AS VARCHAR))) s(name) ON t.name = s.name"
                + " WHEN NOT MATCHED THEN INSERT (name) VALUES (s.name)", name);
        // Read back after the merge, so the result carries any metadata stored earlier.
        return getByName(name);
    }

    @Override
    public void createOrUpdate(SourceDomain domain) {
        // Replaces the stored metadata. A domain with null metadata clears the column.
        jdbc.update("MERGE INTO gacl_source_domain (name, metadata) KEY (name) VALUES (?, ?)", domain.getName(),
                serialize(domain.getMetadata()));
    }
}
