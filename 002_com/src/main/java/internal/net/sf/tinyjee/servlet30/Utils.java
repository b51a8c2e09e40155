package internal.net.sf.tinyjee.servlet30;

import javax.servlet.ServletRegistration;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;

/**
 * Servlet 3.0 helpers.
 */
public class Utils {

	/**
	 * Applies the {@link WebServlet} annotation of the given class to a servlet registration: its
	 * paths are mapped and its init parameters set, where the registration doesn't have them yet.
	 * A class without the annotation leaves the registration unchanged.
	 */
	public static void configure(ServletRegistration registration, Class<?> annotatedClass) {
		WebServlet servlet = annotatedClass.getAnnotation(WebServlet.class);
		if (servlet == null) {
			return;
		}
		for (String[] patterns : new String[][] { servlet.value(), servlet.urlPatterns() }) {
			for (String pattern : patterns) {
				if (!registration.getMappings().contains(pattern)) {
					registration.addMapping(pattern);
				}
			}
		}
		for (WebInitParam param : servlet.initParams()) {
			registration.setInitParameter(param.name(), param.value());
		}
	}
}
