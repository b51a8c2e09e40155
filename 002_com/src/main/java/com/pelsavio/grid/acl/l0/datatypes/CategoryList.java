/*
 * Wraps a flat list of categories so it can be written as one XML root element with a "category"
 * element per entry. It offers no getter; the list is read and written through the XML binding of
 * its field.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of categories as one REST document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
public class CategoryList implements Serializable {
    private static final long serialVersionUID = -3159430342780513346L;

    @XmlElement(name = "category")
    protected List<Category> categories = new ArrayList<Category>();

    public CategoryList() {
    }

    public CategoryList(List<Category> categories) {
        // Null gives an empty list; otherwise the entries are copied.
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }
}
