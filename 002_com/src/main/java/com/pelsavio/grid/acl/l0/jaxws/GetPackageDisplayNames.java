/*
 * Binds the getPackageDisplayNames element to a Java object through JAXB field access, carrying
 * the names whose display names are requested. Its reply is bound by
 * GetPackageDisplayNamesResponse.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageDisplayNames", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageDisplayNames", namespace = "http://grid.example/services/level-0")
public class GetPackageDisplayNames {

	/**
	 * The child element is named name and carries no namespace. If the element is missing from the
	 * input, the field stays null after unmarshalling.
	 */
	@XmlElement(name = "name", namespace = "")
	private BatchCollection<String> name;

	public BatchCollection<String> getName() {
		return name;
	}

	public void setName(BatchCollection<String> name) {
		this.name = name;
	}
}
