/*
 * Binds the getPackageFamilyResponse element through JAXB field access, holding the PackageFamily
 * returned for a GetPackageFamily basename lookup.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.PackageFamily;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageFamilyResponse", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageFamilyResponse", namespace = "http://grid.example/services/level-0")
public class GetPackageFamilyResponse {
	/**
	 * The packageFamily child carries no namespace. When it is absent from the document, the field
	 * remains null, so callers should check for null before using it.
	 */
	@XmlElement(name = "packageFamily", namespace = "")
	private PackageFamily packageFamily;

	public PackageFamily getPackageFamily() {
		return packageFamily;
	}

	public void setPackageFamily(PackageFamily packageFamily) {
		this.packageFamily = packageFamily;
	}
}
