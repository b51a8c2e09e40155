package com.pelsavio.grid.acl.l0.datatypes;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Narrows a query before paging. The kinds of range are its subclasses, listed in XmlSeeAlso so
 * that they travel as their own XML types where a Range is declared.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlSeeAlso(DaysRange.class)
public abstract class Range implements Serializable {
    private static final long serialVersionUID = -1218958462391659263L;
}
