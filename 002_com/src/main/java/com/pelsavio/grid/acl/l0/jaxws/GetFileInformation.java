/*
 * JAXB-bound bean for the getFileInformation root element, carrying one file identifier in an
 * unqualified file child. It has the same shape as GetFileDetails, and field access binds the
 * field directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFileInformation",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFileInformation",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFileInformation {

    /**
     * If the file element is missing, the field is left null after unmarshalling, so readers
     * cannot assume an identifier is present.
     */
    @XmlElement(name = "file", namespace = "")
    private FileIdentifier file;

    public FileIdentifier getFile() {
        return file;
    }

    public void setFile(FileIdentifier arg) {
        this.file = arg;
    }

}
