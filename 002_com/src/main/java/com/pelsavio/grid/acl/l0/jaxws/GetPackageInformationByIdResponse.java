/*
 * Binds the getPackageInformationByIdResponse element through JAXB field access, holding the
 * PackageInformation returned for a GetPackageInformationById request.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageInformationByIdResponse", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageInformationByIdResponse", namespace = "http://grid.example/services/level-0")
public class GetPackageInformationByIdResponse {
	/**
	 * The packageInfo child is unqualified, and GetPackageInformationByNameResponse uses the same
	 * name. The field stays null when the element is absent.
	 */
	@XmlElement(name = "packageInfo", namespace = "")
	private PackageInformation packageInfo;

	public PackageInformation getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageInformation packageInfo) {
		this.packageInfo = packageInfo;
	}
}
