/*
 * Binds the getPackageFileIdentifiersByName element through JAXB field access, carrying the
 * package names whose file identifiers are requested.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageFileIdentifiersByName", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageFileIdentifiersByName", namespace = "http://grid.example/services/level-0")
public class GetPackageFileIdentifiersByName {
	/**
	 * The child element is unqualified even though the root is namespaced. The setter stores the
	 * BatchCollection reference as given, without copying it.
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
