package internal.net.sf.tinyjee.config;

import java.util.ServiceLoader;

/**
 * Classes that implement this interface will be used during context setup to validate the environment
 * of the current Java VM instance.
 * The {@link #validate() validate()} method only should check for preconditions without additional side effects.
 * <p>Each {@link EnvironmentValidator class} instance should also be registered in <em>META-INF/services/internal.net.sf.tinyjee.config.EnvironmentValidator</em>.
 * </p>
 *
 * @exclude
 */
public interface EnvironmentValidator {
    /**
     * ServiceLoader finds and instantiates providers lazily while iterating. This one shared
     * instance caches them for all later iterations.
     */
    Iterable<EnvironmentValidator> VALIDATORS = ServiceLoader.load(EnvironmentValidator.class);

    /**
     * Verifies that the environment is ready to start.
     *
     * @throws Exception Throw an exception if the environment is not usable.
     */
    void validate() throws Exception;
}
