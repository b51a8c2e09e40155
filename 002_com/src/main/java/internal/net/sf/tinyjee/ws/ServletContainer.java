package internal.net.sf.tinyjee.ws;

import com.sun.xml.ws.api.ResourceLoader;
import com.sun.xml.ws.api.server.BoundEndpoint;
import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.transport.http.servlet.ServletModule;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

/**
 * The JAX-WS container of the endpoints hosted in one servlet context: it hands the endpoints the
 * servlet context, the module with the context path and a resource loader over the context.
 */
public class ServletContainer extends Container {
	private final ServletContext servletContext;

	private final ServletModule module = new ServletModule() {
		private final List<BoundEndpoint> endpoints = new ArrayList<BoundEndpoint>();

		@Override
		public List<BoundEndpoint> getBoundEndpoints() {
			return endpoints;
		}

		@Override
		public String getContextPath() {
			return servletContext.getContextPath();
		}
	};

	private final ResourceLoader loader = new ResourceLoader() {
		@Override
		public URL getResource(String resource) throws MalformedURLException {
			// resources are asked for by bare names too, which the servlet context takes from its root
			return servletContext.getResource(resource.startsWith("/") ? resource : "/" + resource);
		}
	};

	public ServletContainer(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	@Override
	public <T> T getSPI(Class<T> spiType) {
		if (spiType == ServletContext.class) {
			return spiType.cast(servletContext);
		}
		if (spiType.isAssignableFrom(ServletModule.class)) {
			return spiType.cast(module);
		}
		if (spiType == ResourceLoader.class) {
			return spiType.cast(loader);
		}
		return super.getSPI(spiType);
	}
}
