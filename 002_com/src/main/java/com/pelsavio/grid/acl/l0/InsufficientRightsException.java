/*
 * Authentication fault that carries the roles a call needed alongside the roles the caller held.
 * Both arrays are bound as XML attributes on the fault element, and the two-array constructor also
 * builds a readable message from them.
 */
package com.pelsavio.grid.acl.l0;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.WebFault;

/**
 * Raised on insufficient user roles.
 *
 */

@WebFault(targetNamespace=Level0Constants.NAMESPACE)
@XmlRootElement(namespace=Level0Constants.NAMESPACE)
@XmlType(namespace=Level0Constants.NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
public class InsufficientRightsException extends AuthenticationException {

	private static final long serialVersionUID = -6186710714271668869L;

	@XmlList @XmlAttribute private String[] requiredRoles;
	
	@XmlList @XmlAttribute private String[] actualRoles;
	
	public InsufficientRightsException() { }
	
	public InsufficientRightsException(String message) {
		super(message);
	}

	/**
	 * For example, required {"manage"} and actual {"access.details"} give the message: Found
	 * actual user roles [access.details], whereas [manage] was expected.
	 */
	public InsufficientRightsException(String[] requiredRoles, String[] actualRoles) {
		super(
			"AUTH01", 
			String.format("Found actual user roles %s, whereas %s was expected.", Arrays.asList(actualRoles), Arrays.asList(requiredRoles)));
		this.requiredRoles = requiredRoles;
		this.actualRoles = actualRoles;
	}
	
	/**
	 * Returns a fixed-size list view backed by the stored array.
	 */
	public List<String> getRequiredRoles() {
		return Arrays.asList(requiredRoles);
	}
	
	public List<String> getActualRoles() {
		return Arrays.asList(actualRoles);
	}

}
