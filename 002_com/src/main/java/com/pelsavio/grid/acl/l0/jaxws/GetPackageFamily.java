/*
 * Binds the getPackageFamily element through JAXB field access, carrying the single basename used
 * to look up one package family. The answer comes back in GetPackageFamilyResponse.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageFamily", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageFamily", namespace = "http://grid.example/services/level-0")
public class GetPackageFamily {
	/**
	 * The basename is an unqualified child element. It is null after unmarshalling if the element
	 * is absent.
	 */
	@XmlElement(name = "basename", namespace = "")
	private String basename;

	public String getBasename() {
		return basename;
	}

	public void setBasename(String basename) {
		this.basename = basename;
	}
}
