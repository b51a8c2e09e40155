/*
 * Binds the getSourceForURLResponse XML element to an object holding one Source. GetSourceResponse
 * wraps the same type under another root name.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Source;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceForURLResponse", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceForURLResponse", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceForURLResponse {
    /**
     * The source child is unqualified and bound by field access. A null Source is not written on
     * marshal.
     */
    @XmlElement(name = "source", namespace = "")
    private Source source;
    
    public GetSourceForURLResponse() {
    }
    
    public Source getSource() {
        return source;
    }
    
    public void setSource(Source source) {
        this.source = source;
    }
}
