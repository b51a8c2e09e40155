package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getLocalClusterNodeAddressList complex type.
 */
@XmlRootElement(name = "getLocalClusterNodeAddressList", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getLocalClusterNodeAddressList", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetLocalClusterNodeAddressList {
}
