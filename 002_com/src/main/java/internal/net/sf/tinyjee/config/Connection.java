package internal.net.sf.tinyjee.config;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A resource that listens on a port, optionally bound to one address.
 */
@XmlType(name = "connection")
public class Connection extends Resource {
    private static final long serialVersionUID = 2975390208618574893L;

    private Port port = new Port();
    private Value address = new Value();

    @XmlElement
    public Port getPort() {
        return port;
    }

    public void setPort(Port port) {
        this.port = port;
    }

    @XmlElement
    public Value getAddress() {
        return address;
    }

    public void setAddress(Value address) {
        this.address = address;
    }

    /** The port number, or -1 if none is configured. */
    public int getPortNumber() {
        return port.getRawValue().isEmpty() ? -1 : port.getNumber();
    }

    /** The address, or <code>null</code> to listen on all addresses. */
    public String getAddressValue() {
        return address.getRawValue().isEmpty() ? null : address.getValue().getString();
    }
}
