/*
 * Holds the sendFileReport request: one FileReport object under an unqualified fileReport element,
 * with its content laid out by however FileReport itself is mapped.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileReport;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendFileReport", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "sendFileReport", namespace = "http://grid.pelsavio.com/services/level-0")
public class SendFileReport {
    /**
     * With field access, JAXB sets this field directly when unmarshalling, and the setter is only
     * for Java callers building the request.
     */
    @XmlElement(name = "fileReport", namespace = "")
    private FileReport fileReport;

    /**
     * @return the fileReport
     */
    public FileReport getFileReport() {
        return fileReport;
    }

    /**
     * @param fileReport the fileReport to set
     */
    public void setFileReport(FileReport fileReport) {
        this.fileReport = fileReport;
    }
}
