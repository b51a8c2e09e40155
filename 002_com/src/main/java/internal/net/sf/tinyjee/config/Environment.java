package internal.net.sf.tinyjee.config;

import internal.net.sf.tinyjee.Prioritizeable;

/**
 * Interface that handle health checks and intializations, that can be provided using the {@link java.util.ServiceLoader ServiceLoader API}.
 *
 * <p>Implementations that "kill" their environment, should also add a shutdown hook that is capable
 * of cleaning up their environment. The system will not install shutdown hooks before {@link Runnable#run() run} was called.</p>
 *
 * @exclude
 */
public interface Environment extends Runnable, Prioritizeable, EnvironmentValidator {

    /**
     * State that after the environment was initialized, the application may start,
     * and {@link #validate() validate()} should be called.
     *
     * <p>If the environment is not "up", this method should also invoke {@link System#exit(int) System.exit(-1) }.</p>
     */
    boolean isApplicable();
}
