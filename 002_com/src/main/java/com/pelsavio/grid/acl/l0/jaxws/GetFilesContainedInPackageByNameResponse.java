/*
 * JAXB-bound bean for the getFilesContainedInPackageByNameResponse root element, wrapping one
 * NamedFileIdentifierListPage in an unqualified fileIds child. It has the same shape as the by-id
 * response, and field access binds the field directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifierListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFilesContainedInPackageByNameResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFilesContainedInPackageByNameResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFilesContainedInPackageByNameResponse {

    /**
     * If left null, this is not written out, since the element is not nillable. After
     * unmarshalling, it is null when fileIds is absent.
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
