/*
 * Carries the batched reply to isPackagesTaggedWithAllByName as a collection of IsTrueResult
 * values, each written as its own unqualified result element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackagesTaggedWithAllByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "isPackagesTaggedWithAllByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackagesTaggedWithAllByNameResponse {

    /**
     * The element is not nillable, so a null collection writes no result element at all, which on
     * the wire looks the same as an empty one.
     */
    @XmlElement(name = "result", namespace = "")
    private Collection<IsTrueResult> result;

    /**
     * @return the result
     */
    public Collection<IsTrueResult> getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(Collection<IsTrueResult> result) {
        this.result = result;
    }
}
