package com.pelsavio.grid.acl.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;

/**
 * Base of the tests that run against the started server: {@link Main} is started once per test JVM, on a
 * free port, with its configuration and resource folders in a new temporary folder.
 */
public abstract class StartedServer {

	protected static int port;

	@BeforeClass
	public static synchronized void startServer() throws Exception {
		if (port == 0) {
			String folder = Files.createTempDirectory("gacl").toString();
			System.setProperty("configPath", folder + "/config");
			System.setProperty("tinyjee.resourcePath", folder + "/resources");
			System.setProperty("port", "0");
			port = Main.start().getConnectors()[0].getLocalPort();
		}
	}

	protected static URL url(String path) throws IOException {
		return new URL("http://localhost:" + port + path);
	}

	/** GETs the path and returns the response code and, after a blank, the body. */
	protected static String get(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url(path).openConnection();
		int code = connection.getResponseCode();
		try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return code + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
		}
	}
}
