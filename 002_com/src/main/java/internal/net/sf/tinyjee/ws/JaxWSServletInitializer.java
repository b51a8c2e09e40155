package internal.net.sf.tinyjee.ws;

import com.sun.xml.ws.transport.http.servlet.WSServletContextListener;

import internal.net.sf.tinyjee.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Set;

import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Initializes the JAX-WS servlet context listener, providing a temporary empty descriptor if none exists. */
public class JaxWSServletInitializer implements ServletContainerInitializer, ServletContextListener {
	/** Logging facility. */
	private static final Logger log = LoggerFactory.getLogger(JaxWSServletInitializer.class);
	
	/** Content of the temporary empty descriptor. */
	private static final byte[] EMPTY_DESCRIPTOR_CONTENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<endpoints xmlns='http://java.sun.com/xml/ns/jax-ws/ri/runtime' version='2.0'>\n</endpoints>".getBytes(Charset.forName("UTF-8"));

	/**
	 * The RI listener does the real work; this class only prepares the descriptor around it.
	 */
	private WSServletContextListener wrappedListener = new WSServletContextListener();

	public void onStartup(Set<Class<?>> classes, ServletContext context) throws ServletException {
		// Registering itself makes contextInitialized run when the context starts.
		context.addListener(this);
	}

	public void contextInitialized(ServletContextEvent event) {
		ServletContext ctx = event.getServletContext();
		try {
			// The RI listener expects WEB-INF/sun-jaxws.xml; an empty one is written only if none
			// exists.
			File descriptor = writeDescriptorIfMissing(new File( ctx.getRealPath("WEB-INF") ));
			try {
				wrappedListener.contextInitialized(event);
			} finally {
				// Deletes only the temporary file, and does so even if the wrapped listener
				// throws; an existing descriptor yields null and is kept.
				if (descriptor != null) {
					descriptor.delete();
				}
			}
		} catch (IOException e) {
			// The listener method cannot throw checked exceptions, so the IOException is wrapped.
			throw new RuntimeException(e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		wrappedListener.contextDestroyed(event);
	}

	/**
	 * Writes the default JAX-WS descriptor if missing from the given WEB-INF folder.
	 * 
	 * @param dir The WEB-INF folder
	 * @return The written descriptor file or <code>null</code> if an existing descriptor was found
	 * @throws IOException On IO incidents
	 */
	protected static File writeDescriptorIfMissing(File dir) throws IOException {
		File target = new File(dir, "sun-jaxws.xml");

		/* test */
		if (!target.exists()) {
			if (log.isTraceEnabled()) {
				log.trace("Creating temporary jaxws descriptor {}", target);
			}
			FileUtils.copy(new ByteArrayInputStream(EMPTY_DESCRIPTOR_CONTENT), target, true);
		} else {
			// Null tells the caller there is nothing to delete.
			target = null;
		}

		/* OK */
		return target;
	}
}
