package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.Service;

import java.util.Set;
import java.util.UUID;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

/**
 * Interface for any user authentication.
 *
 * This service cannot be accessed from protected domains.
 */


@PublicRequestContext
@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0")
@WebServlet("/ws/level-0/authentication")
public interface PublicAuthenticationService extends Service {

  /**
   * Checks if the user has been authenticated already.
   *
   * @return true if the user was authenticated.
   */
  @WebMethod
  @WebResult(name = "authenticated")
  boolean isAuthenticated();

  /**
   * Authenticates the user. An active session is created depending on the configured strategy for the application's
   * deployments.
   *
   * @param username the name of the user to authenticate.
   * @param password the cleartext password of the user to authenticate.
   * @return true if authentication was successful.
   */
  @WebMethod
  @WebResult(name = "authenticated")
  boolean authenticate(@WebParam(name = "username") String username,
                       @WebParam(name = "password") String password) throws IllegalRequestException;

  /**
   * Disconnects the user from it's active session.
   *
   * @return true if the user was authenticated before.
   */
  @WebMethod
  @WebResult(name = "loggedOut")
  boolean logout();

  /**
   * Returns the API key of the currently authenticated user that has the given roles.
   *
   * @param requiredRoles the roles the authenticated user has to have in order to get the API key.
   * @return the API key or null in case the user does not have all of the given roles.
   */
  @WebMethod
  @WebResult(name = "apiKey")
  UUID getApiKey(@WebParam(name = "requiredRoles") Set<String> requiredRoles) throws IllegalRequestException;


  /**
   * Returns the API key belonging to the given authenticated user that has the given roles.
   *
   * @param username the name of the user to authenticate.
   * @param password the cleartext password of the user to authenticate.
   * @param requiredRoles the roles the requested API key must have.
   * @return the API key with the given roles of the authenticated user, null in case the user does not have all of the
   * given roles or the user could not be authenticated.
   */
  @WebMethod
  @WebResult(name = "apiKey")
  UUID authenticateAndGetApiKey(@WebParam(name = "username") String username,
                                @WebParam(name = "password") char[] password,
                                @WebParam(name = "requiredRoles") Set<String> requiredRoles)
    throws IllegalRequestException;

  /**
   * Returns the name of the authenticated user.
   *
   * @return the user name.
   */
  @WebMethod
  @WebResult(name="userDisplayName")
  String getUserDisplayName();

  /**
   * Returns the roles of the authenticated user.
   *
   * @return the roles.
   */
  @WebMethod
  @WebResult(name="roleAssignment")
  Set<String> getUserRoles();

}
