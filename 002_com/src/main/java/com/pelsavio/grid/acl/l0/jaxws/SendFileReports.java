/*
 * Defines the sendFileReports root element in the level-0 namespace. It carries a single
 * fileReport child that holds a batch of file reports, which JAXB reads and writes through the
 * field rather than the accessors.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.datatypes.FileReport;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "sendFileReports", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendFileReports", namespace = "http://grid.pelsavio.com/services/level-0")

public class SendFileReports {

    /**
     * The empty namespace makes this child unqualified, while the root element stays
     * namespace-qualified. A null field leaves the element out of the marshalled output.
     */
    @XmlElement(name = "fileReport", namespace = "")
    private BatchCollection<FileReport> fileReport;

    public BatchCollection<FileReport> getFileReport() {
        return fileReport;
    }

    public void setFileReport(final BatchCollection<FileReport> fileReport) {
        this.fileReport = fileReport;
    }
}
