/*
 * Binds the getPackagesContainedInPackageById element to an object that holds a file identifier
 * and a page number. JAXB fills both fields directly while unmarshalling and reads them directly
 * while marshalling. The accessors are for Java code only. propOrder fixes the child order as
 * packageFileId, then pageNumber, so the two names in propOrder must stay in step with the field
 * names.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPackagesContainedInPackageById", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackagesContainedInPackageById", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "packageFileId",
 	"pageNumber"
})
public class GetPackagesContainedInPackageById {

    // An empty namespace makes this child unqualified even though the root element sits in the
    // level-0 namespace.
    @XmlElement(name = "packageFileId", namespace = "")
    private FileIdentifier packageFileId;
    // This is a primitive, so it stays 0 when the element is absent and it is always written when
    // marshalling.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    /**
     * 
     * @return
     *     returns FileIdentifier
     */
    public FileIdentifier getPackageFileId() {
        return this.packageFileId;
    }

    /**
     * 
     * @param packageFileId
     *     the value for the packageFileId property
     */
    public void setPackageFileId(FileIdentifier packageFileId) {
        this.packageFileId = packageFileId;
    }

    /**
     * 
     * @return
     *     returns int
     */
    public int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * 
     * @param pageNumber
     *     the value for the pageNumber property
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

}
