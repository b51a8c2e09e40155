/*
 * JAXB-bound bean for the getFileInformationResponse root element, wrapping a single
 * FileInformation value in an unqualified information child. The field is bound directly, so the
 * accessors play no part in marshalling.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileInformation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFileInformationResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFileInformationResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFileInformationResponse {

    /**
     * A null value here is omitted from the output XML, because the element is not marked
     * nillable.
     */
    @XmlElement(name = "information", namespace = "")
    private FileInformation information;

    public FileInformation getInformation() {
        return information;
    }

    public void setInformation(FileInformation arg) {
        this.information = arg;
    }

}
