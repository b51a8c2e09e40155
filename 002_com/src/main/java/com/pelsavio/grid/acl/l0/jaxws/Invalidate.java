/*
 * JAXB-bound message root carrying two strings, cacheContext and cacheName, as unqualified child
 * elements. propOrder fixes the XML order with cacheContext first, regardless of field order.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "invalidate", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invalidate", namespace = "http://acl.example/services/level-0", propOrder = {
		"cacheContext", 
		"cacheName" 
})

public class Invalidate {

    // Both fields are plain strings with no default; an element missing on unmarshal leaves the
    // matching field null, and a null field is left out when marshalling.
    @XmlElement(name = "cacheContext", namespace = "")
    private String cacheContext;
    @XmlElement(name = "cacheName", namespace = "")
    private String cacheName;

    public String getCacheContext() {
        return cacheContext;
    }

    public void setCacheContext(String cacheContext) {
        this.cacheContext = cacheContext;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

}
