/*
 * Binds the getPackageInformationByNameResponse element through JAXB field access, holding the
 * PackageInformation found for a GetPackageInformationByName request.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageInformationByNameResponse", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageInformationByNameResponse", namespace = "http://grid.example/services/level-0")
public class GetPackageInformationByNameResponse {
	/**
	 * The child element name matches the one in GetPackageInformationByIdResponse, so only the
	 * root element distinguishes the two replies. The setter keeps the given reference.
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
