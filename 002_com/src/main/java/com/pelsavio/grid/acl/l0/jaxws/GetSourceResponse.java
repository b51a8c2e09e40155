/*
 * Binds the getSourceResponse XML element to an object holding one Source.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Source;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceResponse", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceResponse", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceResponse {
    /**
     * JAXB reads and writes this field directly as an unqualified source child. The getter returns
     * null when the response XML had no such element.
     */
    @XmlElement(name = "source", namespace = "")
    private Source source;
    
    public GetSourceResponse() {
    }
    
    public Source getSource() {
        return source;
    }
    
    public void setSource(Source source) {
        this.source = source;
    }
}
