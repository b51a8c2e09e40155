/*
 * Binds the getSource XML element to an object wrapping a single SourceIdentifier.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The type and the root element share one name and namespace, so this class can be marshalled on
 * its own as a document root as well as used as a schema type.
 */
@XmlType(name = "getSource", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSource", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSource {
    /**
     * This unqualified child element is read and written straight into the field, which is null
     * when the element is absent.
     */
    @XmlElement(name = "sourceIdentifier", namespace = "")
    private SourceIdentifier sourceIdentifier;
    
    public GetSource() {
    }
    
    public SourceIdentifier getSourceIdentifier() {
        return sourceIdentifier;
    }
    
    public void setSourceIdentifier(SourceIdentifier sourceIdentifier) {
        this.sourceIdentifier = sourceIdentifier;
    }
}
