package internal.net.sf.tinyjee.servlets.filters;

import java.util.Enumeration;

import javax.servlet.FilterConfig;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * Gives filters the same simplified access to their initialization parameters
 * by presenting the filter configuration as a servlet configuration.
 */
public class ConfigAdapter extends internal.net.sf.tinyjee.servlets.ConfigAdapter {
	public static final String REVISION = "$Revision: 1.3 $";

	public ConfigAdapter(FilterConfig config) {
		super(new ServletConfig() {
				public String getServletName() {
					return config.getFilterName();
				}
		
				public ServletContext getServletContext() {
					return config.getServletContext();
				}
		
				public String getInitParameter(String name) {
					return config.getInitParameter(name);
				}
		
				public Enumeration getInitParameterNames() {
					return config.getInitParameterNames();
				}
		});
	}
}
