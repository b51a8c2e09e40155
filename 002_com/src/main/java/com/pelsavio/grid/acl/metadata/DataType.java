package com.pelsavio.grid.acl.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Enumeration of Meta types.
 */
@XmlEnum
@XmlType(namespace = "http://grid.pelsavio.com/metadata-profile/1.0")
public enum DataType {

    /**
     * String value type.
     */
    STRING,

    /**
     * Boolean value type.
     */
    BOOLEAN,

    /**
     * Floating point value type.
     */
    NUMERIC,

    /**
     * Date value type.
     */
    DATE,

    /**
     * Binary data type.
     */
    BINARY;
}
