package com.pelsavio.grid.acl.client.util;

import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.l0.IllegalRequestException;
import com.pelsavio.grid.acl.l0.PublicAuthenticationService;

/**
 * Factory that helps to create a proxy by means of a CommandlineParser.
 * Call the {@link #setUp(CommandlineParser)} method with an instance of CommandLineParser which is then used 
 * to get the parameters from.
 * <p>
 * Example:
 * <blockquote>
 * <pre>{@code
 * class CommandlineTool {
 * 	public static void main(String[] args) {
 * 		CommandlineParser cli = new CommandlineParser();
 * 		CommandlineClientFactory.setUp(cli);
 * 		ServiceClient client = new CommandlineClientFactory().newServiceClient(cli);
 * 		// --snip--
 * 	}
 * 
 * }
 *  }</pre>
 * </blockquote>
 */
public class CommandlineClientFactory {
	// Command line parameter keys
	/** Command line switch for hostname or hostname:port. */
	public static final String CLI_KEY_ADDRESS = "--address";
	/** Command line switch to use SSL. */
	public static final String CLI_KEY_SSL = "--ssl";
	/** Command line switch for username for authentication. */
	public static final String CLI_KEY_USERNAME = "--username";
	/** Command line switch for password for authentication. */
	public static final String CLI_KEY_PASSWORD = "--password";

	private CommandlineParser defaultParser;

	/** Creates a new client factory without any registered command line parser. */
	public CommandlineClientFactory() {
	}

	/** Creates a factory with a default command line parser template for each client. */
	public CommandlineClientFactory(CommandlineParser parser) {
		// The template gets the address, SSL and credential options defined here, so
		// newServiceClient() can read them without the caller calling setUp.
		setUp(parser);
		this.defaultParser = parser;
	}

	/** Sets up a commandline parser template for client management. */
	public static CommandlineParser setUp(CommandlineParser parser) {
		return parser
				.defineParameter(
						"Specifies the address of the ACL instance. Valid values are 'hostname' or 'hostname:port'",
						false, String.class, "localhost:8080", "-a", CLI_KEY_ADDRESS).defineSwitchParameter(
						"Use SSL.", CLI_KEY_SSL).
				defineParameter("Sets the username to use for authentication.", false, String.class, "",
						"-u", CLI_KEY_USERNAME)
				.defineParameter("Sets the password to use for authentication.", false, String.class, "",
						"-p", CLI_KEY_PASSWORD);

	}

	/** Creates a new client for given commandline and an already set up service. */
	public ServiceClient newServiceClient(CommandlineParser cli) {
		// Falls back to the parser given to the constructor.
		if (cli == null) {
			cli = this.defaultParser;
		}

		// "host:8443" gives host "host" and port 8443. A value without a colon passes port -1. A
		// non-numeric port makes Integer.parseInt throw NumberFormatException.
		String[] addressAndPort = cli.getParameter("-a", String.class).split(":");
		ServiceClient client = new ServiceClient(addressAndPort[0], 
				addressAndPort.length == 1 ? -1 : Integer.parseInt(addressAndPort[1]), cli.isParameterTrue(CLI_KEY_SSL));

		//check if the client is already authenticated
		PublicAuthenticationService auth = client.getPort(PublicAuthenticationService.class);
		if (!auth.isAuthenticated()) {
			try {
				String username = cli.getParameter("-u", String.class);
				// An empty or absent username skips authentication, and the client is returned
				// unauthenticated.
				boolean authOk = username == null || username.isEmpty();
				if (!authOk) {
					authOk = auth.authenticate(username, cli.getParameter(CLI_KEY_PASSWORD, String.class));
				}
				// Reached only when credentials were given and rejected.
				if (!authOk) {
					throw new IllegalArgumentException(
							"Failed authenticating against the ACL, username: " + username);
				}
			} catch (IllegalRequestException e) {
				// The checked request failure is rethrown unchecked, keeping it as the cause.
				throw new IllegalStateException(e);
			}
		}
		return client;
	}
	
	/** Creates a new client for given commandline and an already set up service. */
	public ServiceClient newServiceClient() {
		return newServiceClient(null);
	}
}
