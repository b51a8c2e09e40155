/*
 * Describes one named element of a profile as a JAXB-bound entry: the data types its value may
 * take, a read-only flag, the access level and roles it needs, the names that require or provide
 * it, and free-text notes. Array-taking setters copy their input into a new LinkedHashSet, so
 * repeated names collapse and order is kept. Set-taking setters store the caller's own set. The
 * per-profile validator reads the access level, read-only flag, roles and valid types of each
 * entry.
 */
package com.pelsavio.grid.acl.metadata;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes these fields directly rather than through the setters
 * below, so the setters' null handling does not apply while unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlAccessorOrder(XmlAccessOrder.UNDEFINED)
@XmlType(name = "entry", namespace = ProfilesDocument.NS)
public class ProfileEntry {

    @XmlAttribute(required = true)
    String metaName;


    @XmlList
    @XmlAttribute(name = "validType", required = true)
    Set<DataType> validTypes = new LinkedHashSet<DataType>();


    @XmlAttribute
    boolean readonly;

    @XmlElement
    Set<String> requiredBy;

    @XmlElement
    Set<String> providedBy;


    @XmlElement(name = "requiredRole")
    Set<String> requiredRoles;

    /**
     * Starts as PRIVATE, so an entry built in code keeps that level until setAccessLevel is
     * called.
     */
    @XmlAttribute(required = true)
    AccessLevel accessLevel = AccessLevel.PRIVATE;

    @XmlElement
    String description;


    @XmlElement(name = "comment")
    String[] comments;


    /**
     * No-argument constructor for JAXB; it leaves metaName null and validTypes empty, which the
     * checked constructor below would reject.
     */
    public ProfileEntry() {
    }

    public ProfileEntry(String metaName, DataType... validTypes) {
        // Rejects a null or empty name, or a types array for which Profile.isNull holds, before
        // any field is assigned.
        if (metaName == null || metaName.isEmpty() || Profile.isNull(validTypes)) {
            throw new IllegalArgumentException(
                "Name and validTypes may not be left empty"
            );
        }
        this.metaName = metaName;
        this.validTypes.addAll(Arrays.asList(validTypes));
    }


    public String getMetaName() {
        return metaName;
    }


    /**
     * Sets the access level, a single requiredBy name and the roles in one call, and returns this
     * for chaining; each value goes through the array-taking setters.
     */
    public ProfileEntry values(AccessLevel level, String requiredBy, String... requiredRoles) {
        setAccessLevel(level);
        setRequiredBy(requiredBy);
        setRequiredRoles(requiredRoles);
        return this;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gives an empty list when no comments are set; otherwise a fixed-size list backed by the
     * stored array, so set writes into the array and add or remove throw.
     */
    public List<String> getComments() {
        if (comments == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(comments);
    }

    public void setComments(String... comments) {
        this.comments = comments;
    }

    public AccessLevel getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(AccessLevel accessLevel) {
        this.accessLevel = accessLevel;
    }

    /**
     * Returns the stored set itself, or null when none was set; the validator treats null and
     * empty alike as no role requirement.
     */
    public Set<String> getRequiredRoles() {
        return requiredRoles;
    }

    public void setRequiredRoles(String... requiredRoles) {
        setRequiredRoles(Profile.isNull(requiredRoles) ? null : new LinkedHashSet(Arrays.asList(requiredRoles)));
    }

    public void setRequiredRoles(Set<String> requiredRoles) {
        this.requiredRoles = requiredRoles;
    }

    public Set<DataType> getValidTypes() {
        return validTypes;
    }

    public void setValidTypes(DataType... validTypes) {
        setValidTypes(Profile.isNull(validTypes) ? null : new LinkedHashSet(Arrays.asList(validTypes)));
    }

    /**
     * A null set clears the current set in place rather than storing null, so this setter never
     * leaves the field null; a non-null set replaces the field with the caller's set.
     */
    public void setValidTypes(Set<DataType> validTypes) {
        if (validTypes == null) {
            this.validTypes.clear();
        } else {
            this.validTypes = validTypes;
        }
    }

    public Set<String> getRequiredBy() {
        return requiredBy;
    }

    public void setRequiredBy(String... requiredBy) {
        setRequiredBy(Profile.isNull(requiredBy) ? null : new LinkedHashSet(Arrays.asList(requiredBy)));
    }

    public void setRequiredBy(Set<String> requiredBy) {
        this.requiredBy = requiredBy;
    }

    public Set<String> getProvidedBy() {
        return providedBy;
    }

    public void setProvidedBy(String... providedBy) {
        setProvidedBy(Profile.isNull(providedBy) ? null : new LinkedHashSet(Arrays.asList(providedBy)));
    }

    public void setProvidedBy(Set<String> providedBy) {
        this.providedBy = providedBy;
    }


    /**
     * Compares description, name, access level, providedBy, requiredBy, requiredRoles and
     * validTypes; readonly and comments take no part, so entries differing only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProfileEntry)) {
            return false;
        }

        ProfileEntry that = (ProfileEntry) o;

        if (description != null ? !description.equals(that.description) : that.description != null) {
            return false;
        }
        if (metaName != null ? !metaName.equals(that.metaName) : that.metaName != null) {
            return false;
        }
        if (accessLevel != that.accessLevel) {
            return false;
        }
        if (providedBy != null ? !providedBy.equals(that.providedBy) : that.providedBy != null) {
            return false;
        }
        if (requiredBy != null ? !requiredBy.equals(that.requiredBy) : that.requiredBy != null) {
            return false;
        }
        if (requiredRoles != null ? !requiredRoles.equals(that.requiredRoles) : that.requiredRoles != null) {
            return false;
        }
        if (validTypes != null ? !validTypes.equals(that.validTypes) : that.validTypes != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, chained by multiplying by 31, so
        // equal entries hash alike.
        int result = metaName != null ? metaName.hashCode() : 0;
        result = 31 * result + (requiredBy != null ? requiredBy.hashCode() : 0);
        result = 31 * result + (providedBy != null ? providedBy.hashCode() : 0);
        result = 31 * result + (validTypes != null ? validTypes.hashCode() : 0);
        result = 31 * result + (requiredRoles != null ? requiredRoles.hashCode() : 0);
        result = 31 * result + (accessLevel != null ? accessLevel.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ProfileEntry{" +
            "metaName='" + metaName + '\'' +
            ", requiredBy=" + (requiredBy == null ? null : Arrays.asList(requiredBy)) +
            ", validTypes=" + (validTypes == null ? null : Arrays.asList(validTypes)) +
            ", requiredRoles=" + (requiredRoles == null ? null : Arrays.asList(requiredRoles)) +
            ", accessLevel=" + accessLevel +
            ", description='" + description + '\'' +
            '}';
    }


}
