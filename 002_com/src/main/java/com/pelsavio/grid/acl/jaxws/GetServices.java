/*
 * JAXB root element getServices in the services namespace, bound by field; it declares no fields,
 * so it marshals as an empty element.
 */
package com.pelsavio.grid.acl.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getServices",
        namespace = "http://grid.pelsavio.com/services")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getServices",
        namespace = "http://grid.pelsavio.com/services")
public class GetServices {

    public GetServices() {
    }

}
