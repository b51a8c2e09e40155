/*
 * Root of a category tree for one view: its name and target identifier are XML attributes, and its
 * top-level categories are "category" elements, each holding its own children as in Category.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named tree of categories, shown for one target (e.g. a client product) in one locale.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
public class CategoryView implements Serializable {
    private static final long serialVersionUID = 1852218373546097432L;

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String targetIdentifier;

    /**
     * Never null from either constructor; the getter hands out this list itself, so edits through
     * it change the view.
     */
    @XmlElement(name = "category")
    protected List<Category> childCategories = new ArrayList<Category>();

    public CategoryView() {
    }

    public CategoryView(String name, String targetIdentifier, List<Category> childCategories) {
        this.name = name;
        this.targetIdentifier = targetIdentifier;
        // Null leaves no top-level categories; otherwise the caller's entries are copied in.
        if (childCategories != null) {
            this.childCategories.addAll(childCategories);
        }
    }

    public List<Category> getChildCategories() {
        return childCategories;
    }

    @Override
    public String toString() {
        return "CategoryView{name='" + name + "', targetIdentifier='" + targetIdentifier + "'}";
    }
}
