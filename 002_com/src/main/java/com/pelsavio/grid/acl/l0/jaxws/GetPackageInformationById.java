/*
 * Binds the getPackageInformationById element through JAXB field access, carrying one
 * FileIdentifier. The answer comes back in GetPackageInformationByIdResponse.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageInformationById", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageInformationById", namespace = "http://grid.example/services/level-0")
public class GetPackageInformationById {
	/**
	 * The packageFileId child is unqualified. If it is missing from the input, the field is null
	 * after unmarshalling.
	 */
	@XmlElement(name = "packageFileId", namespace = "")
	private FileIdentifier packageFileId;

	public FileIdentifier getPackageFileId() {
		return packageFileId;
	}

	public void setPackageFileId(FileIdentifier packageFileId) {
		this.packageFileId = packageFileId;
	}
}
