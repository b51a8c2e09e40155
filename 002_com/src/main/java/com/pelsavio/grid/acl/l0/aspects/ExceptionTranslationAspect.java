/*
 * Wraps public level-0 methods that declare IllegalRequestException, rethrowing any
 * IllegalArgumentException or IllegalStateException they raise as an IllegalRequestException and
 * passing every other throwable through unchanged.
 */
package com.pelsavio.grid.acl.l0.aspects;

import com.pelsavio.grid.acl.l0.IllegalRequestException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

/**
 * Translates illegal user arguments to {@link com.pelsavio.grid.acl.l0.IllegalRequestException}s.
 */
@Aspect
@Component("level0_ExceptionTranslationAspect")
public class ExceptionTranslationAspect {

    /**
     * Catches {@link IllegalArgumentException} and {@link IllegalStateException} and translates them into {@link
     * IllegalRequestException}s.
     */
    @Around(
            "execution( " +
                    "public * com.pelsavio.grid.acl.l0..*(..) throws com.pelsavio.grid.acl.l0.IllegalRequestException" +
                    ")"
    )
    public Object translateIllegalRequests(ProceedingJoinPoint pjp) throws Throwable {
        try {
            return pjp.proceed();
        } catch (Throwable e) {
            Throwable throwable = e;
            // Only these two runtime types are wrapped, and the cast holds because both extend
            // RuntimeException; checked exceptions, errors and other runtime exceptions keep their
            // own type.
            if (throwable instanceof IllegalArgumentException || throwable instanceof IllegalStateException)
                throwable = new IllegalRequestException((RuntimeException) throwable);
            throw throwable;
        }
    }
}
