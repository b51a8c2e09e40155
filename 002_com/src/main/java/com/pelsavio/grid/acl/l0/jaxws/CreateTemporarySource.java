package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper for the createTemporarySource operation. The root element name and namespace
 * decide which element is on the wire, so renaming either one stops messages in the current form
 * from matching.
 */
@XmlRootElement(name = "createTemporarySource", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createTemporarySource", namespace = "http://acl.vendor.example/services/level-0", propOrder = {
    "internalSourceURI",
    "lastModified",
    "contentTag",
    "metadata"
})
public class CreateTemporarySource {

    // The empty namespace writes each child unqualified, even though the root element is
    // qualified.
    @XmlElement(name = "internalSourceURI", namespace = "")
    private URI internalSourceURI;
    // Maps to xs:dateTime. A null value leaves the element out instead of sending it empty.
    @XmlElement(name = "lastModified", namespace = "")
    private Date lastModified;
    @XmlElement(name = "contentTag", namespace = "")
    private String contentTag;
    @XmlElement(name = "metadata", namespace = "")
    private Metadata metadata;

    /**
     * Gets the value of the internalSourceURI property.
     * 
     * @return
     *     possible object is
     *     {@link URI }
     *     
     */
    public URI getInternalSourceURI() {
        return internalSourceURI;
    }

    /**
     * Sets the value of the internalSourceURI property.
     * 
     * @param value
     *     allowed object is
     *     {@link URI }
     *     
     */
    public void setInternalSourceURI(URI value) {
        this.internalSourceURI = value;
    }

    /**
     * Gets the value of the lastModified property.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getLastModified() {
        return lastModified;
    }

    /**
     * Sets the value of the lastModified property.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setLastModified(Date value) {
        this.lastModified = value;
    }

    /**
     * Gets the value of the contentTag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContentTag() {
        return contentTag;
    }

    /**
     * Sets the value of the contentTag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContentTag(String value) {
        this.contentTag = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link Metadata }
     *     
     */
    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link Metadata }
     *     
     */
    public void setMetadata(Metadata value) {
        // The metadata object is stored as given, not copied.
        this.metadata = value;
    }

}
