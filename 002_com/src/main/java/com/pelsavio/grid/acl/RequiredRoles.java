package com.pelsavio.grid.acl;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The roles that a remote caller must all hold to invoke the annotated service method; checked by
 * {@link com.pelsavio.grid.acl.l0.aspects.AuthenticationEnforcementAspect}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiredRoles {
    String[] value();
}
