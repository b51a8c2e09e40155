/*
 * Marks a logout request as an empty root element in the level-0 namespace; with no fields, it
 * carries no data beyond its element name.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logout", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "logout", namespace = "http://grid.pelsavio.com/services/level-0")
public class Logout {
}
