package com.pelsavio.grid.acl.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One string value of a {@link Meta}, marshalled as the text of a "v" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stringValue", namespace = Metadata.NS)
public class StringValue {
    @XmlValue
    private String content;

    public StringValue() {
    }

    public StringValue(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
