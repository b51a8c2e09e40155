/*
 * Binds the getPackageInformationListById element through JAXB field access, carrying a
 * BatchCollection of FileIdentifier values. It is the batched form of GetPackageInformationById.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageInformationListById", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageInformationListById", namespace = "http://grid.example/services/level-0")
public class GetPackageInformationListById {
	/**
	 * The packageFileId child is unqualified. The setter stores the caller's BatchCollection
	 * reference directly, so later changes the caller makes are seen when it is marshalled.
	 */
	@XmlElement(name = "packageFileId", namespace = "")
	private BatchCollection<FileIdentifier> packageFileId;

	public BatchCollection<FileIdentifier> getPackageFileId() {
		return packageFileId;
	}

	public void setPackageFileId(BatchCollection<FileIdentifier> packageFileId) {
		this.packageFileId = packageFileId;
	}
}
