/*
 * Binds the getRemoteTransferURL XML element to an object carrying one FileIdentifier under the
 * unqualified child element file.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getRemoteTransferURL", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getRemoteTransferURL", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetRemoteTransferURL {
    /**
     * Bound by field access, so the getter and setter play no part in the XML mapping. The field
     * stays null when the incoming XML has no file element.
     */
    @XmlElement(name = "file", namespace = "")
    private FileIdentifier file;
        
    public GetRemoteTransferURL() {
        
    }
    
    public FileIdentifier getFile() {
        return file;
    }
    
    public void setFile(FileIdentifier file) {
        this.file = file;
    }
}
