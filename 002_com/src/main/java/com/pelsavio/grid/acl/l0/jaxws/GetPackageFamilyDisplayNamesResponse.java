/*
 * Binds the getPackageFamilyDisplayNamesResponse element through JAXB field access, holding the
 * display names returned for a GetPackageFamilyDisplayNames request.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageFamilyDisplayNamesResponse", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageFamilyDisplayNamesResponse", namespace = "http://grid.example/services/level-0")
public class GetPackageFamilyDisplayNamesResponse {
	/**
	 * Each collection entry becomes a separate unqualified displayName element. The setter keeps
	 * the given reference, so later changes the caller makes to that collection show up when it is
	 * marshalled.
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
