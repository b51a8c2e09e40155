/*
 * Binds the getPackageNamesTaggedWith element through JAXB field access, carrying tag strings and
 * a page number. propOrder writes all tag elements before pageNumber.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageNamesTaggedWith", namespace = "http://grid.example/services/level-0", propOrder = {
		"tag", "pageNumber"
})
@XmlRootElement(name = "getPackageNamesTaggedWith", namespace = "http://grid.example/services/level-0")
public class GetPackageNamesTaggedWith {
	// Each array slot becomes its own unqualified tag element. Because nillable is set, a null
	// slot is written as an element marked nil instead of being dropped.
	@XmlElement(name = "tag", namespace = "", nillable = true)
	private String[] tag;

	// pageNumber is always emitted and defaults to 0 when missing.
	@XmlElement(name = "pageNumber", namespace = "")
	private int pageNumber;

	public String[] getTag() {
		return tag;
	}

	// The setter stores the array reference itself, so later writes to the caller's array change
	// what gets marshalled.
	public void setTag(String[] tag) {
		this.tag = tag;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
