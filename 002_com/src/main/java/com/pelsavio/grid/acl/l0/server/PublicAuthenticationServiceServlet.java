package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.ApiKeyHandlingFilter;
import com.pelsavio.grid.acl.l0.CurrentUserBean;
import com.pelsavio.grid.acl.l0.IllegalRequestException;
import com.pelsavio.grid.acl.l0.PublicAuthenticationService;

import internal.net.sf.tinyjee.util.WebUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("level0_PublicAuthenticationServiceImplementation")
@WebServlet("/ws/level-0/authentication")
@WebService(serviceName = "PublicAuthenticationService", targetNamespace = "http://grid.pelsavio.com/services/level-0", endpointInterface = "com.pelsavio.grid.acl.l0"
        + ".PublicAuthenticationService")
public class PublicAuthenticationServiceServlet implements PublicAuthenticationService {

    private static final Logger log = LoggerFactory.getLogger(PublicAuthenticationServiceServlet.class);
    // map from the sorted set of roles to the apiKey issued for them
    private final ConcurrentMap<SortedSet<String>, UUID> apiKeys = new ConcurrentHashMap<SortedSet<String>, UUID>();
    // search roles based on the apikey is used to look up if api key exists in the memory
    //map to refresh apiKey after the configured timeout (15 min by default) after inserting data
    private final ConcurrentMap<UUID, ApiKeyRoles> apiKeysReverseMap = new ConcurrentHashMap<UUID, ApiKeyRoles>();
    //defaults for the authentication url and enable flag, taken from system properties
    public static final String GRID_AUTH_URL = System.getProperty("grid.auth.url", "");
    public static final Boolean ENABLE_AUTH_IN_HTTP = Boolean.getBoolean("enable.auth.in.http");
    public static final Boolean DISALLOW_INSECURE_AUTH = Boolean.getBoolean("disallow.plain.auth");
    @Resource
    CurrentUserBean currentUserBean;
    // authentication URL's
    private String authenticationURL = GRID_AUTH_URL;
    // enable flag for http authentication
    private boolean enableAuthentication = ENABLE_AUTH_IN_HTTP;
    //apikey life time interval before refreshing
    private final long apiKeyRolesUpdateOffsetMillis = Long.getLong("apiKey.offset.minutes", 15) * 1000 * 60;
    //apikeyinsertion count before deleting data that is not required
    private final AtomicInteger apiKeyInsertionCount = new AtomicInteger();
    private int apiKeyInsertionLimit = Integer.getInteger("apiKey.insertion.limit", 100);

    /**
     * Checks if user is authenticated. If no authentication URL is set, the request carries an api key with roles,
     * or the request is internal, it is authenticated; otherwise the authentication state of the current
     * user is returned.
     *
     * @return authentication of the user.
     */
    @Override
    public boolean isAuthenticated() {
        // check if the apikey exists then it is authenticated
        final Set<String> rolesByApiKey = getRolesAppliedToApiKey();

        return "".equals(authenticationURL) || (rolesByApiKey != null && !rolesByApiKey.isEmpty())
                || !WebUtils.isRemoteRequest()
                || currentUserBean.isAuthenticated();
    }

    /**
     * Authenticates the user on basis of username password details . If the authentication
     * url is empty then it allow to retrieval of api key. It checks if the request is
     * secured and then fetch the roles for user, then sets the roles. If  roles size is zero
     * then user is not authenticated.
     *
     * @param username Name of the user
     * @param password Password of the user
     * @return return if user is authenticated or not.
     * @throws IllegalRequestException If any illegal request happens
     */
    @Override
    public boolean authenticate(String username, String password) throws IllegalRequestException {
        if (DISALLOW_INSECURE_AUTH && !WebUtils.isConfidentialRequest()) {
            throw new IllegalRequestException(
                    "Cannot call this method from an insecure connection. "
                            + "Authenticate requests must use a secure transmission channel (SSL).");
            //throwing exception if request is not from the secured url
        } else if ("".equals(authenticationURL)) {
            currentUserBean.init(null, null);
            return true;
            // if authenticationURL is is empty then allow to retrieve apiKey
        } else {
            // fetch key roles for the user details provided
            Set<String> resultSet = fetchKeyRolesFor(username, password);
            // set spring bean authentication with roles if it is of size zero then not set authentication
            currentUserBean.init(username, resultSet);
            if (resultSet.size() == 0) {
                currentUserBean.setAuthenticated(false);
                return false;
            }
            return true;
        }
    }

    /**
     * Requests {@link #authenticationURL} for an answer with the user's roles, one role per line.
     *
     * @return the roles assigned to the specified username/password pair or an empty set in case it's obvious
     *         the user
     *         is not authenticated (note: if errors occurred during processing, this method may also return an
     *         empty set).
     */
    private SortedSet<String> fetchKeyRolesFor(String username, String password) {
        final SortedSet<String> resultSet = new TreeSet<String>();
        HttpURLConnection urlConnection = null;
        if (log.isDebugEnabled()) {
            log.debug("Querying GridAuthentication module for user {} ", username);
        }
        try {
            URL ep = new URL(String.format(authenticationURL, urlencode(username), urlencode(password)));

            urlConnection = (HttpURLConnection) ep.openConnection();
            if (urlConnection.getResponseCode() < 300) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                try {
                    String result;
                    while ((result = reader.readLine()) != null) {
                        resultSet.add(result);
                    }
                } finally {
                    reader.close();
                }
            } else if (urlConnection.getResponseCode() == 401) {
                // HTTP 401 UNAUTHORIZED response indicates an invalid user/password or other denial to access
                // report a warning if one is not permitted for this user
                log.warn(
                        "TMACL-02150:Attempt to authenticate user '{}' was blocked with HTTP 401 UNAUTHORIZED. Password or username is wrong.",
                        username);
            } else {
                lodFailedAuthentication(username, urlConnection, null);
            }
        } catch (IllegalFormatException e) {
            log.error(
                    "TMACL-02160:Specified invalid authentication provider URL '{}',"
                            + " use an URL format like 'http(s)://hostname/user=%s&password=%s' instead",
                    authenticationURL, e);
        } catch (Exception e) {
            lodFailedAuthentication(username, urlConnection, e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("successfully queried Gridauthentication username {}, with roles " + resultSet
                    .toString(), username);
        }
        return resultSet;
    }

    private static String urlencode(String username) throws UnsupportedEncodingException {
        return URLEncoder.encode(username, "UTF-8");
    }

    private void lodFailedAuthentication(String username, HttpURLConnection urlConnection, Exception e) {
        if (log.isDebugEnabled()) {
            log.debug(
                    "Failed authenticating '" + username + "' at " + authenticationURL + " (HTTP Response was " +
                            explainError(urlConnection) + ")", e);
        }
    }

    private static String explainError(HttpURLConnection connection) {
        if (connection != null) {
            try {
                return "HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            } catch (IOException ignored) {
                // just return N/A which is actually defined below
            }
        }
        return "N/A";
    }

    /**
     * Unsets the authentication.
     *
     * @return Always returns true to signal success back to caller.
     */
    @Override
    public boolean logout() {
        currentUserBean.logout();
        return true;
    }

    /**
     * Return the API authentication key, based on the specified roles required for the key.
     *
     * @param requiredRoles (required) Roles to return a key for
     * @return Returns a UUID that can be used as parameter in the SOAP header 'apiKey'; a random key
     *         if the current user doesn't have all required roles
     * @throws IllegalRequestException Thrown if the request was sent via an insecure channel (for example
     *                                 plain HTTP) and authentication over HTTP is not enabled.
     */
    @Override
    public UUID getApiKey(Set<String> requiredRoles) throws IllegalRequestException {
        //insecure requests are only accepted when authentication over http is enabled
        if (!enableAuthentication && !WebUtils.isConfidentialRequest()) {
            throw new IllegalRequestException(
                    "Cannot retrieve API keys from an insecure connection. "
                            + "API keys must be fetched using a secure transmission channel (SSL)");
        }
        if (getRolesAppliedToCurrentUser().containsAll(requiredRoles)) {
            final SortedSet<String> rolesSetKey = Collections.unmodifiableSortedSet(new TreeSet<String>(requiredRoles));
            UUID apiKey = apiKeys.get(rolesSetKey);
            if (apiKey == null) {
                final UUID newApiKey = UUID.randomUUID();
                apiKey = apiKeys.putIfAbsent(rolesSetKey, newApiKey);
                if (apiKey == null) {
                    apiKey = newApiKey;
                }
            }
            // put apikey to memory map with expiry value it will be used to get user rules and time to expire
            // map will have apikey as key and roles with expired time as values, time is used to refresh api key
            // as period of time after inserting data; a key issued before is put again, so it stays resolvable
            apiKeysReverseMap.put(apiKey, new ApiKeyRoles(rolesSetKey));
            return apiKey;
        } else {
            // return a fake key to the client
            return UUID.randomUUID();
        }
    }

    /**
     * Authenticate and return the API authentication key.
     *
     * @param username (required) Name of the user
     * @param password (required) Password of the user
     * @param requiredRoles (required) Roles to return a key for
     * @return Returns a UUID that can be used as parameter in the SOAP header 'apiKey', or null
     *         if the authentication failed
     * @throws IllegalRequestException Thrown if the request was sent via an insecure channel
     */
    @Override
    //Use this method for authenticating and setting apikey at once
    public UUID authenticateAndGetApiKey(String username, char[] password, Set<String> requiredRoles)
            throws IllegalRequestException {
        return authenticate(username, new String(password)) ? getApiKey(requiredRoles) : null;
    }

    /**
     * Returns the display name associated with the current user.
     *
     * @return UserDisplayName
     */
    @Override
    public String getUserDisplayName() {
        return currentUserBean.getDisplayName();
    }

    /**
     * Returns the roles applied to the current user.
     *
     * @return UserRoles
     */
    @Override
    public Set<String> getUserRoles() {
        //get roles from api key and if no roles associated with apikey , return roles associated with user.
        Set<String> rolesByApiKey = getRolesAppliedToApiKey();
        if (rolesByApiKey != null) {
            return rolesByApiKey;
        }if (WebUtils.isRemoteRequest()) {
            return getRolesAppliedToCurrentUser();
        } else {
            return Collections.emptySet();
        }
    }

    /**
     * Returns roles based on the user info set in spring bean injected
     *
     * @return roles get roles
     */
    private Set<String> getRolesAppliedToCurrentUser() {
        return currentUserBean.getRoles();
    }

    /**
     * get roles associated to api key from the memory, fetching them from the authentication
     * module when missing or expired. getAPi key of the request from the header.
     * if it exists and is not expired it refreshes the lastupdated value.
     *
     * @return roles if the request carries an api key else null
     */
    private Set<String> getRolesAppliedToApiKey() {
        // get the key from api key
        final UUID apiKey = ApiKeyHandlingFilter.getApiKeyOfRequest(WebUtils.getServletRequest());
        if (apiKey != null) {
            ApiKeyRoles keyRoles = apiKeysReverseMap.get(apiKey);
            if (log.isDebugEnabled()) {
                log.debug("Checked if {} key exists in the memory, with key roles ", apiKey, keyRoles);
            }
            //if api key of the user not found in memory get roles from grid auth module.
            if (keyRoles == null) {
                keyRoles = new ApiKeyRoles(fetchKeyRolesFor("null", apiKey.toString()));
                addDataAndCleanUpMap(apiKey, keyRoles);
            } else {
                final long currentTimeInMillis = System.currentTimeMillis();
                if (currentTimeInMillis - keyRoles.lastUpdated > apiKeyRolesUpdateOffsetMillis) {
                    keyRoles = new ApiKeyRoles(fetchKeyRolesFor("null", apiKey.toString()));
                    addDataAndCleanUpMap(apiKey, keyRoles);
                } else {
                    keyRoles.lastUpdated = System.currentTimeMillis();
                }
            }
            //it returns the roles based on api key
            SortedSet<String> roles = keyRoles.roles;
            // if the module knows no roles for the key, look up a key issued here by getApiKey
            if (roles == null || roles.isEmpty()) {
                if (log.isDebugEnabled()) {
                    log.debug("Tyrying slow search using for loop {}", apiKey);
                }
                for (Map.Entry<SortedSet<String>, UUID> entry : apiKeys.entrySet()) {
                    if (entry.getValue().equals(apiKey)) {
                        roles = entry.getKey();
                        break;
                    }
                }
            }
            return roles;
        } else {
            //if api key is not found return null
            return null;
        }
    }

    /**
     * add new data the memory map and remove the unwanted data after the apikey roles
     * insertion count is matched with insertion count limit to clear the memory.
     * after the limit is matched the list of all expired apikey roles are removed from
     * the map at once.
     *
     * @param apiKey    ApplicationKey of the user
     * @param keyRoles  roles of the corresponding apikey
     */
    private void addDataAndCleanUpMap(UUID apiKey, ApiKeyRoles keyRoles) {
        if (log.isDebugEnabled()) {
            log.debug("Adding api key to map {} {}", apiKey, keyRoles);
        }
        // if insertion count is matched with insertion limit clean up the map
        if (apiKeyInsertionCount.incrementAndGet() >= apiKeyInsertionLimit) {
            if (log.isDebugEnabled()) {
                log.debug(
                        "Insertion count match to limit, cleaning up roles in map that are not in use."
                                + " insertion count {} and apikey limit {}",
                        apiKeyInsertionCount.intValue(), apiKeyInsertionLimit);
            }
            //reinitialize count integer to zero to start counting again
            apiKeyInsertionCount.set(0);
            for (Map.Entry<UUID, ApiKeyRoles> uuidApiKeyRolesEntry : apiKeysReverseMap.entrySet()) {
                if (uuidApiKeyRolesEntry.getValue() == null) {
                    apiKeysReverseMap.remove(uuidApiKeyRolesEntry.getKey());
                } else if (System.currentTimeMillis() - uuidApiKeyRolesEntry.getValue()
                        .lastUpdated > apiKeyRolesUpdateOffsetMillis) {
                    apiKeysReverseMap.remove(uuidApiKeyRolesEntry.getKey());
                }
            }
        }
        //store the roles for the api key
        apiKeysReverseMap.put(apiKey, keyRoles);
    }

    /**
     * get the authentication url
     */
    public String getAuthenticationURL() {
        return authenticationURL;
    }

    /**
     * set the authentication  url
     *
     * @param authenticationURL authentication url
     */
    public void setAuthenticationURL(String authenticationURL) {
        this.authenticationURL = authenticationURL;
    }

    /**
     * gets Authentication flag, that is used to check if api keys may be retrieved over an insecure connection
     */
    public boolean isEnableAuthentication() {
        return enableAuthentication;
    }

    /**
     * Sets the authentication flag, that is used to check if api keys may be retrieved over an insecure connection
     */
    public void setEnableAuthentication(boolean enableAuthentication) {
        this.enableAuthentication = enableAuthentication;
    }

    /**
     * By keeping the lastupdated with system currenttime  it is used to updation the apikey within the
     * self set time interval to get current roles details.
     */
    class ApiKeyRoles {
        SortedSet<String> roles;
        long lastUpdated;

        ApiKeyRoles(SortedSet<String> roles) {
            this.roles = roles;
            lastUpdated = System.currentTimeMillis();
        }
    }

}
