/*
 * Carries the batched reply to isPackagesTaggedWithById as a collection of Boolean values, each
 * marshalled as its own result element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackagesTaggedWithByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "isPackagesTaggedWithByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackagesTaggedWithByIdResponse {

    /**
     * Holds Boolean wrappers rather than the IsTrueResult values used by the all-tags batch
     * responses, and the setter keeps the caller's collection without copying it.
     */
    @XmlElement(name = "result", namespace = "")
    private Collection<Boolean> result;

    /**
     * @return the result
     */
    public Collection<Boolean> getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(Collection<Boolean> result) {
        this.result = result;
    }
}
