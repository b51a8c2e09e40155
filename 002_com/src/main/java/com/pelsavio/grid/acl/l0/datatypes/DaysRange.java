package com.pelsavio.grid.acl.l0.datatypes;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * A range of dates applied to one of a file's dates. A null bound leaves that end open.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class DaysRange extends Range {
    private static final long serialVersionUID = 4570412301558934431L;

    /**
     * The date of a file that the range applies to.
     */
    @XmlEnum
    public enum RangeType {FIRST_SEEN, LAST_RETRIEVED, LAST_PROCESSED}

    @XmlAttribute
    protected RangeType rangeType;

    @XmlAttribute
    protected Date startDate;

    @XmlAttribute
    protected Date endDate;

    public DaysRange() {
    }

    public DaysRange(RangeType rangeType, Date startDate, Date endDate) {
        this.rangeType = rangeType;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public RangeType getRangeType() {
        return rangeType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        return "DaysRange{" + rangeType + ", " + startDate + " - " + endDate + '}';
    }
}
