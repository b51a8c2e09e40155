/*
 * JAXB-bound bean for the getFilesContainedInPackageByIdResponse root element, wrapping one
 * NamedFileIdentifierListPage under an unqualified fileIds child. JAXB binds the field directly
 * because of field access.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifierListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFilesContainedInPackageByIdResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFilesContainedInPackageByIdResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFilesContainedInPackageByIdResponse {

    /**
     * This is one page object rather than a raw list, so any paging data travels inside
     * NamedFileIdentifierListPage. It is null, and omitted, when unset.
     */
    @XmlElement(name = "fileIds", namespace = "")
    private NamedFileIdentifierListPage fileIds;

    public NamedFileIdentifierListPage getFileIds() {
        return fileIds;
    }

    public void setFileIds(NamedFileIdentifierListPage arg) {
        this.fileIds = arg;
    }

}
