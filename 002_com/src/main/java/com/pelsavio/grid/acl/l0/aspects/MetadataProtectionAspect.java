/*
 * Before level-0 methods run, sets the shared ValidationContext to a profile and access level that
 * match the class's context annotation, along with the current user's roles from the
 * authentication service. Public request classes get the request profile at the public level,
 * protected request classes the request profile at the protected level, and processing classes the
 * processing profile at the private level. Authentication service classes in the server package
 * are left out of all three. Each advice also raises its own counter under the aspect's monitor
 * for JMX.
 */
package com.pelsavio.grid.acl.l0.aspects;

import com.pelsavio.grid.acl.l0.PublicAuthenticationService;
import com.pelsavio.grid.acl.metadata.AccessLevel;
import com.pelsavio.grid.acl.metadata.ValidationContext;
import com.pelsavio.grid.acl.metadata.WellKnownProfileNames;

import java.util.Set;

import javax.annotation.Resource;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Component;

/**
 * This aspect protects metadata related method executions by configuring the {@link ValidationContext}
 * depending on the user session and the request context.
 */
@Aspect
@Component("level0_MetadataProtectionAspect")
@ManagedResource(
        objectName = "com.pelsavio.grid.acl:type=Aspects,name=MetadataProtectionAspect",
        description = "Handled protection of metadata by configuring the thread-local protection engine depending on the user session and request method type."
)
public class MetadataProtectionAspect {

    /**
     * Both profile names are resolved once, when the class loads.
     */
    public final static String
            REQUEST_PROFILE = WellKnownProfileNames.REQUEST.getFQN(0),
            PROCESSING_PROFILE = WellKnownProfileNames.PROCESSING.getFQN(0);

    @Resource
    PublicAuthenticationService authenticationService;

    /**
     * Obtained once from ValidationContext.getInstance() and shared by all three advice methods.
     */
    final ValidationContext context = ValidationContext.getInstance();

    long publicMetadataRequests, protectedMetadataRequests, processingMetadataOperations;

    /**
     * Enables validation using the public access level for public requests.
     */
    @Before(
            "@within(com.pelsavio.grid.acl.PublicRequestContext) && " +
                    "within(com.pelsavio.grid.acl.l0..*) && " +
                    "!within(com.pelsavio.grid.acl.l0.server.*AuthenticationService*)"
    )
    public void enableValidationUsingPublicProtectionLevel() {
        // Roles are read before the counter and the context change, so if this call throws,
        // neither is updated.
        final Set<String> roles = authenticationService.getUserRoles();
        synchronized (this) {
            ++publicMetadataRequests;
        }
        context.enableValidation(REQUEST_PROFILE, AccessLevel.PUBLIC, roles);
    }

    /**
     * Enables validation using the protected access level for protected requests.
     */
    @Before(
            "@within(com.pelsavio.grid.acl.ProtectedRequestContext) && " +
                    "within(com.pelsavio.grid.acl.l0..*) && " +
                    "!within(com.pelsavio.grid.acl.l0.server.*AuthenticationService*)"
    )
    public void enableValidationUsingInternalProtectionLevel() {
        final Set<String> roles = authenticationService.getUserRoles();
        synchronized (this) {
            ++protectedMetadataRequests;
        }
        context.enableValidation(REQUEST_PROFILE, AccessLevel.PROTECTED, roles);
    }

    /**
     * Enables validation using the private access level for processing requests.
     */
    @Before(
            "@within(com.pelsavio.grid.acl.ProcessingContext) && " +
                    "within(com.pelsavio.grid.acl.l0..*) && " +
                    "!within(com.pelsavio.grid.acl.l0.server.*AuthenticationService*)"
    )
    public void enableValidationUsingProcessingProtectionLevel() {
        final Set<String> roles = authenticationService.getUserRoles();
        synchronized (this) {
            ++processingMetadataOperations;
        }
        // Unlike the two request advices, processing uses its own profile and the PRIVATE access
        // level.
        context.enableValidation(PROCESSING_PROFILE, AccessLevel.PRIVATE, roles);
    }

    /**
     * The getters lock the same monitor as the increments, so they read the latest counts.
     */
    @ManagedAttribute
    public synchronized long getPublicMetadataRequests() {
        return publicMetadataRequests;
    }

    @ManagedAttribute
    public synchronized long getProtectedMetadataRequests() {
        return protectedMetadataRequests;
    }

    @ManagedAttribute
    public synchronized long getProcessingMetadataOperations() {
        return processingMetadataOperations;
    }
}
