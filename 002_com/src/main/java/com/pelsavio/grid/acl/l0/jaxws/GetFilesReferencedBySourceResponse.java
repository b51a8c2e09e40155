/*
 * JAXB-bound bean for the getFilesReferencedBySourceResponse root element, wrapping one
 * FileIdentiferListPage in an unqualified fileIds child. With field access, the field itself is
 * what JAXB binds.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFilesReferencedBySourceResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFilesReferencedBySourceResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFilesReferencedBySourceResponse {

    /**
     * This uses the FileIdentiferListPage type rather than the named variant, so entries carry
     * plain file identifiers. It is null when absent.
     */
    @XmlElement(name = "fileIds", namespace = "")
    private FileIdentiferListPage fileIds;

    public FileIdentiferListPage getFileIds() {
        return fileIds;
    }

    public void setFileIds(FileIdentiferListPage arg) {
        this.fileIds = arg;
    }

}
