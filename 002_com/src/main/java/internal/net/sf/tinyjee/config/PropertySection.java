/*
 * A property container tagged with a section title. Names.setRawValue passes that title to
 * Configuration.getPropertySection to find where to write, and XML binds it as the required
 * section attribute.
 */
package internal.net.sf.tinyjee.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "properties", propOrder = { "section" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class PropertySection extends PropertyContainerBase {
    private static final long serialVersionUID = -7605127000103429079L;
    
    private String section;
    
    // Leaves the title null until XML binding calls setSection.
    public PropertySection() {
        super();
    }
    
    public PropertySection(String section) {
        this.section = section;
    }
    
    @XmlAttribute(required=true)
    public String getSection() {
        return section;
    }
    
    public void setSection(String section) {
        this.section = section;
    }
    
    @Override
    public String toString() {
      return "PropertySection{"
          + "section='" + section + '\''
          + '}';
    }
    
}
