/*
 * Carries the batched reply to isPackagesTaggedWithByName as a collection of Boolean values, with
 * one unqualified result element per entry.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackagesTaggedWithByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "isPackagesTaggedWithByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackagesTaggedWithByNameResponse {

    /**
     * The field is typed as the Collection interface, so the setter accepts any implementation and
     * keeps that same object rather than copying it.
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
