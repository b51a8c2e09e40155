/*
 * Defines the updateSource request element, which pairs a SourceInformation with a Metadata value
 * as two unqualified children. JAXB binds both fields directly rather than through the accessors.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "updateSource", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "updateSource", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "sourceInformation",
    "metadata"
})

public class UpdateSource {

    @XmlElement(name = "sourceInformation", namespace = "")
    private SourceInformation sourceInformation;
    // Either field may be left null, and its element is then omitted from the output. Nothing here
    // requires both to be set.
    @XmlElement(name = "metadata", namespace = "")
    private Metadata metadata;

    public SourceInformation getSourceInformation() {
        return sourceInformation;
    }

    public void setSourceInformation(final SourceInformation sourceInformation) {
        this.sourceInformation = sourceInformation;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(final Metadata metadata) {
        this.metadata = metadata;
    }
}
