/*
 * Binds the getPackagesReferencedBySource element to an object that pairs a SourceIdentifier with
 * a page number. With field access, JAXB bypasses the accessors and works on the fields. propOrder
 * puts sourceIdentifier before pageNumber, so the serialized order changes only if that list is
 * edited, not if the fields are reordered.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPackagesReferencedBySource", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackagesReferencedBySource", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "sourceIdentifier",
 	"pageNumber"
})
public class GetPackagesReferencedBySource {

    // An unqualified child element. Null leaves it out of the output, and a missing element on
    // input leaves the field null.
    @XmlElement(name = "sourceIdentifier", namespace = "")
    private SourceIdentifier sourceIdentifier;
    // Defaults to 0 when the element is absent and is always present in marshalled output, because
    // an int cannot be null.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    /**
     * 
     * @return
     *     returns SourceIdentifier
     */
    public SourceIdentifier getSourceIdentifier() {
        return this.sourceIdentifier;
    }

    /**
     * 
     * @param sourceIdentifier
     *     the value for the sourceIdentifier property
     */
    public void setSourceIdentifier(SourceIdentifier sourceIdentifier) {
        this.sourceIdentifier = sourceIdentifier;
    }

    /**
     * 
     * @return
     *     returns int
     */
    public int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * 
     * @param pageNumber
     *     the value for the pageNumber property
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

}
