/*
 * Binds the getPackageDetailsListByName element of the level-0 service namespace to a Java object
 * through JAXB. Because access is by field, JAXB reads and writes packageName directly, and the
 * accessors serve only Java callers.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageDetailsListByName", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageDetailsListByName", namespace = "http://grid.example/services/level-0")
public class GetPackageDetailsListByName {
	/**
	 * An empty namespace keeps the packageName child unqualified even though the root element is
	 * namespaced. An input document without it leaves the field null.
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
