/*
 * Carries the reply to a logout as one boolean loggedOut element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logoutResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "logoutResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class LogoutResponse {

    /**
     * A primitive boolean is always written and defaults to false when setLoggedOut is never
     * called, so the reply cannot mark this value as absent.
     */
    @XmlElement(name = "loggedOut", namespace = "")
    private boolean loggedOut;

    /**
     * @return the loggedOut
     */
    public boolean isLoggedOut() {
        return loggedOut;
    }

    /**
     * @param loggedOut the loggedOut to set
     */
    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }
}
