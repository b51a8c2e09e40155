/*
 * Binds the getSourceInformation XML element to an object wrapping one SourceIdentifier, the same
 * field shape as GetSource under a different root name.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceInformation", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceInformation", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceInformation {
    /**
     * The sourceIdentifier child is unqualified while its parent sits in the level-0 namespace.
     * JAXB sets this field directly and leaves it null when the child is missing.
     */
    @XmlElement(name = "sourceIdentifier", namespace = "")
    private SourceIdentifier sourceIdentifier;
    
    public GetSourceInformation() {
    }
    
    public SourceIdentifier getSourceIdentifier() {
        return sourceIdentifier;
    }
    
    public void setSourceIdentifier(SourceIdentifier sourceIdentifier) {
        this.sourceIdentifier = sourceIdentifier;
    }
}
