package com.pelsavio.grid.acl.l0;

/**
 * Constant definition of the query contexts used for level-0.
 *
 */
public class KnownQueryContexts {

    /**
     * Used for queries that are identified by a hash.
     */
	public static final String CONTEXT_HASH_QUERY = "hash-query";

    /**
     * Used for queries that evaluate the tags.
     */
	public static final String CONTEXT_TAG_MATCHING_QUERY = "tag-matching-query";

	/**
	 * Constants only; never instantiated.
	 */
	private KnownQueryContexts() { }

}
