/*
 * JAXB root element in the level-0 namespace with no fields, so it marshals as an empty element
 * that carries no parameters.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getUserDisplayName", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserDisplayName", namespace = "http://acl.example/services/level-0")

public class GetUserDisplayName {

}
