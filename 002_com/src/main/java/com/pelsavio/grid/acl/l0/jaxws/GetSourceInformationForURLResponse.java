/*
 * Binds the getSourceInformationForURLResponse XML element to an object holding one
 * SourceInformation, the same payload GetSourceInformationResponse carries.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType( name = "getSourceInformationForURLResponse", 
          namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement( name = "getSourceInformationForURLResponse", 
                 namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceInformationForURLResponse {
    /**
     * With FIELD access JAXB ignores the getter and setter and binds this private field as an
     * unqualified sourceInformation child. No value is written when it is null.
     */
    @XmlElement(name = "sourceInformation", namespace = "")
    private SourceInformation sourceInformation;
    
    /**
     * JAXB calls this no-argument constructor to create an empty instance before setting the
     * field.
     */
    public GetSourceInformationForURLResponse() {
    }
    
    public SourceInformation getSourceInformation() {
        return sourceInformation;
    }
    
    public void setSourceInformation(SourceInformation sourceInformation) {
        this.sourceInformation = sourceInformation;
    }
}
