/*
 * Builds validators for the profile named in a set of validation instructions, caching one
 * per-profile factory by name. Each per-profile factory reads the profile's type-check switch,
 * default access level and effective entries once. The validators it returns judge type validity,
 * readability and writability from those values together with the instructions' level and roles.
 */
package com.pelsavio.grid.acl.metadata;

import internal.net.sf.tinyjee.util.Assert;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProfilesDocumentValidatorFactory implements ValidatorFactory {

    final ProfilesDocument profiles;
    /**
     * Cache keyed by profile name; get and put are separate calls, so two threads meeting an empty
     * slot may each build a factory, and the later put replaces the earlier.
     */
    final Map<String, ProfileValidatorFactory> profileFactories = new ConcurrentHashMap<String, ProfileValidatorFactory>();

    public ProfilesDocumentValidatorFactory(ProfilesDocument profiles) {
        this.profiles = profiles;
    }

    public Validator newValidator(ValidationInstructions instructions) {
        Assert.assertNotNull("instructions", instructions);

        Profile profile = profiles.get(instructions.getActiveProfileName());
        // An unknown profile name throws here; there is no fallback profile.
        if (profile == null) {
            throw new IllegalArgumentException("No profile was registered under the FQN: " + instructions.getActiveProfileName());
        }
        ProfileValidatorFactory factory = profileFactories.get(profile.getName());
        if (factory == null) {
            profileFactories.put(profile.getName(), factory = new ProfileValidatorFactory(profile));
        }
        return factory.newValidator(instructions);
    }

    static class ProfileValidatorFactory implements ValidatorFactory {

        final boolean isTypeValidationEnabled;
        final AccessLevel defaultAccessLevel;
        final Map<String, ProfileEntry> entries;

        private ProfileValidatorFactory(Profile profile) {
            this.isTypeValidationEnabled = !profile.isDisableTypeValidation();
            this.defaultAccessLevel = profile.getDefaultAccess();
            this.entries = profile.getEffectiveProfileEntries();

        }


        public Validator newValidator(final ValidationInstructions instructions) {
            return new Validator() {
                // A meta passes when type checking is off or its name has no entry; otherwise its
                // data type must be among the entry's valid types.
                public boolean isValid(Meta meta) {
                    if (isTypeValidationEnabled) {
                        ProfileEntry entry = entries.get(meta.getName());
                        if (entry != null) {
                            return entry.getValidTypes().contains(meta.getDataType());
                        }
                    }
                    return true;
                }


                private boolean checkCanAccess(String metaName, boolean readAndWrite) {
                    ProfileEntry entry = entries.get(metaName);
                    // Names without an entry fall back to the profile's default access level, and
                    // a null default denies access.
                    if (entry == null) {
                        return defaultAccessLevel != null && instructions.isElementVisible(defaultAccessLevel);
                    } else {
                        // Checks run in order: the entry's level must be visible, writes are
                        // refused on read-only entries, then every required role must be held. For
                        // example, required {admin, ops} against held {admin} fails containsAll.
                        if (!instructions.isElementVisible(entry.getAccessLevel())) {
                            return false;
                        } else if (readAndWrite && entry.isReadonly()) {
                            return false;
                        }
                        Set<String> roles = entry.getRequiredRoles();
                        return roles == null || roles.isEmpty() || instructions.getRoles().containsAll(roles);
                    }
                }

                public boolean isReadable(String metaName) {
                    return checkCanAccess(metaName, false);
                }

                public boolean isWritable(String metaName) {
                    return checkCanAccess(metaName, true);
                }

            };
        }
    }


}
