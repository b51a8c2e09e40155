package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;
import com.pelsavio.grid.acl.l0.datatypes.SourceDomainListPage;

/**
 * The domains that sources come from.
 */
public interface SourceDomainRepository {
    SourceDomainListPage getAllPaged(int pageNumber);

    /** Null for an unknown domain. */
    SourceDomain getByName(String domainName);

    SourceDomain getOrCreate(String domainName);

    void createOrUpdate(SourceDomain domain);
}
