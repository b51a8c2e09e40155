package com.pelsavio.grid.acl.server;

import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.l0.server.PublicAuthenticationServiceServlet;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.junit.BeforeClass;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Base of the tests that run against the started server: {@link Main} is started once per test JVM, on a
 * free port, with its configuration and resource folders where the build sets them (else in a new temporary folder).
 */
public abstract class StartedServer {

	protected static Server server;
	protected static int port;

	@BeforeClass
	public static synchronized void startServer() throws Exception {
		if (server == null) {
			// The build sets both folders before any test logs, so logback's file is in the server's folder.
			String folder = Files.createTempDirectory("gacl").toString();
			System.setProperty("configPath", System.getProperty("configPath", folder + "/config"));
			System.setProperty("tinyjee.resourcePath", System.getProperty("tinyjee.resourcePath", folder + "/resources"));
			System.setProperty("port", "0");
			// API keys count as idle at once, so every use of a key looks its roles up again.
			System.setProperty("apiKey.offset.minutes", "0");
			server = Main.start();
			port = server.getConnectors()[0].getLocalPort();
		}
	}

	/** A client of the server's web services, with a session of its own. */
	protected static ServiceClient client() {
		return new ServiceClient("localhost", port, false);
	}

	/** The Spring bean of the given type. */
	protected static <T> T bean(Class<T> type) {
		ContextHandler context = (ContextHandler) ((ContextHandlerCollection) server.getHandler()).getHandlers()[0];
		return WebApplicationContextUtils.getWebApplicationContext(context.getServletContext()).getBean(type);
	}

	/**
	 * Plays the authentication module that the server asks from now on: user/password has the roles
	 * access.protected.services and manage, anyone else gets 401. Callers stop it and clear the URL.
	 */
	protected static HttpServer authenticationModule(String user, String password) throws IOException {
		HttpServer module = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		module.createContext("/roles", exchange -> {
			byte[] roles = "access.protected.services\nmanage\n".getBytes(StandardCharsets.UTF_8);
			boolean known = ("user=" + user + "&password=" + password).equals(exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(known ? 200 : 401, known ? roles.length : -1);
			if (known) {
				exchange.getResponseBody().write(roles);
			}
			exchange.close();
		});
		module.start();
		bean(PublicAuthenticationServiceServlet.class).setAuthenticationURL(
				"http://localhost:" + module.getAddress().getPort() + "/roles?user=%s&password=%s");
		return module;
	}

	protected static MBeanServer jmx() {
		return ManagementFactory.getPlatformMBeanServer();
	}

	protected static ObjectName mbean(String name) throws Exception {
		return new ObjectName("com.pelsavio.grid.acl:" + name);
	}

	protected static URL url(String path) throws IOException {
		return new URL("http://localhost:" + port + path);
	}

	/** GETs the path and returns the response code and, after a blank, the body. */
	protected static String get(String path) throws IOException {
		return read((HttpURLConnection) url(path).openConnection());
	}

	protected static String read(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return code + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
		}
	}
}
