/*
 * Binds the getPackageFamilyNamesForVendor element through JAXB field access, carrying a vendor
 * name and a page number. propOrder fixes the child order as vendorName then pageNumber, whatever
 * order the fields are declared in.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageFamilyNamesForVendor", namespace = "http://grid.example/services/level-0", propOrder = {
		"vendorName", "pageNumber"
})
@XmlRootElement(name = "getPackageFamilyNamesForVendor", namespace = "http://grid.example/services/level-0")
public class GetPackageFamilyNamesForVendor {
	// vendorName is unqualified and may be null, in which case no vendorName element is written.
	@XmlElement(name = "vendorName", namespace = "")
	private String vendorName;

	// pageNumber is a primitive, so it is always emitted and defaults to 0 when the element is
	// missing.
	@XmlElement(name = "pageNumber", namespace = "")
	private int pageNumber;

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
