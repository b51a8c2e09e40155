/*
 * Binds the getSourceInformationList XML element to an object whose one field is a BatchCollection
 * of SourceIdentifier values.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceInformationList", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceInformationList", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceInformationList {
    /**
     * A singular element name carries a collection value, and BatchCollection's own mapping
     * decides the XML shape of the entries. The setter keeps the given reference as-is, so later
     * changes to that collection are seen through this object.
     */
    @XmlElement(name = "sourceIdentifier", namespace = "")
    private BatchCollection<SourceIdentifier> sourceIdentifier;
    
    public GetSourceInformationList() {
        
    }
    
    public BatchCollection<SourceIdentifier> getSourceIdentifier() {
        return sourceIdentifier;
    }
    
    public void setSourceIdentifier(BatchCollection<SourceIdentifier> sourceIdentifier) {
        this.sourceIdentifier = sourceIdentifier;
    }
}
