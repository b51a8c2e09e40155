/*
 * Holds the request body for isPackageTaggedWithByName, a package name plus tags. It has the same
 * shape as the AllByName request but is bound to its own element name, and JAXB fills the fields
 * directly and emits them as packageName then tag.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackageTaggedWithByName", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "packageName",
    "tag"
})
@XmlRootElement(name = "isPackageTaggedWithByName", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackageTaggedWithByName {

    @XmlElement(name = "packageName", namespace = "")
    private String packageName;
    @XmlElement(name = "tag", namespace = "", nillable = true)
    private String[] tag;

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return the tag
     */
    public String[] getTag() {
        // Returns the stored array itself rather than a copy, so a caller that edits it changes
        // this request.
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(String[] tag) {
        this.tag = tag;
    }
}
