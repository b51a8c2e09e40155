/*
 * Binds the getReferencedPackageNamesInRangeResponse element to an object whose single
 * NameListPage travels in an unqualified child named fileId.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getReferencedPackageNamesInRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReferencedPackageNamesInRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetReferencedPackageNamesInRangeResponse {

    /**
     * The XML name comes from this annotation and not from the field name. A null page writes no
     * fileId element, and a missing element leaves the field null.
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
        // The setter keeps the given reference rather than a copy.
        this.fileId = fileId;
    }

}
