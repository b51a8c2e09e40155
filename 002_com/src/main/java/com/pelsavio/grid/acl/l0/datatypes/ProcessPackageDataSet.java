package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.XmlBeanValidator;
import com.pelsavio.grid.acl.commons.XmlSerializer;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Describes the processing of a request job: the processing site, the referred job, the sources used,
 * the processed package and its members.
 * <p>
 * Use {@link #getXmlSerializer()} to have a quick means for serializing instances of this class.
 *
 * @see #assertIsValid()
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "processPackageDataSet", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "processPackageDataSet", namespace = "http://grid.pelsavio.com/services/level-0")
public class ProcessPackageDataSet implements Serializable, Validatable {

    /**
     * The lowest priority allowed. {@value #MIN_PRIORITY}
     */
    public static final int MIN_PRIORITY = 1;

    /**
     * The default priority. {@value #DEFAULT_PRIORITY}
     */
    public static final int DEFAULT_PRIORITY = 4;

    /**
     * The highest priority allowed. {@value #MAX_PRIORITY}
     */
    public static final int MAX_PRIORITY = 7;

    /**
     * JAXB writes these constant names as the XML values, so renaming a constant changes the wire
     * format.
     */
    @XmlEnum
    public enum ProcessType {standard, reprocess}

    /**
     * Keep this value fixed so serialized instances stay readable after compatible changes.
     */
    private static final long serialVersionUID = -5168837921667549789L;

    /**
     * The initial value of {@link #processingSite} for new instances.
     * <p>
     * By default this is a URN ending with the host address of the local machine, e.g.
     * {@code "urn:pelsavio:grid:processing-site:acl-node:203.0.113.10"}.
     */
    private static URI defaultProcessingSiteURI= null;

    /**
     * The XML Serializer for this class type.
     */
    public static XmlSerializer<ProcessPackageDataSet> getXmlSerializer() {
        // One serializer instance is shared by all callers.
        return xmlSerializer;
    }

    /**
     * @see #defaultProcessingSiteURI
     */
    public static URI getDefaultProcessingSiteURI() {
        return defaultProcessingSiteURI;
    }

    /**
     * @see #defaultProcessingSiteURI
     */
    public static void setDefaultProcessingSiteURI(URI defaultProcessingSiteURI) {
        // Affects only instances created afterwards, because the processingSite field initializer
        // reads this value at construction.
        ProcessPackageDataSet.defaultProcessingSiteURI = defaultProcessingSiteURI;
    }

    /**
     * The XML Serializer for this class type.
     */
    private static final XmlSerializer<ProcessPackageDataSet> xmlSerializer;

    /**
     * A static validator to use.
     */
    private static final XmlBeanValidator<ProcessPackageDataSet> validator;

    /**
     * Must stay declared above the static block. Static initializers run in textual order, so the
     * catch below would otherwise see a null logger.
     */
    static final private Logger log = LoggerFactory.getLogger(ProcessPackageDataSet.class);

    static {
        xmlSerializer = new XmlSerializer<ProcessPackageDataSet>(ProcessPackageDataSet.class, "http://grid.pelsavio.com/services/level-0", "process-dataset");
        validator = new XmlBeanValidator<ProcessPackageDataSet>(ProcessPackageDataSet.class);

        // This makes the default URI to be set to the host address of the machine the acl node is running on
        try {
            // The explicit null initializer of defaultProcessingSiteURI is declared above this
            // block and runs first, so the value set here is not overwritten. If anything here
            // throws, the default stays null and new instances get a null processingSite until
            // setDefaultProcessingSiteURI is called.
            InetAddress ip = InetAddress.getLocalHost();
            defaultProcessingSiteURI = URI.create("urn:pelsavio:grid:processing-site:acl-node:" + ip.getHostAddress());
        } catch (Exception e) {
            // Any exception is caught, including URI.create rejecting the address text, so this
            // failure does not abort class initialization.
            log.warn("TMACL-00630:Failed creating a default processing site URI. No URI will be assigned if it is not set by configuration.", e);
        }
    }

    /**
     * The site that performed the processing.
     *
     * @see #defaultProcessingSiteURI
     */
    @XmlAttribute(required = true)
    protected URI processingSite = defaultProcessingSiteURI;

    /**
     * The job that this dataset was produced from.
     */
    @XmlAttribute(required = true)
    protected UUID referringJob;

    /**
     * The priority given to the process, bounded between {@link #MIN_PRIORITY} and {@link #MAX_PRIORITY}
     * by {@link #setProcessPriority(int)}.
     */
    @XmlAttribute(required = true)
    protected int processPriority = DEFAULT_PRIORITY;

    /**
     * The type of process.
     */
    @XmlAttribute(required = true)
    protected ProcessType processType = ProcessType.standard;

    /**
     * The date and time when processing was started.
     */
    @XmlAttribute(required = true)
    protected Date processingStarted = new Date();

    /**
     * The date and time when processing was ended. Must not be before {@link #processingStarted}.
     */
    @XmlAttribute
    protected Date processingEnded;

    /**
     * The data-sources upon which the processing-package was made.
     */
    @XmlElement(name = "processSource", required = true, nillable = false)
    protected Collection<Source> processSources = new ArrayList<Source>(2);

    /**
     * The package that was processed.
     * <p>
     * {@link #assertIsValidProcessingResult()} requires a value to be supplied.
     */
    @XmlElement
    protected PackageDetails processedPackage;

    /**
     * The members of the {@link #processedPackage}.
     */
    @XmlElement(name = "packageMember")
    protected Collection<PackageMember> packageMembers = new ArrayList<PackageMember>();

    /**
     * Creates an uninitialized instance of {@code ProcessPackageDataSet}.
     */
    public ProcessPackageDataSet() {
    }

    /**
     * Creates a new initialized instance of {@code ProcessPackageDataSet}.
     *
     * @param referringJob   the job this dataset was produced from.
     * @param processType    If {@code null} then {@link ProcessType#standard} will be assumed.
     * @param processSources The sources that were used for creating the package. If {@code null} an empty collection is kept.
     */
    public ProcessPackageDataSet(final UUID referringJob, final ProcessType processType, Collection<Source> processSources) {
        // The given sources collection is kept by reference, so later changes by the caller show
        // up in this dataset.
        this.referringJob = referringJob;
        if (processType != null) {
            this.processType = processType;
        }
        if (processSources != null) {
            this.processSources = processSources;
        }
    }

    /**
     * Validates this dataset and additionally requires the processedPackage to be present.
     *
     * @see #assertIsValid()
     */
    public void assertIsValidProcessingResult() {
        // The general validation runs first, so its failures are reported before the
        // missing-package check.
        assertIsValid();
        if (processedPackage == null) {
            throw new IllegalArgumentException("The validation failed on processing result for job " + referringJob
                    + ", no result was contained inside the package. (processedPackage is 'null')");
        }
    }

    /**
     * @see Validatable
     */
    @Override
    public void assertIsValid() {
        // The nested checks stop at the first invalid element. Source.assertIsValid may rewrite a
        // source's URIs and identifier, which changes that source's equals and hashCode.
        validator.assertIsValid(this);
        // validate nested elements:
        for (Source processSource : processSources) {
            processSource.assertIsValid();
        }
        if (processedPackage != null) {
            processedPackage.assertIsValid();
        }
        for (PackageMember packageMember : packageMembers) {
            packageMember.assertIsValid();
        }
    }

    /**
     * The processing site, by default set to {@link #getDefaultProcessingSiteURI()} at construction time.
     */
    public URI getProcessingSite() {
        return processingSite;
    }

    /**
     * The job that this dataset was produced from.
     */
    public UUID getReferringJob() {
        return referringJob;
    }

    /**
     * The priority given to the process. Minimum priority is 1 and maximum is 7.
     */
    public int getProcessPriority() {
        return processPriority;
    }

    public void setProcessPriority(int priority) {
        // Out-of-range values are clamped, not rejected: 0 becomes 1, 10 becomes 7, and 5 stays 5.
        processPriority = Math.max(MIN_PRIORITY, Math.min(MAX_PRIORITY, priority));       // bound priority between 1 and 7
    }

    /**
     * The type of process.
     */
    public ProcessType getProcessType() {
        return processType;
    }

    /**
     * The date and time when processing was ended.
     */
    public Date getProcessingEnded() {
        return processingEnded;
    }

    /**
     * Sets the date and time when processing was ended.
     *
     * @throws IllegalArgumentException if the given date is before the start date.
     */
    public void setProcessingEnded(Date processingEnded) {
        // Null clears the end date. An end equal to the start is accepted because before() is
        // strict.
        if (processingEnded != null && processingEnded.before(processingStarted)) {
            throw new IllegalArgumentException("Process end date cannot be set before start date. '" + processingEnded + "' > '" + processingStarted + '\'');
        }
        this.processingEnded = processingEnded;
    }

    /**
     * The date and time when processing was started.
     */
    public Date getProcessingStarted() {
        return processingStarted;
    }

    /**
     * The package that was processed.
     */
    public PackageDetails getProcessedPackage() {
        return processedPackage;
    }

    /**
     * No validation happens here. assertIsValidProcessingResult is where a null package is
     * rejected.
     */
    public void setProcessedPackage(PackageDetails processedPackage) {
        this.processedPackage = processedPackage;
    }

    /**
     * The sources that were used for creating the package.
     */
    public Collection<Source> getProcessSources() {
        // Returns the live collection, so changes made through it affect this dataset.
        return processSources;
    }

    /**
     * The members of the {@link #processedPackage}.
     */
    public Collection<PackageMember> getPackageMember() {
        // Returns the live collection. Adding through it bypasses the duplicate check in
        // addPackageMember.
        return packageMembers;
    }

    public void addPackageMember(PackageMember packageMember) {
        // Duplicates are detected with PackageMember.equals by a linear scan, so each add costs
        // time proportional to the number of members.
        if (!packageMembers.contains(packageMember)) {
            packageMembers.add(packageMember);
        }
    }

    @Override
    public String toString() {
        // processingSite and processPriority are not included.
        return "ProcessPackageDataSet{" +
                "referringJob=" + referringJob +
                ", processType=" + processType +
                ", processingStarted=" + processingStarted +
                ", processingEnded=" + processingEnded +
                ", processedPackage=" + processedPackage +
                ", processSources=" + processSources +
                ", packageMembers=" + packageMembers +
                '}';
    }

    /**
     * processingSite and processPriority are ignored. Collections are compared with their own
     * equals, which for lists depends on element order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProcessPackageDataSet)) {
            return false;
        }

        ProcessPackageDataSet that = (ProcessPackageDataSet) o;

        if (referringJob != null ? !referringJob.equals(that.referringJob) : that.referringJob != null) {
            return false;
        }
        if (!packageMembers.equals(that.packageMembers)) {
            return false;
        }
        if (!processSources.equals(that.processSources)) {
            return false;
        }
        if (processType != that.processType) {
            return false;
        }
        if (processedPackage != null ? !processedPackage.equals(that.processedPackage) : that.processedPackage != null) {
            return false;
        }
        if (processingEnded != null ? !processingEnded.equals(that.processingEnded) : that.processingEnded != null) {
            return false;
        }
        // No null check here: processingStarted is set to the construction time.
        if (!processingStarted.equals(that.processingStarted)) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same fields as equals. Enum hash codes differ between JVM runs, so this value must
     * not be persisted or shared between processes.
     */
    @Override
    public int hashCode() {
        int result = referringJob != null ? referringJob.hashCode() : 0;
        result = 31 * result + processType.hashCode();
        result = 31 * result + processingStarted.hashCode();
        result = 31 * result + (processingEnded != null ? processingEnded.hashCode() : 0);
        result = 31 * result + (processedPackage != null ? processedPackage.hashCode() : 0);
        result = 31 * result + processSources.hashCode();
        result = 31 * result + packageMembers.hashCode();
        return result;
    }
}
