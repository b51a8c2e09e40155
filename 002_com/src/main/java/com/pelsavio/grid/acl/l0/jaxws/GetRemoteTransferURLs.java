/*
 * Binds the getRemoteTransferURLs XML element to an object whose single field is a BatchCollection
 * of FileIdentifier values.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getRemoteTransferURLs", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getRemoteTransferURLs", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetRemoteTransferURLs {
    /**
     * The element is named file in the singular even though it holds a BatchCollection, and how
     * the entries appear in XML depends on BatchCollection's own mapping. Field access means JAXB
     * bypasses the accessors below.
     */
    @XmlElement(name = "file", namespace = "")
    private BatchCollection<FileIdentifier> file;
    
    public GetRemoteTransferURLs() {
        
    }
    
    public BatchCollection<FileIdentifier> getFile() {
        return file;
    }
    
    public void setFile(BatchCollection<FileIdentifier> file) {
        this.file = file;
    }
}
