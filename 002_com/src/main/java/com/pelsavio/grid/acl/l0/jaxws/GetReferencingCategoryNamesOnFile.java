/*
 * Binds the getReferencingCategoryNamesOnFile element to an object holding a single
 * FileIdentifier, carried in an unqualified child named file. JAXB reads and writes the field
 * directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getReferencingCategoryNamesOnFile", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReferencingCategoryNamesOnFile", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetReferencingCategoryNamesOnFile {

    /**
     * No propOrder is needed because this is the only bound field. A null value omits the file
     * element, and a missing element leaves the field null.
     */
    @XmlElement(name = "file", namespace = "")
    private FileIdentifier file;

    /**
     * 
     * @return
     *     returns FileIdentifier
     */
    public FileIdentifier getFile() {
        return this.file;
    }

    /**
     * 
     * @param file
     *     the value for the file property
     */
    public void setFile(FileIdentifier file) {
        // Stores the given identifier without copying it.
        this.file = file;
    }

}
