/*
 * Binds the getPackageInformationByName element through JAXB field access, carrying one package
 * name. The single-name counterpart is GetPackageInformationListByName.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageInformationByName", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageInformationByName", namespace = "http://grid.example/services/level-0")
public class GetPackageInformationByName {
	/**
	 * packageName is written as an unqualified child. A null value produces no element.
	 */
	@XmlElement(name = "packageName", namespace = "")
	private String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
