/*
 * Binds the getPackageFamilyNamesResponse element through JAXB field access, holding the
 * NameListPage returned for a GetPackageFamilyNames page request.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageFamilyNamesResponse", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageFamilyNamesResponse", namespace = "http://grid.example/services/level-0")
public class GetPackageFamilyNamesResponse {
	/**
	 * The child element is unqualified and shares its name with the vendor variant's reply. The
	 * setter stores the given NameListPage reference without copying it.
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
