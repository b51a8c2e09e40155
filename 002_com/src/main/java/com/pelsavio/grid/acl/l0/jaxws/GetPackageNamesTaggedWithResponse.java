/*
 * Binds the getPackageNamesTaggedWithResponse element of the level-0 namespace to a Java object
 * that carries one NameListPage. Field access means JAXB reads and writes the field directly, so
 * the getter and setter exist only for Java callers and are bypassed during marshalling.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPackageNamesTaggedWithResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageNamesTaggedWithResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPackageNamesTaggedWithResponse {

    /**
     * The element name is fixed here, so renaming the field does not change the XML. A null value
     * means no packageNames child is written.
     */
    @XmlElement(name = "packageNames", namespace = "")
    private NameListPage packageNames;

    /**
     * 
     * @return
     *     returns NameListPage
     */
    public NameListPage getPackageNames() {
        return this.packageNames;
    }

    /**
     * 
     * @param packageNames
     *     the value for the packageNames property
     */
    public void setPackageNames(NameListPage packageNames) {
        // Keeps the caller's page object itself rather than a copy, so later changes to it show up
        // in this response.
        this.packageNames = packageNames;
    }

}
