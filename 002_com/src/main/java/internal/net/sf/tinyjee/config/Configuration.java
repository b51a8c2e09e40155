/*
 * Maps the root configuration element to three lists, which JAXB fills through their getters. It
 * answers lookups over them: sections by title, properties across applicable sections, and
 * applicable connections. Only the property and connection lookups evaluate conditions.
 */
package internal.net.sf.tinyjee.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The configuration: property sections, connections and resources.
 */
@XmlRootElement(name = "configuration")
public class Configuration extends MutableElement {
    private static final long serialVersionUID = -4683190707313102377L;

    private List<PropertySection> propertySections = new ArrayList<PropertySection>();
    private List<Connection> connections = new ArrayList<Connection>();
    private List<Resource> resources = new ArrayList<Resource>();

    /**
     * The getter returns the field itself, so JAXB and callers add to the list in place.
     */
    @XmlElement(name = "properties")
    public List<PropertySection> getPropertySections() {
        return propertySections;
    }

    @XmlElement(name = "connection")
    public List<Connection> getConnections() {
        return connections;
    }

    @XmlElement(name = "resource")
    public List<Resource> getResources() {
        return resources;
    }

    /** The first section with this title, or <code>null</code>. */
    public PropertySection getPropertySection(String title) {
        // The title match is exact and ignores conditions. Sections without a title never match,
        // so a null title finds nothing.
        for (PropertySection section : propertySections) {
            if (section.getSection() != null && section.getSection().equals(title)) {
                return section;
            }
        }
        return null;
    }

    /** The property of this name in the first applicable section that has it, or <code>null</code>. */
    public Property getProperty(String name) {
        // Sections are searched in list order, so a property in an earlier applicable section
        // hides one of the same name further down.
        for (PropertySection section : propertySections) {
            if (section.isApplicable()) {
                Property property = section.getProperty(name);
                if (property != null) {
                    return property;
                }
            }
        }
        return null;
    }

    /** The connections that apply. */
    public List<Connection> getActiveConnections() {
        // Each call builds a new list in configured order, so changing it leaves the configuration
        // as it is.
        List<Connection> active = new ArrayList<Connection>();
        for (Connection connection : connections) {
            if (connection.isApplicable()) {
                active.add(connection);
            }
        }
        return active;
    }
}
