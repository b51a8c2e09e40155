/*
 * Defines the empty updateJobResponse root element in the level-0 namespace. With no fields, it
 * marshals to an element with no children and carries no data back.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "updateJobResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "updateJobResponse", namespace = "http://grid.pelsavio.com/services/level-0")

public class UpdateJobResponse {

}
