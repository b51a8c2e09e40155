package com.pelsavio.grid.acl.l0;

/**
 * User roles defined for and used by the GACL implementation. 
 * 
 */
public class KnownRoles {

    /**
     * Required together with the protected-services role by the internal file and package detail
     * lookups.
     */
    public static final String ROLE_ACCESS_DETAILS = "access.details";

    /** Allows access to the protected services. */
    public static final String ROLE_ACCESS_PROTECTED_SERVICES = "access.protected.services";

    /** Allows to run hash queries against the system. */
    public static final String ROLE_RUN_HASH_QUERIES = "run.hash.queries";

    /** Allows to run tag matching queries against the system. */
    public static final String ROLE_RUN_TAG_MATCHING_QUERIES = "run.tag.matching.queries";

    /** Allows to run package queries against the system. */
    public static final String ROLE_RUN_PACKAGE_QUERIES = "run.package.queries";

    /** Allows to run categorization queries against the system. */
    public static final String ROLE_RUN_CATEGORIZATION_QUERIES = "run.categorization.queries";

    /** Allows to run complex queries against the system. */
    public static final String ROLE_RUN_COMPLEX_QUERIES = "run.complex.queries";

    /**
     * Enables the user to download file contents.
     */
    public static final String ROLE_ACCESS_BINARY_CONTENT = "access.binary.content";

    public static final String ROLE_CREATE_BINARY_CONTENT = "create.binary.content";

    /**
     * A role that enables a user to pull and process a content.
     */
    public static final String ROLE_PROCESS_CONTENT = "process.content";

    /** Allows to perform administrative tasks. */
    public static final String ROLE_MANAGE = "manage";

    /** Allows to access the audit log */
    public static final String ROLE_ACCESS_AUDIT_LOG = "access.audit.log";

    /**
     * Constants only; never instantiated.
     */
    private KnownRoles()
    {
    }

}
