package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Range;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getMatchingFilesInRange complex type.
 */
@XmlRootElement(name = "getMatchingFilesInRange", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMatchingFilesInRange", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "tagQueryExpression",
    "tagQueryExpressionVersion",
    "range",
    "pageNumber"
})
public class GetMatchingFilesInRange {

    // Fields are bound directly, not through the accessors. The empty namespace leaves the
    // children unqualified under the root element in the level-0 namespace. propOrder fixes their
    // wire order as tagQueryExpression, tagQueryExpressionVersion, range, pageNumber, whatever the
    // declaration order.
    @XmlElement(name = "tagQueryExpression", namespace = "")
    private String tagQueryExpression;
    // When this is null, the element is omitted on output and stays null on input.
    @XmlElement(name = "tagQueryExpressionVersion", namespace = "")
    private String tagQueryExpressionVersion;
    // A null range leaves the range element out of the request. An incoming request without it
    // leaves this field null.
    @XmlElement(name = "range", namespace = "")
    private Range range;
    // This is a primitive, so a missing pageNumber element reads as 0, the same as asking for page
    // 0.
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
     * Gets the value of the range property.
     * 
     * @return
     *     possible object is
     *     {@link Range }
     *     
     */
    public Range getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * @param value
     *     allowed object is
     *     {@link Range }
     *     
     */
    public void setRange(Range value) {
        this.range = value;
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
