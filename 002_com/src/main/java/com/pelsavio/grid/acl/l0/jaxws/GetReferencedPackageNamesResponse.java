/*
 * Binds the getReferencedPackageNamesResponse element to an object holding one NameListPage in an
 * unqualified child named fileId.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getReferencedPackageNamesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReferencedPackageNamesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetReferencedPackageNamesResponse {

    /**
     * The element name is fixed here, independent of the field. Null means no fileId child is
     * written, and an absent child leaves the field null for getFileId.
     */
    @XmlElement(name = "fileId", namespace = "")
    private NameListPage fileId;

    /**
     * 
     * @return
     *     returns NameListPage
     */
    public NameListPage getFileId() {
        return this.fileId;
    }

    /**
     * 
     * @param fileId
     *     the value for the fileId property
     */
    public void setFileId(NameListPage fileId) {
        // Stores the caller's object directly.
        this.fileId = fileId;
    }

}
