package com.pelsavio.grid.acl.metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * In memory Profile data mapping.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlAccessorOrder(XmlAccessOrder.UNDEFINED)
@XmlType(name = "profile", namespace = "http://grid.pelsavio.com/metadata-profile/1.0")
public class Profile {

    /**
     * True for an empty array or a single null element, false for a null array. For example,
     * setParentProfiles() and setParentProfiles((Profile)null) both store null.
     */
    static <E> boolean isNull(E... values) {
        return values != null && (values.length == 0 || (values.length == 1 && values[0] == null));
    }

    @XmlID
    @XmlAttribute(required = true)
    private String name;

    @XmlAttribute
    private AccessLevel defaultAccess;

    /**
     * Disable field type validation.
     */
    @XmlAttribute
    private Boolean disableTypeValidation;

    @XmlElement(name = "description", nillable = true)
    private String description;

    /**
     * Parents are marshalled as references to profile names (the XmlID on name), which must
     * resolve to profiles in the same document.
     */
    @XmlIDREF
    @XmlElement(name = "parentProfile", nillable = true)
    private Profile[] parentProfiles;

    @XmlElement(name = "entry", required = true)
    private List<ProfileEntry> profileEntries;

    public Profile() {
    }

    public Profile(String name) {
        this.name = name;
    }

    /**
     * Unique profile name.
     */
    public String getName() {
        return name;
    }

    /**
     * Profile description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * List of parent profiles inherited.
     */
    public Profile[] getParentProfiles() {
        return parentProfiles;
    }

    /**
     * Set parent profiles. Multiple inheritance is supported.
     */
    public void setParentProfiles(Profile... parentProfiles) {
        this.parentProfiles = isNull(parentProfiles) ? null : parentProfiles;
    }

    /**
     * Returns defined profile entries. The entries in parent profile are not returned.
     */
    public List<ProfileEntry> getProfileEntries() {
        // Created on first access so callers can always add to the returned list.
        if (profileEntries == null) profileEntries = new ArrayList<ProfileEntry>();
        return profileEntries;
    }

    /**
     * Set the collection of profile entries.
     *
     * @param profileEntries profile entries
     */
    public void setProfileEntries(List<ProfileEntry> profileEntries) {
        this.profileEntries = profileEntries;
    }

    public ProfileEntry add(String name, DataType... validType) {
        ProfileEntry e = new ProfileEntry(name, validType);
        getProfileEntries().add(e);
        return e;
    }

    /**
     * Default Meta access level. This profile's own value takes precedence over inherited ones;
     * among parents the last one defining a value wins. Returns null if none is defined.
     */
    public AccessLevel getDefaultAccess() {
        // Parents are read first and the profile's own value last. For example, with parents
        // A=PUBLIC and B=PRIVATE and no own value, the result is PRIVATE.
        AccessLevel level = null;

        if (parentProfiles != null) {
            for (Profile profile : parentProfiles) {
                // Recurses through the parents, so the parent graph must be acyclic.
                AccessLevel parentLevel = profile.getDefaultAccess();
                if (parentLevel != null) level = parentLevel;
            }
        }

        if (defaultAccess != null) level = defaultAccess;

        return level;
    }

    /**
     * Disable field type validation.
     *
     * @return true to disable field type checking, false to enable it.
     */
    public boolean isDisableTypeValidation() {
        if (parentProfiles != null) {
            for (Profile parent : parentProfiles) {
                // Any parent that disables validation wins; this profile's own false cannot turn
                // validation back on.
                if (parent.isDisableTypeValidation()) return true;
            }
        }
        return Boolean.TRUE.equals(disableTypeValidation);
    }

    /**
     * Flatten Meta profile. Includes inherited Meta and this profile's unique Meta definitions
     * in one Map.
     *
     * @return all Meta entries this profile defines, including inherited ones.
     */
    public Map<String, ProfileEntry> getEffectiveProfileEntries() {
        // LinkedHashMap keeps first-insertion order. An entry overridden later keeps its original
        // position but takes the new value.
        Map<String, ProfileEntry> entries = new LinkedHashMap<String, ProfileEntry>(64);
        if (parentProfiles != null) {
            for (Profile profile : parentProfiles) {
                entries.putAll(profile.getEffectiveProfileEntries());
            }
        }

        for (ProfileEntry entry : getProfileEntries()) {
            // Entries defined here replace inherited entries with the same meta name.
            entries.put(entry.getMetaName(), entry);
        }

        return entries;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Profile)) return false;

        Profile profile = (Profile)o;

        // Name must be non-null; equals and hashCode dereference it directly.
        if (!name.equals(profile.name)) return false;
        if (defaultAccess != null ? !defaultAccess.equals(profile.defaultAccess) : profile.defaultAccess != null)
            return false;
        // Compares the parents element by element, which recurses into their equals.
        if (!Arrays.equals(parentProfiles, profile.parentProfiles)) return false;
        if (profileEntries != null ? !profileEntries.equals(profile.profileEntries) : profile.profileEntries != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (defaultAccess != null ? defaultAccess.hashCode() : 0);
        result = 31 * result + (parentProfiles != null ? Arrays.hashCode(parentProfiles) : 0);
        result = 31 * result + (profileEntries != null ? profileEntries.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Profile{" + "name='" + name + '\'' + "defaultAccess='" + defaultAccess + '\'' + ", parentProfileNames=" + (parentProfiles == null ? null : Arrays.asList(parentProfiles)) + ", profileEntries=" + profileEntries + '}';
    }

}
