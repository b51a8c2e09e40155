package app.cart.model.config;

import ch.qos.logback.classic.Level;

/**
 * Chooses the production or development endpoints and the SDK's log level.
 */
public class AppConfig {
    public boolean production = true;
    public Level logLevel = Level.INFO;
    /** Base URLs of the tracker and AI services; when set they replace the production or development ones. */
    public String trackerUrl;
    public String aiUrl;
}
