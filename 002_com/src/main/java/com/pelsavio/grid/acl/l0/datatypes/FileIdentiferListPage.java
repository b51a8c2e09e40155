/*
 * Concrete page of file identifiers for XML binding, with the paging state and elements kept by
 * the generic base page.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A page of {@link FileIdentifier}s.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
public class FileIdentiferListPage extends AbstractListPage<FileIdentifier> {
    private static final long serialVersionUID = -1504839326707651190L;

    public FileIdentiferListPage() {
    }

    /**
     * Passes the page number, last-page flag and elements to the base unchanged.
     */
    public FileIdentiferListPage(int currentPageNumber, boolean lastPage, Collection<FileIdentifier> elements) {
        super(currentPageNumber, lastPage, elements);
    }

    /**
     * Overridden only to name each XML element "id".
     */
    @Override
    @XmlElement(name = "id")
    public List<FileIdentifier> getElements() {
        return super.getElements();
    }

    /**
     * Paired with the annotated getter so that, under property access, JAXB has a setter in this
     * class to fill the "id" elements when reading.
     */
    @Override
    public void setElements(List<FileIdentifier> elements) {
        super.setElements(elements);
    }
}
