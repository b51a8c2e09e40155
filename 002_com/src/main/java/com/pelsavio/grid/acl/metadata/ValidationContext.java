/*
 * Loads the profiles document once per process and keeps each thread's active profile, access
 * level and roles; ValidatedMetaMap asks it for a validator. It prefers a profiles file in the
 * config directory and otherwise reads the bundled default. When that directory exists, it also
 * writes the default and its XSL stylesheet there. A thread gets no validator until
 * enableValidation runs on it.
 */
package com.pelsavio.grid.acl.metadata;

import com.pelsavio.grid.acl.commons.Paths;

import internal.net.sf.tinyjee.util.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.Callable;

public final class ValidationContext implements ValidatorResolver {

    public static final String DEFAULT_METADATA_PROFILES_DOCUMENT = "default-metadata-profiles.xml";

    public static final String METADATA_PROFILES_TO_HTML = "metadata-profile-to-html.xsl";

    /**
     * The gacl.metadata.profiles system property can override this name; the property is read
     * once, when the class loads.
     */
    public static final String METADATA_PROFILES_DOCUMENT =
        System.getProperty("gacl.metadata.profiles", "metadata-profiles.xml");

    /**
     * Built during class initialization, so a load failure wrapped below surfaces as
     * ExceptionInInitializerError on first use of the class.
     */
    private static final ValidationContext INSTANCE = new ValidationContext();

    public static ValidationContext getInstance() {
        return INSTANCE;
    }

    final ValidatorFactory validatorFactory;
    final ThreadLocal<ValidationInstructions> references = new ThreadLocal<ValidationInstructions>();

    private ValidationContext() {
        ProfilesDocument profilesDocument;
        try {
            File configDir = Paths.getConfigPath();
            File profiles = new File(configDir, METADATA_PROFILES_DOCUMENT);
            if (profiles.isFile()) {
                profilesDocument = ProfilesDocument.load(profiles);
            } else {
                profiles = new File(configDir, DEFAULT_METADATA_PROFILES_DOCUMENT);
                profilesDocument = ProfilesDocument.load(
                    getClass().getResourceAsStream("/" + DEFAULT_METADATA_PROFILES_DOCUMENT)
                );

                // Writes the bundled document and its stylesheet into the config directory only
                // when it exists.
                if (configDir.isDirectory()) {
                    ProfilesDocument.getXmlSerializer().save(profilesDocument, profiles, true, 4);
                    FileUtils.copy(
                        getClass().getResourceAsStream("/" + METADATA_PROFILES_TO_HTML),
                        new File(configDir, METADATA_PROFILES_TO_HTML),
                        true
                    );
                }
            }
            this.validatorFactory = new ProfilesDocumentValidatorFactory(profilesDocument);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ValidationInstructions getActiveValidationInstructions() {
        return references.get();
    }

    public void enableValidation(String fqProfileName, AccessLevel level, Collection<String> roles) {
        if (fqProfileName == null) {
            disableValidation();
        } else {
            ValidationInstructions currentInstructions = references.get();
            // Replaces the thread's instructions only when the name, level or roles differ, so
            // repeated calls with the same values keep the existing object.
            if (currentInstructions == null
                    || !currentInstructions.getActiveProfileName().equals(fqProfileName)
                    || currentInstructions.getLevel() != level
                    || !currentInstructions.getRoles().equals(roles)) {
                references.set(new ValidationInstructions(fqProfileName, level, roles));
            }
        }
    }

    public void enableValidation(String fqProfileName, AccessLevel level, String... roles) {
        // Roles are copied into a HashSet, dropping duplicates and order.
        enableValidation(fqProfileName, level, new HashSet(Arrays.asList(roles)));
    }

    public void disableValidation() {
        references.remove();
    }

    /**
     * Builds a new validator on each call from this thread's instructions, or returns null when
     * none are set.
     */
    public Validator getValidator() {
        ValidationInstructions ref = references.get();
        return ref == null ? null : validatorFactory.newValidator(ref);
    }


    public <V> V doUnvalidated(Callable<V> callable) throws Exception {
        // Clears this thread's instructions for the call and restores them in finally, even when
        // the callable throws.
        ValidationInstructions instructions = references.get();
        try {
            references.remove();
            return callable.call();
        } finally {
            references.set(instructions);
        }
    }

}
