/*
 * Builds the server in a fixed order. First come the Bitronix settings and the pooled H2 data
 * source, then the schema, then Jetty with one root context, then the Spring context, and last the
 * server start. The Spring context needs the pool registered as a singleton and the servlet
 * context attribute set before refresh. Servlet and filter mappings can only be read once refresh
 * has created the beans. The lifecycle listeners hear of each state change of the server,
 * including a failed start, and main blocks on the started server until it stops.
 */
package com.pelsavio.grid.acl.server;

import bitronix.tm.BitronixTransactionManager;
import bitronix.tm.TransactionManagerServices;
import bitronix.tm.resource.jdbc.PoolingDataSource;

import com.pelsavio.grid.acl.commons.Paths;

import internal.net.sf.tinyjee.InstanceResolver;
import internal.net.sf.tinyjee.LifeCycleListener;
import internal.net.sf.tinyjee.LifeCycleListener.State;
import internal.net.sf.tinyjee.cache.config.CacheRegionInjector;
import internal.net.sf.tinyjee.ds.config.DataSourceConfigurationListener;

import java.io.File;
import java.util.EnumSet;
import java.util.Map;
import java.util.ServiceLoader;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.annotation.WebFilter;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;
import javax.ws.rs.core.Application;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.EnableMBeanExport;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.jmx.support.RegistrationPolicy;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.jta.JtaTransactionManager;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * Starts the access layer: an in-process H2 database behind a Bitronix pool, the Spring context of
 * all beans under com.pelsavio.grid.acl, and an embedded Jetty that serves every servlet, endpoint
 * and filter those beans declare with their {@link WebServlet} and {@link WebFilter} annotations.
 * <p>
 * Settings (system properties): <code>port</code> (8080), <code>configPath</code> (./config),
 * <code>tinyjee.resourcePath</code> (./resources, holds the database and the transaction logs).
 */
public class Main {

	/** The schema, run at every start; its statements create only what is absent. */
	public static final String SCHEMA = "schema.sql";

	public static void main(String[] args) throws Exception {
		start().join();
	}

	/**
	 * Starts the server and returns once it serves requests.
	 */
	public static Server start() throws Exception {
		// mkdirs does nothing when the directory already exists; the directory holds the H2 files
		// and both Bitronix log files.
		File resources = Paths.getResourcePath();
		resources.mkdirs();

		// These settings have to be in place before the transaction manager is first obtained, as
		// the transactionManager bean does during the Spring refresh. The two log files are where
		// Bitronix records transactions.
		bitronix.tm.Configuration tm = TransactionManagerServices.getConfiguration();
		tm.setServerId("gacl");
		tm.setLogPart1Filename(new File(resources, "btm1.tlog").getPath());
		tm.setLogPart2Filename(new File(resources, "btm2.tlog").getPath());

		// The unique name identifies this resource to Bitronix; allowLocalTransactions lets
		// connections be used outside a JTA transaction, as the schema run below does.
		PoolingDataSource dataSource = new PoolingDataSource();
		dataSource.setUniqueName("gacl");
		dataSource.setClassName("org.h2.jdbcx.JdbcDataSource");
		dataSource.setMaxPoolSize(20);
		dataSource.setAllowLocalTransactions(true);
		// H2 keeps the database in files named from this absolute path; for example a resource
		// directory ./resources gives jdbc:h2: followed by the absolute path of ./resources/gacl.
		dataSource.getDriverProperties().setProperty("URL", "jdbc:h2:" + new File(resources, "gacl").getAbsolutePath());
		dataSource.init();
		// Each listener found through ServiceLoader hears first of the transaction manager
		// settings, then of the initialised pool; with no provider on the class path the loop does
		// nothing.
		for (DataSourceConfigurationListener listener : ServiceLoader.load(DataSourceConfigurationListener.class)) {
			listener.transactionManagerConfigured(tm);
			listener.dataSourceConfigured(null, dataSource);
		}
		// Runs after init, so the pool can already hand out connections; the schema file is read
		// from the class path.
		new ResourceDatabasePopulator(new ClassPathResource(SCHEMA)).execute(dataSource);

		// With -Dport=9090 the server listens on 9090; without the property, or when its value is
		// not an integer, it listens on 8080.
		Server server = new Server(Integer.getInteger("port", 8080));
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		server.setHandler(contexts);
		// the toolkit's listeners choose the context class (sessions) and set up the log buffer
		LifeCycleListener.REGISTRY.stateChanged(server, State.initial, State.starting);
		// The cast holds only if the context class chosen by those listeners extends
		// ServletContextHandler; the resource directory becomes the context's resource base.
		ServletContextHandler web = (ServletContextHandler) contexts.addContext("/", resources.getPath());
		ServletContext servletContext = web.getServletContext();

		AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
		spring.setServletContext(servletContext);
		spring.register(Beans.class);
		// The pool goes in as a finished singleton named dataSource rather than as a bean
		// definition, so beans that inject dataSource get this already initialised pool.
		spring.addBeanFactoryPostProcessor(factory -> factory.registerSingleton("dataSource", dataSource));
		// Set before refresh, so any lookup of the web application context through the servlet
		// context, as SpringInstanceResolver does, finds this one.
		web.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);
		spring.refresh();
		// Binds each request to its thread, which session scoped proxies need to find their
		// target.
		web.addEventListener(new RequestContextListener());

		// Each bean annotated with WebServlet becomes one servlet holder named after the bean;
		// getUserClass looks through Spring's class proxies so the annotation is read from the
		// user class.
		for (Map.Entry<String, Object> bean : spring.getBeansWithAnnotation(WebServlet.class).entrySet()) {
			Class<?> type = ClassUtils.getUserClass(bean.getValue());
			WebServlet mapping = type.getAnnotation(WebServlet.class);
			// A JAX-RS Application bean is wrapped in a Jersey container; any other bean is
			// obtained through the resolver chain by bean name and class.
			Servlet servlet = bean.getValue() instanceof Application
					? new ServletContainer(ResourceConfig.forApplication((Application) bean.getValue()))
					: InstanceResolver.DEFAULT.resolveInstance(servletContext, bean.getKey(), Servlet.class, type);
			ServletHolder holder = new ServletHolder(servlet);
			holder.setName(bean.getKey());
			WebServlet own = servlet.getClass().getAnnotation(WebServlet.class);
			// The runtime servlet class's own WebServlet annotation supplies loadOnStartup when it
			// has one; otherwise the bean class's annotation does.
			holder.setInitOrder(own == null ? mapping.loadOnStartup() : own.loadOnStartup());
			for (WebInitParam param : mapping.initParams()) {
				holder.setInitParameter(param.name(), param.value());
			}
			// value takes precedence over urlPatterns whenever it has entries; with both empty the
			// servlet is mapped to no path.
			for (String path : mapping.value().length > 0 ? mapping.value() : mapping.urlPatterns()) {
				web.addServlet(holder, path);
			}
		}
		// Filter beans are used as they are, without the resolver, and each must implement Filter
		// for the cast to succeed.
		for (Object bean : spring.getBeansWithAnnotation(WebFilter.class).values()) {
			WebFilter mapping = ClassUtils.getUserClass(bean).getAnnotation(WebFilter.class);
			FilterHolder holder = new FilterHolder((Filter) bean);
			for (WebInitParam param : mapping.initParams()) {
				holder.setInitParameter(param.name(), param.value());
			}
			for (String path : mapping.value().length > 0 ? mapping.value() : mapping.urlPatterns()) {
				// Filters run only on direct requests, not on forwards, includes or error
				// dispatches.
				web.addFilter(holder, path, EnumSet.of(DispatcherType.REQUEST));
			}
		}

		// On a failed start the listeners hear of failed before the exception propagates, so every
		// starting state is followed by either failed or started.
		try {
			server.start();
		} catch (Exception e) {
			LifeCycleListener.REGISTRY.stateChanged(server, State.starting, State.failed);
			throw e;
		}
		LifeCycleListener.REGISTRY.stateChanged(server, State.starting, State.started);
		return server;
	}

	/**
	 * The Spring configuration: every bean under com.pelsavio.grid.acl, session beans behind class
	 * proxies, the aspects, JTA transactions over Bitronix, the JMX export and the cache regions.
	 */
	@Configuration
	@ComponentScan(basePackages = "com.pelsavio.grid.acl", scopedProxy = ScopedProxyMode.TARGET_CLASS)
	@EnableAspectJAutoProxy(proxyTargetClass = true)
	@EnableTransactionManagement(proxyTargetClass = true)
	@EnableMBeanExport(registration = RegistrationPolicy.REPLACE_EXISTING)
	static class Beans {
		@Bean
		public PlatformTransactionManager transactionManager() {
			BitronixTransactionManager tm = TransactionManagerServices.getTransactionManager();
			// The Bitronix manager serves as both the JTA user transaction and the transaction
			// manager.
			return new JtaTransactionManager(tm, tm);
		}

		/**
		 * Static, so Spring can create this post processor before the configuration class itself
		 * and apply it to every other bean.
		 */
		@Bean
		public static CacheRegionInjector cacheRegionInjector() {
			return new CacheRegionInjector();
		}
	}
}
