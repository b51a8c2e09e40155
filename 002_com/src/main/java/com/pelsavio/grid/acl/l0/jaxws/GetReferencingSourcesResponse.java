/*
 * Binds a getReferencingSourcesResponse XML element in the level-0 namespace to a Java object that
 * holds one SourceIdentiferListPage, read and written through a plain getter and setter.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceIdentiferListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getReferencingSourcesResponse", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getReferencingSourcesResponse", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetReferencingSourcesResponse {
    /**
     * With FIELD access JAXB reads and writes this private field directly. The empty namespace
     * makes the sources child unqualified, and a null value is left out when marshalling.
     */
    @XmlElement(name = "sources", namespace = "")
    private SourceIdentiferListPage sources;
    
    public GetReferencingSourcesResponse() {
    }
    
    public SourceIdentiferListPage getSources() {
        return sources;
    }
    
    public void setSources(SourceIdentiferListPage sources) {
        this.sources = sources;
    }
}
