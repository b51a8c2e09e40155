package com.pelsavio.grid.acl.l0;

import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;

import javax.annotation.Resource;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.springframework.stereotype.Service;

@Path("/auth")
@Produces({MediaType.TEXT_PLAIN})
@Service
public class PublicAuthenticationRestService implements Level0RestService {

  @Resource
  PublicAuthenticationService authenticationService;

  /**
   * Checks if the user has been authenticated already.
   *
   * @return true if the user has been authenticated.
   */
  @GET
  @Path("/authenticated")
  public String isAuthenticated() {
    return Boolean.toString(this.authenticationService.isAuthenticated());
  }

  /**
   * Authenticates the user.
   *
   * @param username the name of the user to authenticate.
   * @param password the password of the user to authenticate.
   * @return true if authentication was successful.
   */
  @GET
  @Path("/login")
  public String authenticate(@QueryParam("username") final String username,
                             @QueryParam("password") final String password) {
    try {
      return Boolean.toString(this.authenticationService.authenticate(username, password == null ? null : password));
    } catch (IllegalRequestException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }

  /**
   * Disconnects the user.
   *
   * @return true if logout was successful.
   */
  @GET
  @Path("/logout")
  public String logout() {
    return Boolean.toString(this.authenticationService.logout());
  }

  /**
   * Returns the API key of the currently authenticated user that has the given roles.
   * If user and password are given, the user will be authenticated first.
   *
   * @param username      the name of the user to authenticate.
   * @param password      the password of the user to authenticate.
   * @param requiredRoles the roles the authenticated user has to have in order to get the API key.
   * @return the API key or null in case authentication failed or the user does not have all of the given roles.
   */
  @GET
  @Path("/apiKey")
  public String getApiKey(@QueryParam("username") @DefaultValue("") final String username,
                          @QueryParam("password") @DefaultValue("") final String password,
                          @QueryParam("requiredRole") SortedSet<String> requiredRoles) {
    boolean authenticated = true;
    if (!username.isEmpty()) {
      authenticated = Boolean.parseBoolean(this.authenticate(username, password));
    }
    if (!authenticated) {
      return null;
    }


    try {
      UUID result = this.authenticationService.getApiKey(requiredRoles);
      return result == null ? null : result.toString();
    } catch (IllegalRequestException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }

  /**
   * Returns the name of the authenticated user.
   *
   * @return the user name.
   */
  @GET
  @Path("/userDisplayName")
  public String getUserDisplayName() {
    String result = this.authenticationService.getUserDisplayName();
    RestUtil.assertIsNotCrossSiteScriptingVulnerable(result);
    return result;
  }

  /**
   * Returns a space separated list of roles for the authenticated user.
   *
   * @return the roles of the user.
   */
  @GET
  @Path("/userRoles")
  public String getUserRoles() {
    final Set<String> roles = this.authenticationService.getUserRoles();
    StringBuilder spaceDelimitedList = new StringBuilder(128);
    for (String role : roles) {
      if (spaceDelimitedList.length() > 0) {
        spaceDelimitedList.append(' ');
      }
      spaceDelimitedList.append(role.replace(' ', '_'));
    }
    return spaceDelimitedList.toString();
  }
}
