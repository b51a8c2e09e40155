/*
 * Carries the active profile name, the caller's access level and the caller's roles for one
 * validation context. Equality and hashing use all three. It decides whether an element's access
 * level is visible to the caller.
 */
package com.pelsavio.grid.acl.metadata;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

public class ValidationInstructions implements Serializable {

    private static final long serialVersionUID = 1935531867355113339L;

    private String activeProfileName;
    private Collection<String> roles;
    private AccessLevel level;


    public ValidationInstructions(String activeProfileName, AccessLevel level, Collection<String> roles) {
        Assert.assertNotNull("activeProfileName", activeProfileName);

        this.activeProfileName = activeProfileName;
        // A null level becomes PUBLIC and null roles an empty set, so the getters never return
        // null; the roles collection is stored as given.
        this.level = (level == null ? AccessLevel.PUBLIC : level);
        this.roles = (roles == null ? Collections.<String>emptySet() : roles);

    }

    public String getActiveProfileName() {
        return activeProfileName;
    }

    public Collection<String> getRoles() {
        return roles;
    }

    public AccessLevel getLevel() {
        return level;
    }


    /**
     * An element is visible when the caller's level ordinal is at most the element's: a caller at
     * ordinal 1 sees ordinals 1 and 2 but not 0. A null element level counts as PRIVATE.
     */
    public boolean isElementVisible(AccessLevel elementLevel) {
        if (elementLevel == null) {
            elementLevel = AccessLevel.PRIVATE; //the default
        }
        return this.level.ordinal() <= elementLevel.ordinal();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValidationInstructions)) {
            return false;
        }

        ValidationInstructions that = (ValidationInstructions) o;

        if (!activeProfileName.equals(that.activeProfileName)) {
            return false;
        }
        if (level != that.level) {
            return false;
        }
        if (!roles.equals(that.roles)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = activeProfileName.hashCode();
        result = 31 * result + roles.hashCode();
        result = 31 * result + level.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ValidationInstructions{" +
            "activeProfileName='" + activeProfileName + '\'' +
            ", roles=" + roles +
            ", level=" + level +
            '}';
    }
}
