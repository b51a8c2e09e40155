/*
 * A level-0 web fault built on WebException; the element-number constructor reports code STOR01
 * with a message saying storing stops at that element, and keeps the underlying failure as its
 * cause.
 */
package com.pelsavio.grid.acl.l0;

import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.WebFault;

@XmlType(namespace="http://grid.pelsavio.com/services/level-0")
@WebFault(targetNamespace="http://grid.pelsavio.com/services/level-0")
public class StorageFailedException extends WebException {

    private static final long serialVersionUID = 5579002349259829732L;
    
    public StorageFailedException() {
        super();
    }
    
    public StorageFailedException(String message) {
        super(message);
    }

    /**
     * The cause is attached after the super call through initCause, which WebException overrides
     * so the cause is also trace-logged.
     */
    public StorageFailedException(int elementNumber, Throwable cause) {
        super(
                "STOR01",
                "Failed storing the element number '" + elementNumber + 
                "' , will not continue storing further elements in the current" +
                " service invocation.");
        initCause(cause);
    }
}
