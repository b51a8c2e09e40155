package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getPackageDetailsById complex type.
 */
@XmlRootElement(name = "getPackageDetailsById", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageDetailsById", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPackageDetailsById {

    /**
     * With only one element there is no propOrder. It is unqualified, is omitted when null, and
     * stays null if the request carries no packageFileId.
     */
    @XmlElement(name = "packageFileId", namespace = "")
    private FileIdentifier packageFileId;

    /**
     * Gets the value of the packageFileId property.
     * 
     * @return
     *     possible object is
     *     {@link FileIdentifier }
     *     
     */
    public FileIdentifier getPackageFileId() {
        return packageFileId;
    }

    /**
     * Sets the value of the packageFileId property.
     * 
     * @param value
     *     allowed object is
     *     {@link FileIdentifier }
     *     
     */
    public void setPackageFileId(FileIdentifier value) {
        this.packageFileId = value;
    }

}
