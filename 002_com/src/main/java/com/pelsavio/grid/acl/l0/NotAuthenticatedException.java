/*
 * Fault raised when a call needs authentication that has not yet happened.
 */
package com.pelsavio.grid.acl.l0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.WebFault;

/**
 * Raised whenever a client tries to invoke a function that requires
 * authentication before authentication took place. 
 * 
 */

@WebFault(targetNamespace=Level0Constants.NAMESPACE)
@XmlRootElement(namespace=Level0Constants.NAMESPACE)
@XmlType(namespace=Level0Constants.NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
public class NotAuthenticatedException extends AuthenticationException {

	private static final long serialVersionUID = -5007677725981865933L;

	/**
	 * Passes only a message to the parent constructor, with no explicit message key.
	 */
	public NotAuthenticatedException(String message) {
		super(message);
	}
	
	/**
	 * Always uses key AUTH00 with a fixed message.
	 */
	public NotAuthenticatedException() {
		super("AUTH00", "Current user session is not authenticated");
	}

}
