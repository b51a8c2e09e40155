/*
 * Carries the reply to isPackageTaggedWithAllByName as a single IsTrueResult under an unqualified
 * result element, bound through the field rather than the accessors.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackageTaggedWithAllByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "isPackageTaggedWithAllByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackageTaggedWithAllByNameResponse {

    /**
     * The element is not nillable, so a null result is left out of the XML rather than written as
     * a nil element.
     */
    @XmlElement(name = "result", namespace = "")
    private IsTrueResult result;

    /**
     * @return the result
     */
    public IsTrueResult getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(IsTrueResult result) {
        this.result = result;
    }
}
