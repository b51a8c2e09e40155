/*
 * SOAP fault for rejected requests, pairing a message key with a message.
 */
package com.pelsavio.grid.acl.l0;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.WebFault;

/**
 * Raised when a client tries to send an illegal request to the server.
 *
 */

@WebFault(targetNamespace=Level0Constants.NAMESPACE)
@XmlRootElement(namespace=Level0Constants.NAMESPACE)
@XmlType(namespace=Level0Constants.NAMESPACE)
public class IllegalRequestException extends WebException {

	private static final long serialVersionUID = -6584230692923576823L;

	public IllegalRequestException() { }
	
	/**
	 * Wraps any runtime exception under key REQ99, reusing its message and keeping it as the
	 * cause.
	 */
	public IllegalRequestException(RuntimeException cause) {
		super("REQ99", cause.getMessage());
		initCause(cause);
	}

	/**
	 * A plain message is always filed under key REQ00.
	 */
	public IllegalRequestException(String message) {
		super("REQ00", message);
	}

	public IllegalRequestException(String messageKey, String message) {
		super(messageKey, message);
	}

}
