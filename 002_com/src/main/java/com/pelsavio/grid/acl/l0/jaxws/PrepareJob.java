/*
 * Represents the prepareJob request as an empty root element in the level-0 namespace; it takes no
 * parameters, so marshalling yields just that element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "prepareJob", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "prepareJob", namespace = "http://grid.pelsavio.com/services/level-0")
public class PrepareJob {
}
