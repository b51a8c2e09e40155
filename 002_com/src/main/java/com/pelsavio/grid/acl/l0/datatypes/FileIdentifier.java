/*
 * Identifies a file by its SHA1 digest, its MD5 digest, or both, stored as byte arrays and bound
 * to XML attributes as hex text. Every non-default constructor ends in updateHashes, which checks
 * lengths (20 bytes for SHA1, 16 for MD5) and requires at least one hash. The getters return
 * clones, so callers cannot change the stored arrays. equals, hashCode and compareTo all use both
 * hashes, and getVariants expands one identifier into its canonical, SHA1-only and MD5-only forms.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.XmlBeanValidator;

import internal.net.sf.tinyjee.util.Assert;
import internal.net.sf.tinyjee.util.Hex;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class FileIdentifier implements Serializable, Validatable, Comparable<FileIdentifier> {
  private static final long serialVersionUID = -2710831909849886177L;

  private static final XmlBeanValidator<FileIdentifier> validator = new XmlBeanValidator<>(FileIdentifier.class);

  /**
   * Either field may be null, but after any non-default constructor at least one is set, with a
   * SHA1 of 20 bytes and an MD5 of 16.
   */
  @XmlAttribute(required = false)
  @XmlJavaTypeAdapter(HexBinaryAdapter.class)
  protected byte[] sha1;
  @XmlAttribute(required = false)
  @XmlJavaTypeAdapter(HexBinaryAdapter.class)
  protected byte[] md5;

  public FileIdentifier() {
  }

  /**
   * Creates a FileIdentifier object from either a SHA1 or an MD5 checksum.
   * A 16 byte value is taken as MD5, any other length as SHA1.
   */
  public FileIdentifier(byte[] sha1OrMd5) {
    // Routing uses length alone: a 16-byte array goes to the MD5 slot and any other length to the
    // SHA1 slot, so a 12-byte array fails the 20-byte check in updateHashes instead of being
    // rejected here; null gives two nulls and the exception there.
    this(
        sha1OrMd5 != null && sha1OrMd5.length != 16 ? sha1OrMd5 : null,
        sha1OrMd5 != null && sha1OrMd5.length == 16 ? sha1OrMd5 : null
    );
  }

  public FileIdentifier(byte[] sha1, byte[] md5) {
    // The inputs are cloned before they are stored, so later changes the caller makes to its
    // arrays do not reach this object.
    updateHashes(
        sha1 == null ? null : sha1.clone(),
        md5 == null ? null : md5.clone()
    );
  }

  /**
   * Creates a FileIdentifier object from either a SHA1 or an MD5 checksum.
   * A 32 character hex string is taken as MD5, any other length as SHA1.
   */
  public FileIdentifier(String sha1OrMd5) {
    // A 32-character string (16 bytes as hex) goes to MD5, and any other length, such as 40
    // characters, goes to SHA1; decoding and the length checks happen in the two-argument
    // constructor.
    this(
        sha1OrMd5 != null && sha1OrMd5.length() != 32 ? sha1OrMd5 : null,
        sha1OrMd5 != null && sha1OrMd5.length() == 32 ? sha1OrMd5 : null
    );
  }

  public FileIdentifier(String sha1, String md5) {
    updateHashes(
        sha1 == null ? null : Hex.decode(sha1),
        md5 == null ? null : Hex.decode(md5)
    );
  }

  @Override public void assertIsValid() throws IllegalArgumentException {
    validator.assertIsValid(this);
  }

  /**
   * The fields are assigned only after all three checks pass, so a failed call leaves the object
   * unchanged.
   */
  private void updateHashes(byte[] sha1, byte[] md5) {
    if (sha1 != null) {
      Assert.assertEquals("sha1#length", 20, sha1.length);
    }
    if (md5 != null) {
      Assert.assertEquals("md5#length", 16, md5.length);
    }
    if (sha1 == null && md5 == null) {
      throw new IllegalArgumentException("SHA1 and MD5 cannot both be set to 'null'. Set at least one hash.");
    }

    this.sha1 = sha1;
    this.md5 = md5;
  }

  public byte[] getHash() {
    // SHA1 is preferred when both are present; this needs at least one hash to be set, which
    // updateHashes enforces.
    return sha1 == null ? md5.clone() : sha1.clone();
  }

  /** Returns a clone of the SHA1 hash */
  public byte[] getSHA1Hash() {
    return sha1 == null ? null : sha1.clone();
  }

  public String getEncodedSHA1Hash() {
    return sha1 == null ? null : Hex.encode(sha1);
  }

  public byte[] getMD5Hash() {
    return md5 == null ? null : md5.clone();
  }

  public String getEncodedMD5Hash() {
    return md5 == null ? null : Hex.encode(md5);
  }

  public String getEncodedHash() {
    return Hex.encode(getHash());
  }

  public boolean isCanonical() {
    return sha1 != null && md5 != null;
  }

  public boolean isMD5OnlyIdentifier() {
    return sha1 == null && md5 != null;
  }

  public FileIdentifier toSHA1OnlyIdentifier() {
    if (md5 == null) {
      // Without an MD5 hash the object already is SHA1-only, so it returns itself rather than a
      // copy.
      return this;
    }
    if (sha1 == null) {
      throw new IllegalStateException("Cannot convert a MD5 only identifier to a SHA1 identifier.");
    }
    FileIdentifier fi = new FileIdentifier();
    // The new object shares this object's SHA1 array instead of cloning it; its getters still
    // clone on read.
    fi.sha1 = this.sha1;
    return fi;
  }

  /**
   * For canonical ids:
   * Returns the canonical identifier (aka <code>this</code>), a SHA1-only and an MD5-only variant object of
   * <code>this</code>.
   * <p>
   * For MD5-only identifiers:
   * Returns an MD5-only variant object created using the MD5 hash.
   * <p>
   * For SHA1 identifiers:
   * Returns the SHA1 identifier and a SHA1 only instance
   *
   * @return the list of file id variants
   */
  public List<FileIdentifier> getVariants() {
    // For a SHA1-only identifier, toSHA1OnlyIdentifier returns this, so the else branch lists the
    // same object twice; the MD5-only branch returns a new, equal instance rather than this.
    if (isCanonical()) {
      return Arrays.asList(this, toSHA1OnlyIdentifier(), new FileIdentifier(getMD5Hash()));
    } else if (isMD5OnlyIdentifier()) {
      return Arrays.asList(new FileIdentifier(getMD5Hash()));
    } else {
      return Arrays.asList(this, toSHA1OnlyIdentifier());
    }
  }

  @Override public String toString() {
    return "FileIdentifier{" +
           "sha1=" + (sha1 == null ? null : Hex.encode(sha1)) +
           ", md5=" + (md5 == null ? null : Hex.encode(md5)) +
           '}';
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FileIdentifier)) {
      return false;
    }

    FileIdentifier that = (FileIdentifier) o;
    // Array contents are compared, not references, and a null hash matches only another null.
    return Arrays.equals(md5, that.md5) && equalsSHA1(that);
  }

  public boolean equalsSHA1(FileIdentifier o) {
    return Arrays.equals(sha1, o.sha1);
  }

  @Override public int hashCode() {
    int result = sha1 != null ? Arrays.hashCode(sha1) : 0;
    result = 31 * result + (md5 != null ? Arrays.hashCode(md5) : 0);
    return result;
  }

  @Override public int compareTo(FileIdentifier o) {
    // SHA1 decides first and MD5 only breaks ties; a null hash sorts before any hash that is set.
    int result = byteArrayComparator.compare(sha1, o.sha1);
    return result == 0 ? byteArrayComparator.compare(md5, o.md5) : result;
  }

  private static Comparator<byte[]> byteArrayComparator = new Comparator<byte[]>() {
    @Override public int compare(byte[] o1, byte[] o2) {
      if (o1 == null) {
        return o2 == null ? 0 : -1;
      }
      if (o2 == null) {
        return 1;
      }

      if (o1.length != o2.length) {
        // Arrays of unequal length throw rather than being ordered.
        throw new IllegalArgumentException("Cannot compare arrays with different length.");
      }

      for (int i = 0; i < o1.length; i++) {
        if (o1[i] == o2[i]) {
          continue;
        }

        // Bytes compare as signed values, so 0x80 (-128) sorts before 0x7F (127), which differs
        // from the order of their hex text.
        if (o1[i] < o2[i]) {
          return -1;
        } else {
          return 1;
        }
      }

      return 0;
    }
  };
}
