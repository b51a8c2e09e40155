package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.l0.datatypes.MetadataOwner;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.metadata.Meta;
import com.pelsavio.grid.acl.metadata.Metadata;

import internal.net.sf.tinyjee.util.Assert;

/**
 * Definition of meta data keys that are used throughout the GACL
 * server implementation.
 *
 */

public enum KnownMetaKeys {

	/** Stores the original file name */
	originalFileName,

	sourceContentSHA1,

	sourceContentMD5,

	crc32,

	/**
	 * Current priority of the job, expressed as a number between 1 and 7.
	 */
	jobPriority,

	/** The particular type of job. */
	jobProcessType;

	/**
	 * The owner must be non-null. Missing metadata is replaced by an empty one, then read back
	 * from the owner so the owner's stored instance is used.
	 */
	public Meta addOrGetFrom(MetadataOwner mo) {
		Assert.assertNotNull("owner", mo);
		Metadata md = mo.getMetadata();
		if (md == null) {
			mo.setMetadata(new Metadata());
			md = mo.getMetadata();
		}
		return md.addOrGet(name());
	}

	/**
	 * Tolerates a null owner or null metadata, returning null.
	 */
	public Meta getFrom(MetadataOwner mo) {
		Metadata md = mo == null ? null : mo.getMetadata();
		return md == null ? null : md.get(name());
	}

	/**
	 * The owner must be non-null. Returns null when the owner has no metadata.
	 */
	public Meta removeFrom(MetadataOwner mo) {
		Assert.assertNotNull("owner", mo);
		Metadata md = mo.getMetadata();
		return md == null ? null : md.remove(name());
	}

	/**
	 * -1 when unset or empty. Otherwise the first value is truncated and clamped to -1..7, e.g.
	 * 9.6 gives 7, 2.9 gives 2, 0.5 gives 0.
	 */
	public static int getJobPriority(MetadataOwner job) {
		Meta m = jobPriority.getFrom(job);
		double[] value = m ==  null ? null : m.getNumericValues();
		return value == null || value.length < 1
			? -1
			: Math.min(ProcessPackageDataSet.MAX_PRIORITY, Math.max(-1, (int) value[0]));
	}

	/**
	 * -1 selects the default 4. Other values are clamped to 1..7, e.g. 0 gives 1 and 12 gives 7.
	 * The job must be non-null. Returns the stored value.
	 */
	public static int setJobPriority(MetadataOwner job, int priority) {
		priority = priority == -1
			? ProcessPackageDataSet.DEFAULT_PRIORITY // medium
			: priority;
		priority = Math.max(ProcessPackageDataSet.MIN_PRIORITY, Math.min(ProcessPackageDataSet.MAX_PRIORITY, priority));
		jobPriority.addOrGetFrom(job).value(new double[] { priority });
		return priority;
	}

    /**
     * Returns a faked metadata owner that allows to quickly modify
     * metadata contained within a metadata field.
     *
     * To check for the presence of a meta key, call <code>KnownMetaKeys.x.getFrom(metaDataOwner) != null</code>.
     * To check for the absence of a meta key, call <code>KnownMetaKeys.x.getFrom(metaDataOwner) == null</code>.
     * To check for a certain value of a meta key, call <code>KnownMetaKeys.x.getFrom(metaDataOwner).getStringValues().contains("your.value");</code>.
     */
    public static MetadataOwner toOwner(final Metadata metadata) {
        return new MetadataOwner()
        {
            // Starts as the given metadata, possibly null. setMetadata replaces only this field.
            private Metadata m = metadata;

            @Override
            public Metadata getMetadata() {
                return m;
            }

            @Override
            public void setMetadata(Metadata metadata) {
                m = metadata;
            }
        };
    }

}
