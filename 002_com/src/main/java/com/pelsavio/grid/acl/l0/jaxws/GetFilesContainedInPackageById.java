/*
 * JAXB-bound bean for the getFilesContainedInPackageById root element, pairing a package file
 * identifier with a page number. Both children are unqualified. propOrder fixes their XML order as
 * packageFileId then pageNumber, so reordering the fields in the class does not change the wire
 * format.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFilesContainedInPackageById",
        namespace = "http://grid.pelsavio.com/services/level-0",
        propOrder = {
                "packageFileId",
                "pageNumber"
        })
@XmlRootElement(name = "getFilesContainedInPackageById",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFilesContainedInPackageById {

    @XmlElement(name = "packageFileId", namespace = "")
    private FileIdentifier packageFileId;

    // Because this is a primitive int, it reads 0 when the element is missing. A request without
    // it therefore cannot be told apart from one that names page 0.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    public FileIdentifier getPackageFileId() {
        return packageFileId;
    }

    public void setPackageFileId(FileIdentifier arg) {
        this.packageFileId = arg;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int arg) {
        this.pageNumber = arg;
    }

}
