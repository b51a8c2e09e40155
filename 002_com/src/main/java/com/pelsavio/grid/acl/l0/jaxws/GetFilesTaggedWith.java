/*
 * JAXB-bound bean for the getFilesTaggedWith root element, carrying a list of tag strings and a
 * page number. propOrder writes every tag element before pageNumber, and all children are
 * unqualified. The fields are bound directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFilesTaggedWith",
        namespace = "http://grid.pelsavio.com/services/level-0",
        propOrder = {
                "tag",
                "pageNumber"
        })
@XmlRootElement(name = "getFilesTaggedWith",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFilesTaggedWith {

    // The array maps to repeated tag elements. nillable lets a null entry be written as a tag
    // marked xsi:nil, which keeps that position in the list.
    @XmlElement(name = "tag", namespace = "", nillable = true)
    private String[] tag;

    // This defaults to 0 when the pageNumber element is missing, because the field is a primitive
    // int.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    public String[] getTag() {
        return tag;
    }

    // Stores the array reference as given, so the caller's later writes to the array change this
    // request.
    public void setTag(String[] arg) {
        this.tag = arg;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int arg) {
        this.pageNumber = arg;
    }

}
