/*
 * Empty JAXB-bound class that marshals to and unmarshals from the root element
 * enforceStartJobResponse; with no fields, the element carries no content.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds any field added here as an element, even without getters or setters.
 */
@XmlRootElement(name = "enforceStartJobResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "enforceStartJobResponse", namespace = "http://acl.vendor.example/services/level-0")
public class EnforceStartJobResponse {


}
