/*
 * Binds the getPackageFamilyDisplayNames element through JAXB field access, carrying the names
 * whose family display names are requested. It has the same shape as GetPackageDisplayNames but
 * uses a different root element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageFamilyDisplayNames", namespace = "http://grid.example/services/level-0")
@XmlRootElement(name = "getPackageFamilyDisplayNames", namespace = "http://grid.example/services/level-0")
public class GetPackageFamilyDisplayNames {

	/**
	 * The child element is named name and carries no namespace. An input without it leaves this
	 * field null.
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
