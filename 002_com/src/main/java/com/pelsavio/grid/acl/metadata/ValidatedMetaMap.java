/*
 * Map of meta values by name that asks a resolver for a validator on each call before reads and
 * writes. With no validator, it acts like a plain LinkedHashMap. With one, unreadable names are
 * hidden from get and the three views, and removal needs write access. Replacing a present key
 * needs write access and a valid value. Package-private methods skip all checks.
 */
package com.pelsavio.grid.acl.metadata;

import internal.net.sf.tinyjee.collections.Filter;
import internal.net.sf.tinyjee.collections.FilteredCollection;
import internal.net.sf.tinyjee.collections.FilteredSet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ValidatedMetaMap extends LinkedHashMap<String, Meta> implements Cloneable{

    private static final long serialVersionUID = 3532083475416802063L;

    /**
     * Used when a null resolver is given, so the field is never null; its null validator turns
     * every check off.
     */
    private static final ValidatorResolver NULL_RESOLVER = new ValidatorResolver() {
        public Validator getValidator() {
            return null;
        }
    };

    /**
     * Transient, so readObject must set it again after deserialization.
     */
    transient ValidatorResolver validatorResolver;

    public ValidatedMetaMap() {
        setValidatorResolver(ValidationContext.getInstance());
    }

    public ValidatedMetaMap(int initialCapacity, ValidatorResolver validatorResolver) {
        super(initialCapacity);
        setValidatorResolver(validatorResolver);
    }

    public ValidatorResolver getValidatorResolver() {
        return validatorResolver;
    }

    public void setValidatorResolver(ValidatorResolver resolver) {
        validatorResolver = resolver == null ? NULL_RESOLVER : resolver;
    }

    /**
     * Resets the resolver to the global ValidationContext, whatever resolver the map had before it
     * was serialized.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setValidatorResolver(ValidationContext.getInstance());
    }

    public Validator getValidator() {
        return validatorResolver.getValidator();
    }

    /**
     * Checks every stored value, including unreadable ones, by each meta's own name rather than
     * its map key; the first failure throws.
     */
    public void assertValuesAreValidForWrite() {
        Validator validator = validatorResolver.getValidator();
        if (validator != null) {
            for (Meta meta : super.values()) {
                assertIsValidAndWritable(validator, meta.getName(), meta);
            }
        }
    }

    private void assertIsValidAndWritable(Validator validator, String key, Meta value) {
        // Write access is checked before format, so a value that is both forbidden and malformed
        // reports IllegalStateException.
        if (!validator.isWritable(key)) {
            throw new IllegalStateException("Cannot write the meta element named as '" + key + "'. It is not allowed to set or change the value in the current context.");
        } else if (!validator.isValid(value)) {
            throw new IllegalArgumentException("Cannot write the meta element '" + value + "'. " +
                "The format of the element is invalid with regards to the active meta data profile " +
                "within the current context.");
        }
    }


    @Override
    public Meta get(Object key) {
        Validator validator = validatorResolver.getValidator();
        // An unreadable name returns null, the same as an absent one, while a validator is active.
        if (validator != null && !validator.isReadable((String) key)) {
            return null;
        }
        return super.get(key);
    }

    @Override
    public Meta put(String key, Meta value) {

        Validator validator = validatorResolver.getValidator();
        // Only replacing a key already present is checked; containsKey is not overridden, so it
        // also sees unreadable keys, and a new key is stored unchecked.
        if (validator != null && containsKey(key)) {
            assertIsValidAndWritable(validator, key, value);
        }
        return super.put(key, value);
    }


    /**
     * Keys the value by its own name and runs no checks.
     */
    void putWithoutValidation(Meta value) {
        super.put(value.getName(), value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Meta> m) {

        Validator validator = validatorResolver.getValidator();
        if (validator != null) {
            // Every incoming entry whose key is already present is checked before anything is
            // stored, so a failure leaves the map unchanged.
            for (Map.Entry<? extends String, ? extends Meta> entry : m.entrySet()) {
                if (containsKey(entry.getKey())) {
                    assertIsValidAndWritable(validator, entry.getKey(), entry.getValue());
                }
            }
        }
        super.putAll(m);
    }

    @Override
    public Meta remove(Object key) {
        Validator validator = validatorResolver.getValidator();
        // Write access is required even when the key is absent.
        if (validator != null && !validator.isWritable((String) key)) {
            throw new IllegalStateException("Cannot remove the meta element named as '" + key + "'. It is not allowed to change the value in the current context.");
        }
        return super.remove(key);
    }

    @Override
    public Set<String> keySet() {
        final Validator validator = validatorResolver.getValidator();
        if (validator == null) {
            return super.keySet();
        }
        // Wraps the underlying key set with a filter that keeps readable names, using the
        // validator fetched on this call.
        return new FilteredSet<String>(super.keySet(), new Filter<String>() {
            public boolean accept(String value) {
                return validator.isReadable(value);
            }
        });
    }

    @Override
    public Collection<Meta> values() {
        final Validator validator = validatorResolver.getValidator();
        if (validator == null) {
            return super.values();
        }
        return new FilteredCollection<Meta>(super.values(), new Filter<Meta>() {
            public boolean accept(Meta value) {
                // Null values pass, since they carry no name to check.
                return value == null || validator.isReadable(value.getName());
            }
        });
    }

    @Override
    public Set<Map.Entry<String, Meta>> entrySet() {
        final Validator validator = validatorResolver.getValidator();
        if (validator == null) {
            return super.entrySet();
        }
        return new FilteredSet<Map.Entry<String, Meta>>(super.entrySet(), new Filter<Map.Entry<String, Meta>>() {
            public boolean accept(Map.Entry<String, Meta> value) {
                return validator.isReadable(value.getKey());
            }
        });
    }

    /**
     * Not filtered collection: returns the modifiable 'super' values collection.
     */
    Collection<Meta> valuesWithoutValidation() {
        return super.values();
    }

    /**
     * Shallow copy through LinkedHashMap.clone: the copy shares the meta objects and the same
     * resolver.
     */
    public ValidatedMetaMap clone(){
        return (ValidatedMetaMap) super.clone();
    }

}
