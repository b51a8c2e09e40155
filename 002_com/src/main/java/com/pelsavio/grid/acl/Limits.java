package com.pelsavio.grid.acl;

/**
 * These values are fixed when the interface is initialised, so changes to system properties after
 * that have no effect.
 */
public interface Limits {

    /**
     * Max length for the name of a file sample.
     */
    public static final int MAX_NAME_LENGTH                     = 432;

    /**
     * Max length for the display name of a file sample.
     */
    public static final int MAX_DISPLAY_NAME_LENGTH             = 256;

    /**
     * Max length for the tag string of a file sample.
     */
    public static final int MAX_TAG_STRING_LENGTH               = 1024*1024;				// 1MB

    /**
     * Default length for the tag string of a file sample, capped at MAX_TAG_STRING_LENGTH.
     */
    public static final int TAG_STRING_LENGTH                   = Math.min(
                                                                          Limits.MAX_TAG_STRING_LENGTH,
                                                                          Integer.getInteger("gacl.max.tag.string.length", 64*1024)
    );																				// 64KB

    /**
     * Max length for the serialized metadata of a file sample.
     */
    public static final int MAX_SERIALIZED_METADATA_LENGTH      = 1024*1024;				// 1MB

    /**
     * Default length for the serialized metadata of a file sample, capped at MAX_SERIALIZED_METADATA_LENGTH.
     */
    public static final int SERIALIZED_METADATA_LENGTH          = Math.min(
                                                                          Limits.MAX_SERIALIZED_METADATA_LENGTH,
                                                                          Integer.getInteger("gacl.max.serialized.metadata.length", 256*1024)
    );																				// 256KB

    /**
     * Max entries per request batch.
     */
    public static final int MAX_INCOMING_REQUEST_BATCH_SIZE     = Integer.getInteger("gacl.max.incoming.request.batch.size", 100);

    /**
     * Limits the length of the source remote URI.
     */
    public static final int SOURCE_MAX_REMOTE_URI_LENGTH        = 2*1024;               // 2KB

    /**
     * Limits the length of the source internal URI.
     */
    public static final int SOURCE_MAX_INTERNAL_URI_LENGTH      = 1024;                 // 1KB

    /**
     * Limits the length of the source content tag.
     */
    public static final int SOURCE_MAX_CONTENT_TAG_LENGTH       = 128;                  // 128B

    /**
     * Limits the length of the source/reputation domain name (FQDN of the host).
     */
    public static final int SOURCE_DOMAIN_MAX_NAME_LENGTH       = 256;                  // 256B
}
