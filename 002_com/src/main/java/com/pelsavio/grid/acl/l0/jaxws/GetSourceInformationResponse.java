/*
 * Binds the getSourceInformationResponse XML element to an object holding one SourceInformation.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceInformationResponse", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceInformationResponse", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceInformationResponse {
    /**
     * The field is bound directly as the unqualified sourceInformation child. An incoming document
     * without that child leaves the field null, and marshalling a null field omits the child.
     */
    @XmlElement(name = "sourceInformation", namespace = "")
    private SourceInformation sourceInformation;
    
    public GetSourceInformationResponse() {
    }
    
    public SourceInformation getSourceInformation() {
        return sourceInformation;
    }
    
    public void setSourceInformation(SourceInformation sourceInformation) {
        this.sourceInformation = sourceInformation;
    }
}
