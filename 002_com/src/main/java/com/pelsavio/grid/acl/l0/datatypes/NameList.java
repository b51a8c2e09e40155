package com.pelsavio.grid.acl.l0.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A plain, unpaged list of names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
public class NameList implements Serializable {
    private static final long serialVersionUID = 5381164905315431129L;

    @XmlElement(name = "name")
    protected List<String> names = new ArrayList<String>();

    public NameList() {
    }

    /**
     * Keeps the given collection when it is a list, so names added to it later still show here.
     */
    public NameList(Collection<String> names) {
        this.names = names instanceof List ? (List<String>) names : new ArrayList<String>(names);
    }

    @Override
    public String toString() {
        return "NameList" + names;
    }
}
