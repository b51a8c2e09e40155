package internal.net.sf.tinyjee;

import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * The servlet context of a web application, with sessions enabled.
 */
public class ContextHandler extends ServletContextHandler {

	public ContextHandler() {
		super(SESSIONS);
	}
}
