/*
 * Holds tracking data for a file: when it was first seen, last retrieved and last processed, its
 * tags, and optional source counts, all bound to XML attributes. Tags live in an array guarded by
 * the tagsAreSorted flag. sortTags sorts the array in place and sets the flag, containsTag uses
 * binary search only while the flag is set, and setTags or a write through the getTags view clears
 * it. equals and hashCode sort the tags first, so tag order does not affect them.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.StringCaches;
import com.pelsavio.grid.acl.commons.XmlBeanValidator;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
public class FileInformation implements Serializable, Tagged, Validatable {
  private static final long serialVersionUID = -4173124287939447864L;

  private static final XmlBeanValidator<FileInformation> validator = new XmlBeanValidator<>(FileInformation.class);

  @XmlAttribute protected Date firstSeen;
  @XmlAttribute protected Date lastRetrieved;
  @XmlAttribute protected Date lastProcessed;
  @XmlList @XmlAttribute protected String[] tags;
  /**
   * This field is not bound to XML, so after unmarshalling it is false and containsTag scans
   * linearly until sortTags runs.
   */
  @XmlTransient protected boolean tagsAreSorted;
  @XmlAttribute protected Integer sourcePackageCount;
  @XmlAttribute protected Integer sourceSiteCount;

  public FileInformation() {
    // Only the no-argument constructor stamps firstSeen with the current time; the other
    // constructors take the value as given, even null.
    this.firstSeen = new Date();
  }

  public FileInformation(Date firstSeen, Date lastRetrieved, Date lastProcessed, String... tags) {
    // -1 means an unknown count, and the full constructor stores it as null.
    this(firstSeen, lastRetrieved, lastProcessed, tags, -1, -1);
  }

  public FileInformation(Date firstSeen, Date lastRetrieved, Date lastProcessed, String[] tags,
                         int sourcePackageCount,
                         int sourceSiteCount) {
    this.firstSeen = firstSeen;
    this.lastRetrieved = lastRetrieved;
    this.lastProcessed = lastProcessed;
    // A null or empty tag array is stored as null, so getTags returns an empty list in both cases;
    // a non-empty array is cloned.
    this.tags = tags == null || tags.length == 0 ? null : tags.clone();
    // For example, a sourcePackageCount of -1 becomes null, while 0 or 5 is boxed and kept.
    this.sourcePackageCount = sourcePackageCount == -1 ? null : sourcePackageCount;
    this.sourceSiteCount = sourceSiteCount == -1 ? null : sourceSiteCount;
  }

  @Override public void assertIsValid() throws IllegalArgumentException {
    validator.assertIsValid(this);
  }

  public Date getFirstSeen() {
    return firstSeen;
  }

  public Date getLastRetrieved() {
    return lastRetrieved;
  }

  public void updateLastRetrieved() {
    lastRetrieved = new Date();
  }

  public Date getLastProcessed() {
    return lastProcessed;
  }

  public void updateLastProcessed() {
    lastProcessed = new Date();
  }

  @Override public List<String> getTags() {
    if (tags == null) {
      return Collections.emptyList();
    }
    // This is a fixed-size view backed by the tags array: set writes through, while add and remove
    // throw.
    // A write may break the order that binary search relies on.
    return Tagged.viewOf(tags, () -> tagsAreSorted = false);
  }

  @Override public void setTags(List<String> tags) {
    // An empty list is stored as null, as in the constructor; otherwise the list is copied into a
    // new array.
    this.tags = tags == null || tags.isEmpty() ?
                null :
                tags.toArray(new String[tags.size()]);
    if (this.tags != null) {
      // The new array is passed to the tags string cache so its entries can be replaced by shared
      // instances.
      StringCaches.getInstance().getTagsStringCache().toSharedStrings(this.tags);
    }
    //reset the sorted flag as the new tags are not sorted
    tagsAreSorted = false;
  }

  @Override public boolean containsTag(String tag) {
    if (tagsAreSorted && tags != null) {
      // This branch is taken only after sortTags; otherwise the scan below is used, because a
      // binary search over unsorted tags such as {b, a} can miss an entry that is present.
      return Arrays.binarySearch(tags, tag) >= 0;
    }
    return getTags().contains(tag);
  }

  @Override public void sortTags() {
    if (tags != null) {
      Arrays.sort(tags);
    }
    // The flag is set even when tags is null, because both lookup paths check for null first.
    tagsAreSorted = true;
  }

  public Integer getSourcePackageCount() {
    return sourcePackageCount;
  }

  public Integer getSourceSiteCount() {
    return sourceSiteCount;
  }

  @Override public String toString() {
    return "FileInformation{" +
           "firstSeen=" + firstSeen +
           ", lastUpdated=" + lastRetrieved +
           ", tags=" + (tags == null ? null : Arrays.asList(tags)) +
           ", sourcePackageCount=" + sourcePackageCount +
           ", sourceSiteCount=" + sourceSiteCount +
           '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FileInformation)) return false;

    FileInformation that = (FileInformation) o;

    if (firstSeen != null ? !firstSeen.equals(that.firstSeen) : that.firstSeen != null) return false;
    if (lastRetrieved != null ? !lastRetrieved.equals(that.lastRetrieved) : that.lastRetrieved != null) return false;
    if (lastProcessed != null ? !lastProcessed.equals(that.lastProcessed) : that.lastProcessed != null) return false;
    // Sorting both sides in place makes {b, a} equal {a, b}, so calling equals also reorders the
    // tags of both objects; the source counts are not compared.
    if (!tagsAreSorted) {
      sortTags();
    }
    if (!that.tagsAreSorted) {
      that.sortTags();
    }
    return Arrays.equals(tags, that.tags); // if both arrays are sorted we can handle unequal ordering anyway.
  }

  @Override
  public int hashCode() {
    int result = firstSeen != null ? firstSeen.hashCode() : 0;
    result = 31 * result + (lastRetrieved != null ? lastRetrieved.hashCode() : 0);
    result = 31 * result + (lastProcessed != null ? lastProcessed.hashCode() : 0);
    // Sorting here keeps the hash consistent with equals, which also compares sorted tags.
    if (!tagsAreSorted) {
      sortTags();
    }
    result = 31 * result + (tags != null ? Arrays.hashCode(tags) : 0);
    return result;
  }
}
