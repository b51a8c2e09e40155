/*
 * Binds the getPackageDisplayNamesResponse element through JAXB field access, holding the display
 * names returned for a GetPackageDisplayNames request.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageDisplayNamesResponse", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageDisplayNamesResponse", namespace = "http://grid.example/services/level-0")
public class GetPackageDisplayNamesResponse {
	/**
	 * Each string in the collection is written as its own unqualified displayName element, in the
	 * collection's iteration order. The setter stores the caller's collection reference rather
	 * than a copy.
	 */
	@XmlElement(name = "displayName", namespace = "")
	private Collection<String> displayName;

	public Collection<String> getDisplayName() {
		return displayName;
	}

	public void setDisplayName(Collection<String> displayName) {
		this.displayName = displayName;
	}
}
