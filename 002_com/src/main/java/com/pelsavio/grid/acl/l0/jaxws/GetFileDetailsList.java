/*
 * JAXB-bound bean for the getFileDetailsList root element, carrying a whole batch of file
 * identifiers under one file element rather than the single identifier that GetFileDetails holds.
 * JAXB binds the field directly because of field access.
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
@XmlType(name = "getFileDetailsList",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFileDetailsList",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFileDetailsList {

    /**
     * The child is unqualified. If it is absent in the XML the field stays null, so code reading
     * it must check before iterating.
     */
    @XmlElement(name = "file", namespace = "")
    private BatchCollection<FileIdentifier> file;

    public BatchCollection<FileIdentifier> getFile() {
        return file;
    }

    /**
     * Stores the caller's batch reference as given, so changes the caller makes to it afterwards
     * show up in this bean.
     */
    public void setFile(BatchCollection<FileIdentifier> arg) {
        this.file = arg;
    }

}
