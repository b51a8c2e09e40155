package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB response root with no fields; it marshals as an empty element, so only its arrival is sent
 * back.
 */
@XmlRootElement(name = "invalidateAllResponse", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invalidateAllResponse", namespace = "http://acl.example/services/level-0")

public class InvalidateAllResponse {

}
