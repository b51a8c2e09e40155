/*
 * A concrete page of plain String names for XML binding. The constructors pass the page number,
 * the last-page flag and the elements straight to AbstractListPage. The element accessors override
 * the inherited ones only so that JAXB, which uses property access here, writes each entry as a
 * "name" element.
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
public class NameListPage extends AbstractListPage<String> {
    private static final long serialVersionUID = -6969295051852465039L;

    /**
     * JAXB needs this no-argument constructor to create an empty page before it sets the
     * properties.
     */
    public NameListPage() {}

    public NameListPage(final int pageNumber, final boolean lastPage, final Collection<String> elements) {
        super(pageNumber, lastPage, elements);
    }

    public NameListPage(final int pageNumber, final boolean lastPage, final String... elements) {
        super(pageNumber, lastPage, elements);
    }

    /**
     * This getter and setElements form the bound property pair; they only delegate to the
     * superclass.
     */
    @XmlElement(name = "name")
    public List<String> getElements() {
        return super.getElements();
    }

    public void setElements(final List<String> elements) {
        super.setElements(elements);
    }
}
