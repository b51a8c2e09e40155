/*
 * Binds the getPackageFamilyNamesForVendorResponse element through JAXB field access, holding one
 * NameListPage as the reply to GetPackageFamilyNamesForVendor.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageFamilyNamesForVendorResponse", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageFamilyNamesForVendorResponse", namespace = "http://grid.example/services/level-0")
public class GetPackageFamilyNamesForVendorResponse {
	/**
	 * The child element is named packageFamilyNames, the same name GetPackageFamilyNamesResponse
	 * uses. Only the root element tells the two replies apart. The field stays null if the child
	 * is missing.
	 */
	@XmlElement(name = "packageFamilyNames", namespace = "")
	private NameListPage packageFamilyNames;

	public NameListPage getPackageFamilyNames() {
		return packageFamilyNames;
	}

	public void setPackageFamilyNames(NameListPage packageFamilyNames) {
		this.packageFamilyNames = packageFamilyNames;
	}
}
