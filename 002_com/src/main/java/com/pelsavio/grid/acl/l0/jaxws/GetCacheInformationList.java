/*
 * Empty JAXB-bound class for the root element getCacheInformationList; it declares no fields, so
 * the element always has no content.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds any field added here as an element, even without getters or setters.
 */
@XmlRootElement(name = "getCacheInformationList", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCacheInformationList", namespace = "http://acl.vendor.example/services/level-0")
public class GetCacheInformationList {

}
