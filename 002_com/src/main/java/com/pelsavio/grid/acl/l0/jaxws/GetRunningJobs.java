/*
 * Binds the getRunningJobs XML element to an object carrying one page number as an int.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getRunningJobs", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getRunningJobs", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetRunningJobs {
    /**
     * A primitive int cannot be null, so if the pageNumber element is absent on unmarshal the
     * field keeps its default of 0. It is always written on marshal.
     */
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;
    
    public GetRunningJobs() {
    }

    public int getPageNumber() {
        return pageNumber;
    }
    
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
