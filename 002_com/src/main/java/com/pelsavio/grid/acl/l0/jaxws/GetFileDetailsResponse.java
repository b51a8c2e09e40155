/*
 * JAXB-bound bean for the getFileDetailsResponse root element, wrapping one FileDetails value in
 * an unqualified details child. JAXB reads and writes the field directly, and the accessors only
 * expose it to Java code.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileDetails;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFileDetailsResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFileDetailsResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFileDetailsResponse {

    /**
     * The element is not nillable, so a null value is left out of the marshalled XML rather than
     * written as an empty element.
     */
    @XmlElement(name = "details", namespace = "")
    private FileDetails details;

    public FileDetails getDetails() {
        return details;
    }

    public void setDetails(FileDetails arg) {
        this.details = arg;
    }

}
