/*
 * Binds the getRunningJobsResponse XML element, in the level-0 namespace, to an object holding one
 * UUIDListPage.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.UUIDListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getRunningJobsResponse", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getRunningJobsResponse", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetRunningJobsResponse {
    /**
     * The runningJobs child carries no namespace, unlike its root element. JAXB fills the field
     * directly and leaves it null when the child is absent.
     */
    @XmlElement(name = "runningJobs", namespace = "")
    private UUIDListPage runningJobs;
    
    public GetRunningJobsResponse() {
    }
    
    public UUIDListPage getRunningJobs() {
        return runningJobs;
    }
    
    public void setRunningJobs(UUIDListPage runningJobs) {
        this.runningJobs = runningJobs;
    }
}
