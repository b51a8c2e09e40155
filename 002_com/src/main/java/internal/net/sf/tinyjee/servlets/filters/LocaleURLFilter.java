/*
 * Redirects GET requests that lack the locale parameter, and whose URI ends with an included
 * suffix, to the same URL with that parameter added; all other requests go down the chain. init
 * reads the available locales, the default, the delimiter, the parameter name and the suffixes.
 * doFilter builds the client's locale list from Accept-Language and asks findLocale for a choice.
 * If that yields nothing, it falls back to the configured default and then to the JVM default
 * locale.
 */
package internal.net.sf.tinyjee.servlets.filters;

import internal.net.sf.tinyjee.util.LocaleDecoder;
import internal.net.sf.tinyjee.util.VariableMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Filter for GET requests that redirects the requests to a URL that contains a "locale" 
 * parameter with the language code (and the country code, if any) if the parameter is not
 * defined and the filter is defined to handle the request.
 * 
 * Filter uses the following priority order to choose the locale
 * 1) Request locales (from request header) that are among the configured available locales
 * 2) First request locale
 * 3) Explicitily configured default locale
 * 4) Server default locale
 */
public class LocaleURLFilter
	implements Filter {
	public static final String REVISION = "$Revision: 1.7 $";

	/**
	 * Joins language and country in the redirect value. Only the first character of
	 * locale.delimiter is kept, so "-" gives en-US.
	 */
	private char countryDelimiter = '_';

	private String paramName = "locale";

	/**
	 * Suffixes are matched against the request URI. When this is null, every GET without the
	 * parameter is redirected.
	 */
	private String[] includes = {".jsp", ".html", ".xml", ".xhtml"};

	/**
	 * Starts as the first entry of locale.available. A locale.default value overrides it, because
	 * that parameter is read afterwards.
	 */
	protected Locale defaultLocale;
	/**
	 * Null when locale.available is not configured; findLocale then takes the client's first
	 * locale.
	 */
	private Set<Locale> availableLocales;
	
	/**
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) throws ServletException {

		ConfigAdapter p = new ConfigAdapter(config);
		
		if (p.hasParam("locale.available")) {
			String[] l = p.getParam("locale.available").split("[,\\s]+"); 
			Locale[] loc = new Locale[l.length];
						 
			for (int i=0; i<l.length; i++) {
				loc[i] = LocaleDecoder.getLocale(l[i]);
			}
			defaultLocale = loc[0];
			availableLocales = new HashSet<Locale>(Arrays.asList(loc));
		}
		
		if (p.hasParam("locale.default")) {
			defaultLocale = LocaleDecoder.getLocale(p.getParam("locale.default"));
		}
		
		if (p.hasParam("locale.delimiter")) {
			countryDelimiter = VariableMapper.map(p.getParam("locale.delimiter")).charAt(0);
		}
		
		if (p.hasParam("locale.parameter")) {
			paramName = p.getParam("locale.parameter");
		}
		
		if (p.hasParam("includes")) {			
			// An empty includes value turns suffix filtering off.
			if ("".equals(p.getParam("includes"))) {
				includes = null;
			} else {
				// Lower-casing is needed because endsWithIgnoreCase lowers only the URI's
				// characters, so an upper-case suffix would never match. A leading * is removed,
				// so *.jsp and .jsp both mean the suffix .jsp.
				includes = p.getParam("includes").toLowerCase().split("[,\\s]+");
				for ( int i=0; i<includes.length; i++ ) {
					if ( includes[i].charAt(0) == '*' ) {
						includes[i] = includes[i].substring(1);
					}
				}
			}
		}
	}

	/**
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public final void doFilter(
		ServletRequest request,
		ServletResponse response,
		FilterChain chain)
		throws IOException, ServletException {
		if (request instanceof HttpServletRequest
			&& response instanceof HttpServletResponse) {
			HttpServletRequest req = (HttpServletRequest) request;
			if (isLocaleRequired(req)) {
				String lang = req.getHeader("Accept-Language");

				Locale[] requestLocales;
				if (lang != null) {
					List<Locale> l = new LinkedList<Locale>();
					for (StringTokenizer tok = new StringTokenizer(lang, ", ");
						tok.hasMoreTokens();
						) {
						// A locale with a country is followed by its language-only form. For
						// example, language en with country US is followed by plain en, so an
						// available en can match a request for en_US.
						Locale loc = LocaleDecoder.getLocale(tok.nextToken());
						l.add(loc);
						if (!"".equals(loc.getCountry())) {
							l.add(new Locale(loc.getLanguage()));
						}
					}
					requestLocales = l.toArray(new Locale[l.size()]);
				} else {
					requestLocales = new Locale[0];
				}

				// findLocale is only called with a non-empty array, so overriding methods may read
				// requestLocales[0]. With the method shown, the defaults apply only when
				// Accept-Language is absent or has no tokens.
				Locale locale = requestLocales.length == 0 ? null : findLocale(req, requestLocales);
				if ( locale == null ) {
					if( defaultLocale != null ) {
						locale = defaultLocale;
					} else {
						locale = Locale.getDefault();	
					}	
				}

				// getRequestURL excludes the query. Example: /app/index.jsp?x=1 with en_US chosen
				// redirects to .../app/index.jsp?x=1&locale=en_US, and without a query to
				// ...?locale=en_US.
				StringBuffer forwardUrl = req.getRequestURL().append('?');
				String qParams = req.getQueryString();
				if (qParams != null) {
					forwardUrl.append(qParams).append('&');
				}
				forwardUrl.append(paramName).append('=').append(
					locale.getLanguage());
				if (!"".equals(locale.getCountry())) {
					forwardUrl.append(countryDelimiter).append(
						locale.getCountry());
				}
				((HttpServletResponse) response).sendRedirect(
					forwardUrl.toString());
				// The chain is not called, so only the redirected request, which now carries the
				// parameter, reaches the resource.
				return;
			}
		}
		chain.doFilter(request, response);
	}

	protected boolean isLocaleRequired(HttpServletRequest request) {
		if ("GET".equalsIgnoreCase(request.getMethod())
			&& request.getParameter(paramName) == null) {
			if (includes != null) {
				String requestUri = request.getRequestURI();
				int i;
				// Walks the suffixes from last to first; i ends at -1 only when none of them
				// matched.
				for (i = includes.length - 1;
					i >= 0
						&& !ConfigAdapter.endsWithIgnoreCase(requestUri, includes[i]);
					i--)
					;
				if (i == -1) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Allows to override this method in descendant classes to implement different locale selection
	 */
	protected Locale findLocale(
		HttpServletRequest request,
		Locale[] requestLocales) {
		// Without configured locales, the client's first preference wins. Otherwise the first
		// request locale in header order that is available is chosen. If none is available, the
		// first request locale is still returned rather than the default.
		if (availableLocales == null) {
			return requestLocales[0];
		} else {
			for (int i=0; i<requestLocales.length; i++) {
				if (availableLocales.contains(requestLocales[i])) {
					return requestLocales[i];
				}
			}
			return requestLocales[0];
		}
	}

	/**
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
		// noop
	}

}
