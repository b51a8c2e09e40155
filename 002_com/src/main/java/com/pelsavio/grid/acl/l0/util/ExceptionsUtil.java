package com.pelsavio.grid.acl.l0.util;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that classify a failure by the class names in its cause chain.
 */
public final class ExceptionsUtil {

    private static final Logger log = LoggerFactory.getLogger(ExceptionsUtil.class);

    /**
     * This set contains the class names of any exception cause in the exception-chain
     * that could indicate a concurrent-access-write-failure, for different data-store-technologies.
     * It can be changed at startup time by passing a properly formatted string to the property
     * <code>gacl.writefailure.concurrent.access.causes</code>
     */
    public static final Set<String> CONCURRENT_ACCESS_CAUSES =
            Collections.unmodifiableSet(
                    new HashSet<String>(
                        Arrays.asList(
                            System.getProperty(
                                "gacl.writefailure.concurrent.access.causes",
                                "javax.persistence.EntityExistsException "
                                + "javax.persistence.OptimisticLockException "
                                + "org.hibernate.StaleStateException "
                                + "org.hibernate.exception.LockAcquisitionException "
                                + "org.hibernate.exception.ConstraintViolationException "
                                )
                            .split("[\\s,;]+"))));

    /**
     * This set contains the class names of any exception cause in the exception-chain
     * that could indicate an invalid database state, for different data-store-technologies.
     * It can be changed at startup time by passing a properly formatted string to the property
     * <code>gacl.invalid.db.state.causes</code>
     */
    public static final Set<String> INVALID_DB_STATE_CAUSES =
            Collections.unmodifiableSet(
                    new HashSet<String>(
                        Arrays.asList(
                            System.getProperty(
                                "gacl.invalid.db.state.causes",
                                "bitronix.tm.internal.BitronixXAException "
                                + "bitronix.tm.internal.BitronixSystemException "
                                )
                            .split("[\\s,;]+"))));

    /**
     * This method returns <code>true</code> if
     * the specified exception was possibly caused by a concurrent access.
     * <p>
     * It works by checking the fully qualified class names of this and any cause exception
     * with <code>CONCURRENT_ACCESS_CAUSES</code>.
     * This set can be changed at startup time by passing a properly formatted string to the property
     * <code>gacl.writefailure.concurrent.access.causes</code>
     */
    public static boolean isPossiblyCausedByConcurrentAccess(Throwable throwable) {
        // The match uses exact class names, so a subclass of a listed exception does not count.
        return isOrContainsCause(throwable, CONCURRENT_ACCESS_CAUSES);
    }

    /**
     * Returns true if any SQLException in the chain has an SQLState in class 08, or if any
     * exception in the chain has a class name listed in INVALID_DB_STATE_CAUSES.
     */
    public static boolean isCausedByInvalidDbState(Throwable throwable) {
        // The loop ends at the root cause, where getCause() returns null.
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof SQLException) {
                SQLException sqlException = (SQLException) cause;
                // String.valueOf turns a null SQL state into "null", so the startsWith check below
                // cannot throw and simply fails.
                String sqlState = String.valueOf(sqlException.getSQLState());
                // The check skips building the log arguments when debug logging is off.
                if(log.isDebugEnabled()) {
                    log.debug("Checking for invalid DB state in SQLException {}: SQLState={}, VendorCode={}",
                        sqlException.getClass().getName(),
                        sqlState,
                        sqlException.getErrorCode());
                }
                // SQLState class 08 denotes connection exceptions
                if (sqlState.startsWith("08")) {
                    // Only the first matching SQLException is logged, because the method returns
                    // immediately.
                    log.warn("TMACL-02000:Found an invalid DB state in exception: {}",
                            sqlException.toString());
                    return true;
                }

            }
        }
        // Do we have a listed exception like bitronix BitronixSystemException / BitronixXAException?
        return isOrContainsCause(throwable, INVALID_DB_STATE_CAUSES);
    }


    /**
     * Tests if the specified exception's classname or a cause in the exception-chain
     * is one of the provides classnames.
     * @param throwable - the <code>Throwable</code> to be examined.
     * @param classNames - one or more classnames
     * @return <code>true</code> if the provided exception's classname or the classname
     *         of any cause-throwable in the exception-chain is one of the provided classnames.
     *         <br> <code>false</code> otherwise.
     */
    public static boolean isOrContainsCause(Throwable throwable, String... classNames) {
        // An empty classNames array never matches, so the result is false.
        return isOrContainsCause(throwable, Arrays.asList(classNames));
    }


    /**
     * Tests if the specified exception's classname or a cause in the exception-chain
     * is one of the provides classnames.
     * <p>
     * This test works class-name-based because it is expected that the root-exception might be of
     * a specific class that in turn does not have a specific enough specialization to allow for
     * distinct handling of exceptions of the same root-exception-class.
     * This method allows to introduce / use such specifics, e.g. in exceptions caused by database failures.
     *
     * @param throwable - the <code>Throwable</code> to be examined.
     * @param classNames - one or more classnames
     * @return <code>true</code> if the provided exception's classname or the classname
     *         of any cause-throwable in the exception-chain is one of the provided classnames.
     *         <br> <code>false</code> otherwise.
     */
    public static boolean isOrContainsCause(final Throwable throwable, final Collection<String> classNames) {
        Throwable cause = throwable;
        // Stops at a throwable whose getCause() returns itself, so the loop ends on such a
        // self-reference.
        while (cause != null && cause != cause.getCause()) {
            // getClass().getName() gives the binary name, so a nested exception class must be
            // listed as Outer$Inner, and a superclass name does not match.
            if (classNames.contains(cause.getClass().getName())) {
                return true;

            }
            cause = cause.getCause();
        }
        return false;
    }

    private ExceptionsUtil() {
        // Prevent instantiation
    }

}
