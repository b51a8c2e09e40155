package com.pelsavio.grid.acl.server;

import internal.net.sf.tinyjee.InstanceResolver;

import javax.servlet.ServletContext;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Resolves instances from the Spring context of the servlet context: the bean of the given name, else
 * the one bean of the actual class. Anything that is not an instance of the target class is left to
 * the other resolvers.
 */
public class SpringInstanceResolver implements InstanceResolver {

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public <T> T resolveInstance(ServletContext context, String name, Class<T> targetClass, Class<?> actualClass) {
		WebApplicationContext spring = context == null ? null : WebApplicationContextUtils.getWebApplicationContext(context);
		if (spring == null) {
			return null;
		}
		Object bean = name != null && spring.containsBean(name) ? spring.getBean(name)
				: spring.getBeanProvider(actualClass).getIfUnique();
		return targetClass.isInstance(bean) ? targetClass.cast(bean) : null;
	}
}
