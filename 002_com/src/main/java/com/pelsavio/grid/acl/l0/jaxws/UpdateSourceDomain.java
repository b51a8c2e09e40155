/*
 * Defines the updateSourceDomain request element, which carries a single SourceDomain as an
 * unqualified sourceDomain child. JAXB binds the field directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "updateSourceDomain", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "updateSourceDomain", namespace = "http://grid.pelsavio.com/services/level-0")

public class UpdateSourceDomain {

    /**
     * Because the element is not nillable, a null value marshals to an updateSourceDomain element
     * with no children.
     */
    @XmlElement(name = "sourceDomain", namespace = "")
    private SourceDomain sourceDomain;

    public SourceDomain getSourceDomain() {
        return sourceDomain;
    }

    public void setSourceDomain(final SourceDomain sourceDomain) {
        this.sourceDomain = sourceDomain;
    }
}
