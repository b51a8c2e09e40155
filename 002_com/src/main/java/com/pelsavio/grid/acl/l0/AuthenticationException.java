/*
 * Web-service fault in the level-0 namespace for authentication failures; XmlSeeAlso registers
 * InsufficientRightsException and NotAuthenticatedException with JAXB alongside it. The
 * constructors pass message and code straight through to WebException.
 */
package com.pelsavio.grid.acl.l0;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.WebFault;

@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
@WebFault(targetNamespace = "http://grid.pelsavio.com/services/level-0")
@XmlSeeAlso({InsufficientRightsException.class, NotAuthenticatedException.class})
public class AuthenticationException extends WebException {

    private static final long serialVersionUID = -4386515031426718667L;

    public AuthenticationException() {
    }

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(String code, String message) {
        super(code, message);
    }

}
