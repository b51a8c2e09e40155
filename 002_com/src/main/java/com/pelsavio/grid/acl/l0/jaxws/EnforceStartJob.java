package com.pelsavio.grid.acl.l0.jaxws;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the private field directly. The getter and setter are not used for the XML,
 * so logic added to them does not run during marshalling.
 */
@XmlRootElement(name = "enforceStartJob", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "enforceStartJob", namespace = "http://acl.vendor.example/services/level-0")
public class EnforceStartJob {

    /**
     * Unqualified child element. A null GUID is left out of the request.
     */
    @XmlElement(name = "jobGUID", namespace = "")
    private UUID jobGUID;

    /**
     * Gets the value of the jobGUID property.
     * 
     * @return
     *     possible object is
     *     {@link UUID }
     *     
     */
    public UUID getJobGUID() {
        return jobGUID;
    }

    /**
     * Sets the value of the jobGUID property.
     * 
     * @param value
     *     allowed object is
     *     {@link UUID }
     *     
     */
    public void setJobGUID(UUID value) {
        this.jobGUID = value;
    }

}
