/*
 * Extends a file identifier with a report on that file: whether it was accessed or executed, how
 * many times, and the locale and identifier of the reporting source. The constructors pass the
 * hashes to the FileIdentifier constructor, which clones them, checks their lengths and requires
 * at least one hash. equals and hashCode add the report fields to the inherited hash comparison.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.LocaleXmlAdapter;

import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class FileReport extends FileIdentifier {
  private static final long serialVersionUID = 7821423960301017106L;

  @XmlEnum public enum Type {ACCESSED, EXECUTED}

  /**
   * Defaults are ACCESSED with an amount of 1; the no-argument constructor keeps them, and the
   * short constructor passes the same values.
   */
  @XmlAttribute(required = true) protected Type reportType = Type.ACCESSED;
  @XmlAttribute(required = true) protected int amount = 1;
  @XmlAttribute @XmlJavaTypeAdapter(LocaleXmlAdapter.class) protected Locale sourceLocale;
  @XmlAttribute protected String sourceIdentifier;

  public FileReport() {
  }

  public FileReport(FileIdentifier identifier, Locale sourceLocale, String sourceIdentifier) {
    // The null type passed here is replaced by ACCESSED in the full constructor.
    this(identifier, null, 1, sourceLocale, sourceIdentifier);
  }

  public FileReport(FileIdentifier identifier, Type reportType, int amount, Locale sourceLocale,
                    String sourceIdentifier) {
    // The identifier's fields are read directly, so a null identifier throws NullPointerException
    // here; the superclass constructor clones the arrays.
    this(
        identifier.sha1,
        identifier.md5,
        reportType, amount, sourceLocale, sourceIdentifier
    );
  }

  public FileReport(byte[] sha1, byte[] md5, Type reportType, int amount, Locale sourceLocale,
                    String sourceIdentifier) {
    super(sha1, md5);
    // A null type falls back to ACCESSED, which gives hashCode a value when it calls
    // reportType.hashCode().
    this.reportType = reportType == null ? Type.ACCESSED : reportType;
    this.amount = amount;
    this.sourceLocale = sourceLocale;
    this.sourceIdentifier = sourceIdentifier;
  }

  public Type getReportType() {
    return reportType;
  }

  public int getAmount() {
    return amount;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public Locale getSourceLocale() {
    return sourceLocale;
  }

  public String getSourceIdentifier() {
    return sourceIdentifier;
  }

  @Override public String toString() {
    return "FileReport{" +
           "reportType=" + reportType +
           ", amount=" + amount +
           ", sourceLocale=" + sourceLocale +
           ", sourceIdentifier='" + sourceIdentifier + '\'' +
           ", " + super.toString() +
           '}';
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FileReport)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    FileReport that = (FileReport) o;
    if (amount != that.amount) {
      return false;
    }
    if (reportType != that.reportType) {
      return false;
    }
    if (sourceIdentifier != null ? !sourceIdentifier.equals(that.sourceIdentifier)
                                 : that.sourceIdentifier != null) {
      return false;
    }
    if (sourceLocale != null ? !sourceLocale.equals(that.sourceLocale) : that.sourceLocale != null) {
      return false;
    }

    return true;
  }

  @Override public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + reportType.hashCode();
    result = 31 * result + amount;
    result = 31 * result + (sourceLocale != null ? sourceLocale.hashCode() : 0);
    result = 31 * result + (sourceIdentifier != null ? sourceIdentifier.hashCode() : 0);
    return result;
  }
}
