/*
 * JAXB-bound bean for the getFileInformationList root element, holding a batch of file identifiers
 * under an unqualified file element. It mirrors GetFileDetailsList, and JAXB binds the field
 * directly through field access.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFileInformationList",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFileInformationList",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFileInformationList {

    /**
     * This stays null when the element is absent, which is distinct from an empty batch.
     */
    @XmlElement(name = "file", namespace = "")
    private BatchCollection<FileIdentifier> file;

    public BatchCollection<FileIdentifier> getFile() {
        return file;
    }

    /**
     * Keeps the given batch by reference, so later changes by the caller are visible through
     * getFile.
     */
    public void setFile(BatchCollection<FileIdentifier> arg) {
        this.file = arg;
    }

}
