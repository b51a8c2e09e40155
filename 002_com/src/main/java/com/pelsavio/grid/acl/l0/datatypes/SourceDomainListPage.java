/*
 * A page of SourceDomain entries bound to XML through property access. All state and paging
 * behaviour come from AbstractListPage, and each constructor only forwards its page number,
 * last-page flag and elements to it.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class SourceDomainListPage extends AbstractListPage<SourceDomain> {
	private static final long serialVersionUID = 3534622706806772423L;
	
	public SourceDomainListPage() {
        super();
    }

    public SourceDomainListPage(int currentPageNumber, boolean lastPage, Collection<SourceDomain> list) {
        super(currentPageNumber, lastPage, list);
    }
    
    public SourceDomainListPage(int currentPageNumber, boolean lastPage, SourceDomain ...elements) {
        super(currentPageNumber, lastPage, elements);
    }

    /**
     * Overridden only so that each list entry is written to XML as a "domain" element. The setter
     * below pairs with it to complete the property for unmarshalling.
     */
    @Override
    @XmlElement(name = "domain")
    public List<SourceDomain> getElements() {
        return super.getElements();
    }

    @Override
    public void setElements(List<SourceDomain> list) {
        super.setElements(list);
    }
}
