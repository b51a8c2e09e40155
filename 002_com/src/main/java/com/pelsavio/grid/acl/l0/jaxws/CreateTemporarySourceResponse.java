package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply wrapper. The element name pairs it with the createTemporarySource request, so it must
 * change together with that request.
 */
@XmlRootElement(name = "createTemporarySourceResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createTemporarySourceResponse", namespace = "http://acl.vendor.example/services/level-0")
public class CreateTemporarySourceResponse {

    /**
     * A null identifier is left out of the XML rather than sent as an empty element.
     */
    @XmlElement(name = "sourceIdentifier", namespace = "")
    private SourceIdentifier sourceIdentifier;

    /**
     * Gets the value of the sourceIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link SourceIdentifier }
     *     
     */
    public SourceIdentifier getSourceIdentifier() {
        return sourceIdentifier;
    }

    /**
     * Sets the value of the sourceIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link SourceIdentifier }
     *     
     */
    public void setSourceIdentifier(SourceIdentifier value) {
        this.sourceIdentifier = value;
    }

}
