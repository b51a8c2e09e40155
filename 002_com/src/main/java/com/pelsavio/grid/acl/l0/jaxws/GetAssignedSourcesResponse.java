package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Source;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getAssignedSourcesResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAssignedSourcesResponse", namespace = "http://acl.vendor.example/services/level-0")
public class GetAssignedSourcesResponse {

    /**
     * Each list entry becomes one repeated source element. The field starts null and the getter
     * never creates a list, so it returns null until a list is set.
     */
    @XmlElement(name = "source", namespace = "")
    private List<Source> source;

    /**
     * Gets the value of the source property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Source }
     * 
     * 
     */
    public List<Source> getSource() {
        return source;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this reply.
     */
    public void setSource(List<Source> source) {
        this.source = source;
    }

}
