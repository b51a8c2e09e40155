/*
 * Binds the getSources XML element to an object carrying a BatchCollection of SourceIdentifier
 * values, the same field GetSourceInformationList holds under a different root.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSources", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSources", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSources {
    /**
     * The collection is bound by field access under the unqualified name sourceIdentifier, and
     * BatchCollection's own mapping governs how its entries are laid out. The field is null when
     * the element is absent.
     */
    @XmlElement(name = "sourceIdentifier", namespace = "")
    private BatchCollection<SourceIdentifier> sourceIdentifier;
    
    public GetSources() {
    }
    
    public BatchCollection<SourceIdentifier> getSourceIdentifier() {
        return sourceIdentifier;
    }
    
    public void setSourceIdentifier(BatchCollection<SourceIdentifier> sourceIdentifier) {
        this.sourceIdentifier = sourceIdentifier;
    }
}
