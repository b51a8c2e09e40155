/*
 * JAXB-bound bean for the getFilesReferencedBySource root element, combining a source identifier
 * with a page number. propOrder fixes sourceIdentifier before pageNumber, and both children are
 * unqualified. JAXB fills the fields directly, and the accessors only expose them to Java code.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFilesReferencedBySource",
        namespace = "http://grid.pelsavio.com/services/level-0",
        propOrder = {
                "sourceIdentifier",
                "pageNumber"
        })
@XmlRootElement(name = "getFilesReferencedBySource",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFilesReferencedBySource {

    // This is null after unmarshalling when the sourceIdentifier element is missing. A null value
    // is omitted on marshalling.
    @XmlElement(name = "sourceIdentifier", namespace = "")
    private SourceIdentifier sourceIdentifier;

    // A primitive int has no absent state, so a missing pageNumber element arrives as 0.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    public SourceIdentifier getSourceIdentifier() {
        return sourceIdentifier;
    }

    public void setSourceIdentifier(SourceIdentifier arg) {
        this.sourceIdentifier = arg;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int arg) {
        this.pageNumber = arg;
    }

}
