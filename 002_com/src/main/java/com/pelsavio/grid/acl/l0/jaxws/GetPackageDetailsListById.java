package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getPackageDetailsListById complex type.
 */
@XmlRootElement(name = "getPackageDetailsListById", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageDetailsListById", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPackageDetailsListById {

    /**
     * JAXB binds this field directly, as an unqualified packageFileId element under the namespaced
     * root. The accessors below are not used for binding.
     */
    @XmlElement(name = "packageFileId", namespace = "")
    private BatchCollection<FileIdentifier> packageFileId;

    /**
     * Gets the value of the packageFileId property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the collection
     * {@link FileIdentifier }
     * 
     * 
     */
    public BatchCollection<FileIdentifier> getPackageFileId() {
        return packageFileId;
    }

    /**
     * This stores the given collection itself, without making a copy.
     */
    public void setPackageFileId(BatchCollection<FileIdentifier> fileIds) {
        this.packageFileId = fileIds;
    }

}
