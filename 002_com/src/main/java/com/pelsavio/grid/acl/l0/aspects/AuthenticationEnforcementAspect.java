package com.pelsavio.grid.acl.l0.aspects;

import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.l0.InsufficientRightsException;
import com.pelsavio.grid.acl.l0.NotAuthenticatedException;
import com.pelsavio.grid.acl.l0.PublicAuthenticationService;

import internal.net.sf.tinyjee.util.WebUtils;

import java.util.Set;

import javax.annotation.Resource;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Component;

/**
 * This aspect enforces authentication on all non-authentication related methods.
 * This logic is centralized here in order to keep all level0 services clean and
 * free of authentication stuff. This also reduces the likelihood of forgetting to
 * secure a method (i.e. adding a new one).
 * <p/>
 * Role validation is only performed when enabled via system property or JMX attribute.
 */
@Aspect
@Component("level0_AuthenticationEnforcementAspect")
@ManagedResource(
        objectName = "com.pelsavio.grid.acl:type=Aspects,name=AuthenticationEnforcementAspect",
        description = "Protects services by querying the authentication state of the current user session."
)
public class AuthenticationEnforcementAspect {

    public final static boolean VALIDATE_ROLES = Boolean.getBoolean("gacl.validate.roles");

    @Resource
    PublicAuthenticationService authenticationService;

    volatile boolean validateRoles = VALIDATE_ROLES;

    long inSufficientRightsCount, notAuthenticatedCount;

    @Before("(" +
            "\texecution(public * com.pelsavio.grid.acl.l0..*(..) throws com.pelsavio.grid.acl.l0.AuthenticationException) || " +
            "\tthis(com.pelsavio.grid.acl.l0.AbstractFileServlet)" +
            ") && !@within(org.aspectj.lang.annotation.Aspect)" +
            " && !execution(public * com.pelsavio.grid.acl.l0.Level0RestService+.*(.."
            + "))"
    )
    public void assertUserIsAuthenticated() throws NotAuthenticatedException {
        if (!authenticationService.isAuthenticated() && WebUtils.isRemoteRequest()) {
            synchronized (this) { ++notAuthenticatedCount; }
            throw new NotAuthenticatedException();
        }
    }

    /**
     * Validates user role requirements as defined by the L0 interfaces on all L0 methods.
     * Can get disabled via system property or Spring managed JMX attribute.
     *
     * @param roles A list of role which have to be present for the user of the calling
     *              session. If no role is defined by the method then no check will happen. But if the method has
     *              annotated {@link com.pelsavio.grid.acl.RequiredRoles} with at least one role
     *              the user's role collection will get tested against every entry.
     *              => A user must hold ALL roles in order to be allowed to invoke the service methodName.
     * @throws InsufficientRightsException Will be thrown if one or more of the required roles have not been
     *                                     assigned to the user.
     */
    @Before("execution(public * com.pelsavio.grid.acl.l0..*(..)) && @annotation(roles) && !@within(org.aspectj.lang.annotation.Aspect)")
    public void assertUserHasRequiredRoles(RequiredRoles roles) throws InsufficientRightsException {
        if(validateRoles && WebUtils.isRemoteRequest()) {
            final String[] requiredRoles = roles.value();

            if (requiredRoles.length == 0)
                return;

            final Set<String> userRoles = authenticationService.getUserRoles();
            for (String roleName : requiredRoles)
                if (!userRoles.contains(roleName)) {
                    synchronized (this) { ++inSufficientRightsCount; }
                    final String[] actualRoles = userRoles.toArray(new String[userRoles.size()]);
                    throw new InsufficientRightsException(requiredRoles, actualRoles);
                }
        }
    }

    @ManagedAttribute
    public boolean isValidateRoles() {
        return validateRoles;
    }

    @ManagedAttribute
    public void setValidateRoles(boolean validateRoles) {
        this.validateRoles = validateRoles;
    }

    @ManagedAttribute
    public synchronized long getInSufficientRightsCount() {
        return inSufficientRightsCount;
    }

    @ManagedAttribute
    public synchronized long getNotAuthenticatedCount() {
        return notAuthenticatedCount;
    }
}
