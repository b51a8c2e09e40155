/*
 * JAXB-bound response root that carries a set of role strings as repeated unqualified elements.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getUserRolesResponse", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserRolesResponse", namespace = "http://acl.example/services/level-0")

public class GetUserRolesResponse {

    /**
     * Each set entry becomes its own roleAssignment element, and a null set writes none. Because
     * the field is a Set, duplicate role strings cannot be present in it before marshalling.
     */
    @XmlElement(name = "roleAssignment", namespace = "")
    private Set<String> roleAssignment;

    public Set<String> getRoleAssignment() {
        return roleAssignment;
    }

    public void setRoleAssignment(Set<String> roleAssignment) {
        this.roleAssignment = roleAssignment;
    }

}
