/*
 * Memberless interface serving as the shared context type that LoggerContext extends and
 * setContext accepts.
 */
package ch.qos.logback.core;

public interface Context {

}
