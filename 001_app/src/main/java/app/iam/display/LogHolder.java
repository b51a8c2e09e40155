/*
 * Holds a shared logger, registered under the ImageCache class name.
 */
package app.iam.display;

import app.cart.ImageCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogHolder {
    static public Logger logger = LoggerFactory.getLogger(ImageCache.class);
}
