/*
 * Binds the getPackageFamilyNames element through JAXB field access, carrying only the page number
 * of the family-name listing to fetch.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageFamilyNames", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageFamilyNames", namespace = "http://grid.example/services/level-0")
public class GetPackageFamilyNames {
	/**
	 * Being a primitive int, pageNumber is always written on marshalling. It reads back as 0 when
	 * the element is missing, so an absent value looks the same as an explicit 0.
	 */
	@XmlElement(name = "pageNumber", namespace = "")
	private int pageNumber;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
