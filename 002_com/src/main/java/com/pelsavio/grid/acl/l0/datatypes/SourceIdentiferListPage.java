/*
 * A page of SourceIdentifier values bound to XML through property access. The page number,
 * last-page flag and element list are held by AbstractListPage, and both element constructors
 * forward to it unchanged. The no-argument constructor is there for XML unmarshalling.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A page of {@link SourceIdentifier}s.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class SourceIdentiferListPage extends AbstractListPage<SourceIdentifier> {

    private static final long serialVersionUID = -3673883744590569860L;

    public SourceIdentiferListPage() {
    }

    public SourceIdentiferListPage(final int currentPageNumber, final boolean lastPage, final Collection<SourceIdentifier> elements) {
        super(currentPageNumber, lastPage, elements);
    }

    public SourceIdentiferListPage(int currentPageNumber, boolean lastPage, SourceIdentifier ...elements) {
        super(currentPageNumber, lastPage, elements);
    }

    /**
     * Overridden so that each list entry is written to XML as an "id" element. The overridden
     * setter below pairs with it so that unmarshalling can fill the list.
     */
    @Override
    @XmlElement(name = "id")
    public List<SourceIdentifier> getElements() {
        return super.getElements();
    }

    @Override
    public void setElements(List<SourceIdentifier> elements) {
        super.setElements(elements);
    }
}
