/*
 * Interface for storing a log file under a reference name and a table name, with start and stop
 * lifecycle methods.
 */
package ch.qos.logback.core.rolling;

import java.io.File;

public interface Storage {

	void start();

	void put(String refName, String tableName, File logFile);

	void stop();
}
