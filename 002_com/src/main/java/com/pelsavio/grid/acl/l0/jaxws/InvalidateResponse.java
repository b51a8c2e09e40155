package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB response root with no fields, marshalled as an empty element that carries no data.
 */
@XmlRootElement(name = "invalidateResponse", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invalidateResponse", namespace = "http://acl.example/services/level-0")

public class InvalidateResponse {

}
