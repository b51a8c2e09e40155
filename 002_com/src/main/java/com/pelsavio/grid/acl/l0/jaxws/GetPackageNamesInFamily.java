/*
 * Binds the getPackageNamesInFamily element through JAXB field access, carrying a family name and
 * a page number. propOrder fixes the children as packageFamilyName followed by pageNumber. The
 * reply is GetPackageNamesInFamilyResponse.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageNamesInFamily", namespace = "http://grid.example/services/level-0", propOrder = {
		"packageFamilyName", "pageNumber"
})
@XmlRootElement(name = "getPackageNamesInFamily", namespace = "http://grid.example/services/level-0")
public class GetPackageNamesInFamily {

	// packageFamilyName is an unqualified child. A null value writes no element.
	@XmlElement(name = "packageFamilyName", namespace = "")
	private String packageFamilyName;

	// As a primitive, pageNumber is always marshalled and reads back as 0 when missing, so a
	// request that omits it is treated the same as one asking for page 0.
	@XmlElement(name = "pageNumber", namespace = "")
	private int pageNumber;

	public String getPackageFamilyName() {
		return packageFamilyName;
	}

	public void setPackageFamilyName(String packageFamilyName) {
		this.packageFamilyName = packageFamilyName;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
