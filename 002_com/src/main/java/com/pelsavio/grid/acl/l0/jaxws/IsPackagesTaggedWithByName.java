/*
 * Holds the batch request for isPackagesTaggedWithByName: a BatchCollection of package names and
 * one tag array applied to each of them. JAXB binds both fields directly and writes them as
 * packageName then tag, each in no namespace even though the root element sits in the level-0
 * namespace.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackagesTaggedWithByName", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "packageName",
    "tag"
})
@XmlRootElement(name = "isPackagesTaggedWithByName", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackagesTaggedWithByName {

    @XmlElement(name = "packageName", namespace = "")
    private BatchCollection<String> packageName;
    @XmlElement(name = "tag", namespace = "", nillable = true)
    private String[] tag;

    /**
     * @return the packageName
     */
    public BatchCollection<String> getPackageName() {
        // Returns the same BatchCollection object that was set, not a copy.
        return packageName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(BatchCollection<String> packageName) {
        this.packageName = packageName;
    }

    /**
     * @return the tag
     */
    public String[] getTag() {
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(String[] tag) {
        this.tag = tag;
    }
}
