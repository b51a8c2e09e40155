/*
 * Holds the request body for the isPackageTaggedWithAllByName operation in the level-0 namespace,
 * pairing one package name with a list of tags. JAXB reads and writes the two private fields
 * directly, in the order packageName then tag, so the getters and setters exist only for Java
 * callers.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackageTaggedWithAllByName", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "packageName",
    "tag"
})
@XmlRootElement(name = "isPackageTaggedWithAllByName", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackageTaggedWithAllByName {

    @XmlElement(name = "packageName", namespace = "")
    private String packageName;
    // Each array entry becomes its own repeated tag element, and nillable lets a null entry be
    // sent as an explicit nil element.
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
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(String[] tag) {
        this.tag = tag;
    }
}
