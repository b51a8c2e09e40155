/*
 * Describes one package: its name, display name, family and vendor, optional tags, an optional
 * contained-files count and the package file's information. It binds to XML with the tags as one
 * whitespace-separated attribute. Tags live in an array that is null when empty, next to a flag
 * recording whether that array is sorted. sortTags sets the flag; setTags and any write through
 * the getTags view clear it; containsTag uses binary search only while it is set. equals and
 * hashCode sort the tags first, so tag order never changes their result.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.StringCaches;
import com.pelsavio.grid.acl.commons.XmlBeanValidator;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(
    namespace = "http://grid.pelsavio.com/services/level-0")
public class PackageInformation implements Serializable, Tagged, Validatable {
    private static final long serialVersionUID = -4041060249724936009L;

    private static final XmlBeanValidator<PackageInformation> validator = new XmlBeanValidator<PackageInformation>(PackageInformation.class);

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String familyName;

    @XmlAttribute
    protected String vendorName;

    @XmlList
    @XmlAttribute
    protected String[] tags;

    /**
     * The flag is excluded from XML, so an unmarshalled instance starts with it false and is
     * sorted lazily on the first equals, hashCode or sortTags call.
     */
    @XmlTransient
    protected boolean tagsAreSorted;

    @XmlElement(required = true)
    protected String displayName;

    /**
     * No constructor or setter here assigns this count; with field access, JAXB fills it from the
     * attribute.
     */
    @XmlAttribute
    protected Integer containedFilesCount;

    @XmlElement(required = true)
    protected FileInformation packageFileInformation;

    public PackageInformation() {}

    public PackageInformation(final String name, final String displayName, final String familyName,
                              final String vendorName, final String[] tags, final FileInformation packageFileInformation) {
        // vendorName, tags and packageFileInformation are not asserted and may be null.
        Assert.assertNotNull("name", name);
        Assert.assertNotNull("displayName", displayName);
        Assert.assertNotNull("familyName", familyName);
        this.name = name;
        this.displayName = displayName;
        this.familyName = familyName;
        this.vendorName = vendorName;
        // An empty array is stored as null, keeping one representation for "no tags". Cloning
        // keeps later writes to the caller's array from reordering or changing the tags here.
        this.tags = (tags == null || tags.length == 0) ? null : tags.clone();
        this.packageFileInformation = packageFileInformation;
    }

    public void assertIsValid() throws IllegalArgumentException {
        validator.assertIsValid(this);
        // Called without a null check, so packageFileInformation must be set before validation.
        packageFileInformation.assertIsValid();
    }

    public String getName() {
        return name;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getVendorName() {
        return vendorName;
    }

    /**
     * A null array yields an immutable empty list; otherwise Tagged.viewOf receives the array and
     * a callback that clears tagsAreSorted.
     */
    public List<String> getTags() {
        if(tags == null) return Collections.emptyList();
        // A write may break the order that binary search relies on.
        return Tagged.viewOf(tags, () -> tagsAreSorted = false);
    }

    public void setTags(final List<String> tags) {
        // An empty list becomes null, as in the constructor. A non-empty list is copied into a new
        // array, which then goes through the tags string cache. The flag is cleared because the
        // incoming order is unknown.
        this.tags = (tags == null || tags.isEmpty()) ? null : tags.toArray(new String[tags.size()]);
        if(this.tags != null) StringCaches.getInstance().getTagsStringCache().toSharedStrings(this.tags);
        tagsAreSorted = false;
    }

    public boolean containsTag(final String tag) {
        // Binary search is correct only on a sorted array, so the flag gates it. For example, tags
        // {"b","a"} unsorted take the linear path through getTags. After sortTags they become
        // {"a","b"}, and searching for "b" returns index 1, which is at least 0, so the result is
        // true.
        if(tagsAreSorted && tags != null) return Arrays.binarySearch(tags, tag) >= 0;
        return getTags().contains(tag);
    }

    public void sortTags() {
        // Sorts in natural String order in place. The flag is set even when there are no tags.
        if(tags != null) Arrays.sort(tags);
        tagsAreSorted = true;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getContainedFilesCount() {
        return containedFilesCount;
    }

    public FileInformation getPackageFileInformation() {
        return packageFileInformation;
    }

    public String toString() {
        return "PackageInformation{"
            + "name='" + name + '\''
            + ", displayName='" + displayName + '\''
            + ", familyName='" + familyName + '\''
            + ", vendorName='" + vendorName + '\''
            + '}';
    }

    public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof PackageInformation)) return false;

        final PackageInformation that = (PackageInformation) o;

        // containedFilesCount does not take part in equals or hashCode.
        if(displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) return false;
        if(familyName != null ? !familyName.equals(that.familyName) : that.familyName != null) return false;
        if(name != null ? !name.equals(that.name) : that.name != null) return false;
        if(packageFileInformation != null ? !packageFileInformation.equals(that.packageFileInformation) : that
            .packageFileInformation != null) return false;
        if(vendorName != null ? !vendorName.equals(that.vendorName) : that.vendorName != null) return false;
        // Both arrays are sorted in place before comparing, so equals reorders the tags of both
        // objects. {"b","a"} and {"a","b"} both become {"a","b"} and compare equal. This step is
        // reached only when every other field matches.
        if(!tagsAreSorted) sortTags();
        if(!that.tagsAreSorted) that.sortTags();
        return Arrays.equals(tags, that.tags);
    }

    public int hashCode() {
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (familyName != null ? familyName.hashCode() : 0);
        result = 31 * result + (vendorName != null ? vendorName.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (packageFileInformation != null ? packageFileInformation.hashCode() : 0);
        // Sorting before hashing keeps hashCode consistent with equals: {"b","a"} and {"a","b"}
        // both hash as {"a","b"}.
        if(!tagsAreSorted) sortTags();
        result = 31 * result + (tags != null ? Arrays.hashCode(tags) : 0);
        return result;
    }
}
