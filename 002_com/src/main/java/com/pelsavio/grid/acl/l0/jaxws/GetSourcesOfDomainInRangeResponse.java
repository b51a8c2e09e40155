/*
 * JAXB-bound response root whose only child is an unqualified sources element holding a
 * SourceIdentiferListPage. With a single field there is no propOrder to keep in step.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceIdentiferListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getSourcesOfDomainInRangeResponse", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSourcesOfDomainInRangeResponse", namespace = "http://acl.example/services/level-0")

public class GetSourcesOfDomainInRangeResponse {

    /**
     * When this field is null, marshalling writes no sources element, so a reader sees an empty
     * response root.
     */
    @XmlElement(name = "sources", namespace = "")
    private SourceIdentiferListPage sources;

    public SourceIdentiferListPage getSources() {
        return sources;
    }

    public void setSources(SourceIdentiferListPage sources) {
        this.sources = sources;
    }

}
