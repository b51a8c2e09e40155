package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getMatchingPackageNames complex type.
 */
@XmlRootElement(name = "getMatchingPackageNames", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMatchingPackageNames", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "tagQueryExpression",
    "tagQueryExpressionVersion",
    "pageNumber"
})
public class GetMatchingPackageNames {

    // JAXB binds these fields directly and skips the accessors. The empty namespace keeps the
    // children unqualified below the namespaced root. propOrder fixes them to expression, version,
    // then page number, independent of the field order.
    @XmlElement(name = "tagQueryExpression", namespace = "")
    private String tagQueryExpression;
    // When this is null, the element is left out on output and stays null on input.
    @XmlElement(name = "tagQueryExpressionVersion", namespace = "")
    private String tagQueryExpressionVersion;
    // This is a primitive, so an absent pageNumber element reads as 0 and looks the same as a
    // request for page 0.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    /**
     * Gets the value of the tagQueryExpression property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTagQueryExpression() {
        return tagQueryExpression;
    }

    /**
     * Sets the value of the tagQueryExpression property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTagQueryExpression(String value) {
        this.tagQueryExpression = value;
    }

    /**
     * Gets the value of the tagQueryExpressionVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTagQueryExpressionVersion() {
        return tagQueryExpressionVersion;
    }

    /**
     * Sets the value of the tagQueryExpressionVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTagQueryExpressionVersion(String value) {
        this.tagQueryExpressionVersion = value;
    }

    /**
     * Gets the value of the pageNumber property.
     * 
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Sets the value of the pageNumber property.
     * 
     */
    public void setPageNumber(int value) {
        this.pageNumber = value;
    }

}
