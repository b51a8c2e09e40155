package internal.net.sf.tinyjee.ds.config;

import bitronix.tm.Configuration;
import bitronix.tm.resource.jdbc.PoolingDataSource;

import internal.net.sf.tinyjee.config.Connection;

/**
 * Told when the transaction manager and each pooling data source have been configured.
 */
public interface DataSourceConfigurationListener {

	void transactionManagerConfigured(Configuration configuration);

	/**
	 * @param connectionConfiguration the configuration the data source was made from, or
	 *            <code>null</code> if it was not made from one
	 */
	void dataSourceConfigured(Connection connectionConfiguration, PoolingDataSource poolingDataSource);
}
