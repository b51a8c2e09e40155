/*
 * Base checked exception for level-0 web faults. It carries a code attribute and a message element
 * that JAXB binds by field. Building it with a code, or setting a cause, writes a trace log entry
 * when trace logging is enabled.
 */
package com.pelsavio.grid.acl.l0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.WebFault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace="http://grid.pelsavio.com/services/level-0")
@WebFault(targetNamespace="http://grid.pelsavio.com/services/level-0")
public class WebException extends Exception {
    private static final Logger log = LoggerFactory.getLogger(WebException.class);

    private static final long serialVersionUID = -5854824433574110209L;
    
    @XmlAttribute
    private String code;
    @XmlElement
    private String message;
    
    /**
     * Leaves code and message null; JAXB needs a no-argument constructor to rebuild the fault.
     */
    public WebException() {
        super();
    }
    
    public WebException(String message) {
        super(message);
        // The message is copied into a field of this class so the FIELD accessor binds it; code
        // stays null here.
        this.message = message;
    }
    
    public WebException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
        if (log.isTraceEnabled()) {
            log.trace("About to throw {} (WebException), Code: {}, Message: {}", getClass().getSimpleName(), code, message);
        }
    }
    
    public String getCode() {
        return code;
    }

    /**
     * Passes the cause through unchanged. The only addition is a trace entry that logs the cause
     * as the throwable argument, so its stack trace is printed.
     */
    @Override
    public Throwable initCause(Throwable cause) {
        if (log.isTraceEnabled()) {
            log.trace("About to set the cause for throwing " + getClass().getSimpleName() + 
                " (WebException) to: ", cause);
        }
        return super.initCause(cause);
    }
}
