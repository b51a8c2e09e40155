/*
 * Adds a name, mapped to an XML attribute marked required, to the inherited properties.
 * Connections extend this type with a port and an address.
 */
package internal.net.sf.tinyjee.config;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A named resource with its properties.
 */
@XmlType(name = "resource")
public class Resource extends PropertyContainerBase {
    private static final long serialVersionUID = -6064364102941850185L;

    private String name;

    @XmlAttribute(required = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
