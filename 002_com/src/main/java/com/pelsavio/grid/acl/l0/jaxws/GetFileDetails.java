/*
 * JAXB-bound bean for the getFileDetails root element, carrying one file identifier. With field
 * access, JAXB reads and writes the field directly, so the getter and setter serve only Java
 * callers.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFileDetails",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFileDetails",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFileDetails {

    /**
     * The empty namespace leaves the file child unqualified inside its namespaced parent. If the
     * element is absent, the field stays null after unmarshalling.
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
