package internal.net.sf.tinyjee.cache.config;

/**
 * How a cache region shares its entries with the other nodes of a cluster.
 */
public enum DistributionPolicy {
	/** Every node holds a copy of every entry. */
	REPLICATE_VALUES
}
