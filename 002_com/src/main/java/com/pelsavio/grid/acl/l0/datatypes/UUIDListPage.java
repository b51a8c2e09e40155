package com.pelsavio.grid.acl.l0.datatypes;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * UUID list
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class UUIDListPage extends AbstractListPage<UUID> {
    private static final long serialVersionUID = 7381489682649259493L;

    /**
     * Default constructor.
     */
    public UUIDListPage() {
    }

    /**
     * Convenience constructor
     *
     * @param pageNumber the ordinal number of the page
     * @param lastPage if this is the last page of the list
     * @param elements the elements on the page
     */
    public UUIDListPage(int pageNumber, boolean lastPage, Collection<UUID> elements) {
        super(pageNumber, lastPage, elements);
    }

    /**
     * Convenience constructor
     *
     * @param pageNumber the ordinal number of the page
     * @param lastPage if this is the last page of the list
     * @param elements the elements on the page
     */
    public UUIDListPage(int pageNumber, boolean lastPage, UUID... elements) {
        super(pageNumber, lastPage, elements);
    }

    /**
     * Overridden only to attach the JAXB element name, so each UUID is written as a uid element
     * under property access.
     */
    @Override
    @XmlElement(name="uid")
    public List<UUID> getElements() {
        return super.getElements();
    }

    @Override
    public void setElements(List<UUID> elements) {
        super.setElements(elements);
    }
}
