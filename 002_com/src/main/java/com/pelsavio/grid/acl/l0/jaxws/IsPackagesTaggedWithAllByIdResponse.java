/*
 * Carries the batched reply to isPackagesTaggedWithAllById as a collection of IsTrueResult values,
 * with one result element per collection entry.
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
@XmlType(name = "isPackagesTaggedWithAllByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "isPackagesTaggedWithAllByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackagesTaggedWithAllByIdResponse {

    /**
     * The setter stores the caller's collection itself, not a copy, so later changes to that
     * collection show up in this response.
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
