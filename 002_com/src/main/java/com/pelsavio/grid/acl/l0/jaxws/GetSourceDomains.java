/*
 * Binds the getSourceDomains XML element to an object carrying one int page number.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceDomains", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceDomains", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceDomains {
    /**
     * Because the field is a primitive, it reads 0 both when the XML sends 0 and when the
     * pageNumber element is missing, so the two cases cannot be told apart here.
     */
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;
    
    public GetSourceDomains() {
        
    }
    
    public int getPageNumber() {
        return pageNumber;
    }
    
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
