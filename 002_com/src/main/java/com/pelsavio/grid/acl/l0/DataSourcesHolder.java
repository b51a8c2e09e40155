package com.pelsavio.grid.acl.l0;

import bitronix.tm.Configuration;
import bitronix.tm.resource.jdbc.PoolingDataSource;

import internal.net.sf.tinyjee.collections.WeakIdentityHashMap;
import internal.net.sf.tinyjee.config.Connection;
import internal.net.sf.tinyjee.ds.config.DataSourceConfigurationListener;

import java.util.Map;
import java.util.Set;

/**
 * Collects every pooling data source reported as configured, so all of them can be marked failed
 * at once.
 */
public class DataSourcesHolder implements DataSourceConfigurationListener {
	/**
	 * Placeholder map value; only the keys matter.
	 */
	private static final Object VALUE = new Object();

	// we use a weak identity hash map here: thereby we don't have to deal with registration issues and we can use identity!
	private static final Map<PoolingDataSource, Object> dataSources = new WeakIdentityHashMap<PoolingDataSource, Object>();

	/**
	 * Entries drop out once a data source is no longer referenced elsewhere, so the set only holds
	 * data sources still in use.
	 */
	public static Set<PoolingDataSource> getDataSources() {
		return dataSources.keySet();
	}

	@Override
	public void transactionManagerConfigured(Configuration configuration) {
	}

	@Override
	public void dataSourceConfigured(Connection connectionConfiguration, PoolingDataSource poolingDataSource) {
		dataSources.put(poolingDataSource, VALUE);
	}
}
