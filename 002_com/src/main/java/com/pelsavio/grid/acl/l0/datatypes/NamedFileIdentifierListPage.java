/*
 * A concrete page of NamedFileIdentifier entries for XML binding. The constructors hand the page
 * number, the last-page flag and the elements to AbstractListPage unchanged. The overridden getter
 * and setter exist only so that JAXB, which uses property access, writes each entry as a "file"
 * element instead of the inherited default.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(
    namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(
    namespace = "http://grid.pelsavio.com/services/level-0")
public class NamedFileIdentifierListPage extends AbstractListPage<NamedFileIdentifier> {
    private static final long serialVersionUID = 4093905156990455944L;

    /**
     * JAXB needs this no-argument constructor to instantiate the page before it populates it.
     */
    public NamedFileIdentifierListPage() {}

    public NamedFileIdentifierListPage(final int pageNumber, final boolean lastPage, final Collection<NamedFileIdentifier> elements) {
        super(pageNumber, lastPage, elements);
    }

    public NamedFileIdentifierListPage(final int pageNumber, final boolean lastPage, final NamedFileIdentifier... elements) {
        super(pageNumber, lastPage, elements);
    }

    /**
     * Overridden only to attach the "file" element name; the value comes from the superclass.
     */
    @XmlElement(name = "file")
    public List<NamedFileIdentifier> getElements() {
        return super.getElements();
    }

    public void setElements(final List<NamedFileIdentifier> elements) {
        super.setElements(elements);
    }
}
