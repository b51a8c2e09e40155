/*
 * Wraps the reply to isPackageTaggedWithById as a single Boolean in an unqualified result element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackageTaggedWithByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "isPackageTaggedWithByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackageTaggedWithByIdResponse {

    /**
     * This is a wrapper Boolean rather than boolean, so the result can be absent: left null, it is
     * omitted from the XML instead of being sent as false.
     */
    @XmlElement(name = "result", namespace = "")
    private Boolean result;

    /**
     * @return the result
     */
    public Boolean getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(Boolean result) {
        this.result = result;
    }
}
