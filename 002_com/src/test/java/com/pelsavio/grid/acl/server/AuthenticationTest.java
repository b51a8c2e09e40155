/*
 * Runs against the started server with and without an authentication URL. The first test relies on
 * no URL being set, so every caller, over SOAP and over REST, counts as authenticated. The second
 * starts a local module that the server asks for roles, then walks through failed and successful
 * logins, the protected cache service, API keys, logout and a cookie session over REST. Its
 * finally block clears the URL and the flag, so later tests again find a server without an
 * authentication URL.
 */
package com.pelsavio.grid.acl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.l0.CacheControlService;
import com.pelsavio.grid.acl.l0.IllegalRequestException;
import com.pelsavio.grid.acl.l0.NotAuthenticatedException;
import com.pelsavio.grid.acl.l0.PublicAuthenticationService;
import com.pelsavio.grid.acl.l0.server.PublicAuthenticationServiceServlet;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.util.Set;
import java.util.UUID;

import javax.xml.ws.soap.SOAPFaultException;

import org.junit.Test;

/** Authentication over SOAP and REST, with and without an authentication URL, and API keys. */
public class AuthenticationTest extends StartedServer {

	@Test
	public void withoutAnAuthenticationUrlEveryoneIsAuthenticated() throws Exception {
		PublicAuthenticationService auth = client().getPort(PublicAuthenticationService.class);
		assertTrue(auth.isAuthenticated());
		assertTrue(auth.authenticate("anyone", "anything"));
		// With no user known, the display name is the fixed string unknown; logout still succeeds
		// and leaves the caller authenticated.
		assertEquals("unknown", auth.getUserDisplayName());
		assertTrue(auth.logout());
		assertTrue(auth.isAuthenticated());
		assertEquals("200 true", get("/rs/level-0/auth/login?username=anyone&password=anything"));
		assertEquals("200 true", get("/rs/level-0/auth/authenticated"));
	}

	@Test
	public void rolesComeFromTheAuthenticationUrl() throws Exception {
		// The settings bean is fetched before the try so the finally block can reset it.
		HttpServer module = authenticationModule("alice", "secret");
		PublicAuthenticationServiceServlet settings = bean(PublicAuthenticationServiceServlet.class);
		try {
			ServiceClient client = client();
			PublicAuthenticationService auth = client.getPort(PublicAuthenticationService.class);
			assertFalse(auth.isAuthenticated());
			try {
				// Before login, a protected service answers with a SOAP fault whose text equals
				// NotAuthenticatedException's message.
				client.getPort(CacheControlService.class).getCacheIdentifiers();
				fail("a protected service answered before authentication");
			} catch (SOAPFaultException expected) {
				assertEquals(new NotAuthenticatedException().getMessage(), expected.getFault().getFaultString());
			}
			assertFalse(auth.authenticate("alice", "wrong"));
			assertTrue(auth.authenticate("alice", "secret"));
			assertTrue(auth.isAuthenticated());
			assertEquals("alice", auth.getUserDisplayName());
			// The roles are the two lines the module sends back.
			assertEquals(Set.of("access.protected.services", "manage"), auth.getUserRoles());
			assertFalse(client.getPort(CacheControlService.class).getCacheIdentifiers().isEmpty());

			// API keys are handed out over secure channels only, unless enabled for plain HTTP
			try {
				auth.getApiKey(Set.of("manage"));
				fail("an API key was handed out over plain HTTP");
			} catch (IllegalRequestException expected) {
			}
			settings.setEnableAuthentication(true);
			UUID key = auth.getApiKey(Set.of("manage"));
			// Asking again with the same user and roles returns the key already issued, not a new
			// one.
			assertEquals(key, auth.authenticateAndGetApiKey("alice", "secret".toCharArray(), Set.of("manage")));
			// idle past its offset, a key issued here keeps its roles, though the module doesn't know it
			Thread.sleep(5);
			// The key goes as a matrix parameter on the path, and the reply lists the one role
			// asked for.
			assertEquals("200 manage", get("/rs/level-0/auth/userRoles;api-key=" + key));
			assertEquals("200 true", get("/rs/level-0/auth/authenticated;api-key=" + key));
			// Without a key, this plain REST request has no session and is not authenticated.
			assertEquals("200 false", get("/rs/level-0/auth/authenticated"));

			assertTrue(auth.logout());
			assertFalse(auth.isAuthenticated());

			// REST keeps the login in the session of its cookie
			assertEquals("200 false", get("/rs/level-0/auth/login?username=alice&password=wrong"));
			// The login and the later request use separate connections; only the cookie copied
			// from Set-Cookie, cut at its first ';', ties the second request to the login.
			HttpURLConnection login = (HttpURLConnection) url("/rs/level-0/auth/login?username=alice&password=secret").openConnection();
			assertEquals("200 true", read(login));
			HttpURLConnection session = (HttpURLConnection) url("/rs/level-0/auth/userDisplayName").openConnection();
			session.setRequestProperty("Cookie", login.getHeaderField("Set-Cookie").split(";")[0]);
			assertEquals("200 alice", read(session));
		} finally {
			// The URL and the flag are reset before the module's port is released.
			settings.setAuthenticationURL("");
			settings.setEnableAuthentication(false);
			module.stop(0);
		}
	}
}
