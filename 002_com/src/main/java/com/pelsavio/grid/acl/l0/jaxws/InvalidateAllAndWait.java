package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB root element in the level-0 namespace with no fields; it marshals as an empty element and
 * takes no parameters.
 */
@XmlRootElement(name = "invalidateAllAndWait", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invalidateAllAndWait", namespace = "http://acl.example/services/level-0")

public class InvalidateAllAndWait {

}
