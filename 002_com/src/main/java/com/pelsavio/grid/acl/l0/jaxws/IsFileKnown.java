/*
 * JAXB-bound message root carrying one FileIdentifier as an unqualified child element named file.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "isFileKnown", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFileKnown", namespace = "http://acl.example/services/level-0")

public class IsFileKnown {

    /**
     * FileIdentifier is written as a nested element through its own JAXB mapping; a null value
     * omits the file element.
     */
    @XmlElement(name = "file", namespace = "")
    private FileIdentifier file;

    public FileIdentifier getFile() {
        return file;
    }

    public void setFile(FileIdentifier file) {
        this.file = file;
    }

}
