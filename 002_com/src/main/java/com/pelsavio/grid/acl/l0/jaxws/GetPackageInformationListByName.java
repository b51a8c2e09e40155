/*
 * Binds the getPackageInformationListByName element through JAXB field access, carrying a
 * BatchCollection of package names. It is the batched form of GetPackageInformationByName.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageInformationListByName", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageInformationListByName", namespace = "http://grid.example/services/level-0")
public class GetPackageInformationListByName {
	/**
	 * The packageName child has no namespace. An input lacking it leaves the field null after
	 * unmarshalling.
	 */
	@XmlElement(name = "packageName", namespace = "")
	private BatchCollection<String> packageName;

	public BatchCollection<String> getPackageName() {
		return packageName;
	}

	public void setPackageName(BatchCollection<String> packageName) {
		this.packageName = packageName;
	}

}
