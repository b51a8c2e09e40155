/*
 * Data holder for one node of a category tree, mapped to XML through its fields: the name, display
 * name and tag query expression with its version travel as attributes. Each child becomes a nested
 * "category" element of this same type, so a tree of any depth maps to nested elements.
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
 * A named category: the tag query expression that selects its members, in the given expression
 * version, a display name in the requested locale, and its sub-categories.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
public class Category implements Serializable {
    private static final long serialVersionUID = -6260323624957526372L;

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String displayName;

    @XmlAttribute
    protected String tagQueryExpression;

    @XmlAttribute
    protected String tagQueryExpressionVersion;

    /**
     * Starts empty rather than null, so getChildCategories never returns null for an object made
     * by either constructor.
     */
    @XmlElement(name = "category")
    protected List<Category> childCategories = new ArrayList<Category>();

    public Category() {
    }

    public Category(String name, String displayName, String tagQueryExpression, String tagQueryExpressionVersion,
                    List<Category> childCategories) {
        this.name = name;
        this.displayName = displayName;
        this.tagQueryExpression = tagQueryExpression;
        this.tagQueryExpressionVersion = tagQueryExpressionVersion;
        // A null list leaves the children empty; otherwise the elements are copied in, so later
        // changes to the caller's list do not show here.
        if (childCategories != null) {
            this.childCategories.addAll(childCategories);
        }
    }

    public String getName() {
        return name;
    }

    public String getTagQueryExpression() {
        return tagQueryExpression;
    }

    public String getTagQueryExpressionVersion() {
        return tagQueryExpressionVersion;
    }

    /**
     * Returns the list itself, so adding or removing through it changes this category.
     */
    public List<Category> getChildCategories() {
        return childCategories;
    }

    @Override
    public String toString() {
        return "Category{name='" + name + "', tagQueryExpression='" + tagQueryExpression + "'}";
    }
}
