/*
 * Holds one page of a paged list: its number, whether it is the last page, and its entries, which
 * JAXB reads and writes through the getters and setters.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * One page of a longer list. Not mapped itself: its properties show up in each subclass, which
 * names the XML element of its entries by overriding getElements.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.PROPERTY)
public abstract class AbstractListPage<T> implements Serializable {
    private static final long serialVersionUID = 2406321925380457321L;

    private int pageNumber;
    private boolean lastPage;
    /**
     * Never null: the constructors start from this empty list, and setElements replaces null with
     * an empty list.
     */
    private List<T> elements = new ArrayList<T>();

    public AbstractListPage() {
    }

    public AbstractListPage(int pageNumber, boolean lastPage, Collection<T> elements) {
        this.pageNumber = pageNumber;
        this.lastPage = lastPage;
        // A null collection leaves the page empty instead of failing.
        if (elements != null) {
            // The entries are copied, so later changes to the caller's collection do not reach the
            // page.
            this.elements.addAll(elements);
        }
    }

    @SafeVarargs
    public AbstractListPage(int pageNumber, boolean lastPage, T... elements) {
        // A null array becomes a null collection and so an empty page; calling with no varargs
        // also gives an empty page, through an empty list.
        this(pageNumber, lastPage, elements == null ? null : Arrays.asList(elements));
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter the page.
     */
    public List<T> getElements() {
        return elements;
    }

    public void setElements(List<T> elements) {
        // The given list is kept itself, not copied; null becomes a new empty list so getElements
        // never returns null.
        this.elements = elements == null ? new ArrayList<T>() : elements;
    }

    @XmlAttribute
    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @XmlAttribute
    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{pageNumber=" + pageNumber + ", lastPage=" + lastPage
                + ", elements=" + elements + '}';
    }
}
