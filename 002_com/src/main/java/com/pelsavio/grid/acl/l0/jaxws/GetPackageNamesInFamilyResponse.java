/*
 * Binds the getPackageNamesInFamilyResponse element through JAXB field access, holding the
 * NameListPage of package names returned for a GetPackageNamesInFamily request.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageNamesInFamilyResponse", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageNamesInFamilyResponse", namespace = "http://grid.example/services/level-0")
public class GetPackageNamesInFamilyResponse {

	/**
	 * Unlike the family-name replies, this child element is named packageNames. It stays null when
	 * the element is absent.
	 */
	@XmlElement(name = "packageNames", namespace = "")
	private NameListPage packageNames;

	public NameListPage getPackageNames() {
		return packageNames;
	}

	public void setPackageNames(NameListPage packageNames) {
		this.packageNames = packageNames;
	}
}
