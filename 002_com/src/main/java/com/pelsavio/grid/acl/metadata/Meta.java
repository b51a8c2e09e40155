/*
 * Holds one named metadata item whose value is stored as an untyped Object, with a DataType tag
 * that says how to cast it. Each typed setter stores the value, sets the tag and clears the cached
 * hash. Each typed getter returns null unless the tag (and, for strings, the array-ness) matches.
 * The name can be set only once. Trimming and binary printing follow system properties read at
 * class load. Java serialization writes a version byte, the name, the type ordinal and the value,
 * and readExternal reads them back in that same order.
 */
package com.pelsavio.grid.acl.metadata;

import internal.net.sf.tinyjee.util.Hex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Single (atomic) metadata item container.
 * Only properties included in {@code XmlAccessType.PROPERTY} and annotated with one of the JAXB
 * annotations are marshalled/unmarshalled.
 * The name is marshalled/unmarshalled via {@link #getName()} rather than directly.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlAccessorOrder(XmlAccessOrder.UNDEFINED)
@XmlType(name = "meta", namespace = Metadata.NS, propOrder = { "name", "value", "stringValues", "booleanValues", "numericValues", "dateValues", "binaryValue" })
public class Meta implements Cloneable, Externalizable {
    private static final long serialVersionUID = -1817738693919240310L;
    // Written first by writeExternal; readExternal accepts only the value 1.
    private static final byte serialVersion = 1;

    // These flags are read once when the class loads, so changing the properties afterwards has no
    // effect on this JVM.
    private static final boolean TRIM_STRING_VALUES = Boolean.parseBoolean(System.getProperty("gacl.meta.trim.values", Boolean.TRUE.toString()));
    private static final boolean TRIM_NAMES = Boolean.parseBoolean(System.getProperty("gacl.meta.trim.names", Boolean.TRUE.toString()));
    // When false, toString prints a fixed placeholder instead of the bytes.
    private static final boolean PRINT_BINARY_AS_HEX_STRING = Boolean.parseBoolean(System.getProperty("gacl.meta.print.binary.as.hex.string", Boolean.FALSE.toString()));

    String name;
    // Use Object for storage to avoid unnecessary type conversion and array
    // init/realloc. valueType defines the actual value type.
    Object value;
    // Says how value must be cast, and stays null until a value setter runs; readExternal restores it, null included.
    DataType valueType;

    // A value of 0 means not yet computed; every value setter resets it to 0. A hash that really
    // computes to 0 is recomputed on each call.
    transient int hashCode;

    public Meta() {
    }

    public Meta(String name) {
        // setName itself accepts null, so this constructor is the only place that rejects it.
        if (name == null) throw new IllegalArgumentException("Name cannot be set to 'null'");
        setName(name);
    }

    /**
     * Get the attribute name.
     *
     * @return the name, empty string if not set
     */
    @XmlID
    @XmlAttribute(required = true)
    public String getName() {
        // writeExternal also writes "" for a null name, so an unnamed Meta comes back from the
        // stream with "" rather than null.
        return name == null ? "" : name;
    }

    /**
     * Sets the name. Trims it if system property {@code gacl.meta.trim.names}
     * is not set to false (default true).
     *
     * @param name name to set
     */
    public void setName(String name) {
        // A change is allowed only while the stored name is null or empty, or when the new name
        // equals the stored one. The raw argument is compared with the stored trimmed name, so
        // with "a" stored, setName(" a ") throws.
        if (this.name != null && !this.name.isEmpty() && !this.name.equals(name)) {
            throw new IllegalStateException("It's illegal to change the name of a named Meta element. '" + this.name + "' cannot be changed to '" + name + "'.");
        }
        this.name = (name != null && TRIM_NAMES) ? name.trim() : name;
    }

    @XmlTransient
    public Object getAsAnyValue() {
        return value;
    }

    @XmlTransient
    public DataType getDataType() {
        return valueType;
    }

    @XmlAttribute
    public String getValue() {
        // Single strings and string arrays share the STRING tag, so the instanceof check tells
        // them apart.
        return valueType == DataType.STRING && (value instanceof String) ? (String)value : null;
    }

    public void setValue(String value) {
        this.value = value != null && TRIM_STRING_VALUES ? value.trim() : value;
        valueType = DataType.STRING;
        hashCode = 0;
    }

    public Meta value(String value) {
        setValue(value);
        return this;
    }

    @XmlElement(name = "v", namespace = Metadata.NS)
    public StringValue[] getStringValues() {
        // Wraps each string in a StringValue for the repeated "v" elements; this yields null when
        // the value is a single string or not a string.
        String[] v = getValues();
        if (v == null) return null;
        StringValue[] values = new StringValue[v.length];
        for (int i = 0; i < v.length; i++) {
            values[i] = new StringValue(v[i]);
        }
        return values;
    }

    public void setStringValues(StringValue[] values) {
        if (values == null) {
            // With no arguments the varargs call stores an empty String[] tagged STRING, so a null
            // input never leaves the value null.
            setValues();
        } else {
            String[] v = new String[values.length];
            for (int i = 0; i < v.length; i++) {
                v[i] = values[i].getContent();
            }
            setValues(v);
        }
    }

    @XmlTransient
    public String[] getValues() {
        return valueType == DataType.STRING && (value instanceof String[]) ? (String[])value : null;
    }

    public void setValues(String... values) {
        // The caller's array is stored as is, not copied, so the trimming loop below rewrites the
        // caller's elements in place.
        value = values;
        if (TRIM_STRING_VALUES) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) values[i] = values[i].trim();
            }
        }
        valueType = DataType.STRING;
        hashCode = 0;
    }

    public Meta value(String... values) {
        setValues(values);
        return this;
    }

    @XmlList
    @XmlAttribute
    public boolean[] getBooleanValues() {
        // Only setBooleanValues or readExternal pair BOOLEAN with a value, so the direct cast
        // relies on that pairing.
        return valueType == DataType.BOOLEAN ? (boolean[])value : null;
    }

    public void setBooleanValues(boolean... booleanValues) {
        value = booleanValues;
        valueType = DataType.BOOLEAN;
        hashCode = 0;
    }

    public Meta value(boolean... booleanValues) {
        setBooleanValues(booleanValues);
        return this;
    }

    @XmlList
    @XmlAttribute
    public double[] getNumericValues() {
        return valueType == DataType.NUMERIC ? (double[])value : null;
    }

    public void setNumericValues(double... numericValues) {
        value = numericValues;
        valueType = DataType.NUMERIC;
        hashCode = 0;
    }

    public Meta value(double... numericValues) {
        setNumericValues(numericValues);
        return this;
    }

    @XmlList
    @XmlAttribute
    public Date[] getDateValues() {
        return valueType == DataType.DATE ? (Date[])value : null;
    }

    public void setDateValues(Date... dateValues) {
        value = dateValues;
        valueType = DataType.DATE;
        hashCode = 0;
    }

    public Meta value(Date... dateValues) {
        setDateValues(dateValues);
        return this;
    }

    @XmlAttribute
    public byte[] getBinaryValue() {
        return valueType == DataType.BINARY ? (byte[])value : null;
    }

    public void setBinaryValue(byte[] binaryValue) {
        value = binaryValue;
        valueType = DataType.BINARY;
        hashCode = 0;
    }

    public Meta value(byte[] binaryValue) {
        setBinaryValue(binaryValue);
        return this;
    }

    @Override
    public String toString() {
        // A local copy shadows the field so that formatting never replaces the stored value.
        Object value = this.value;
        if (value != null && value.getClass().isArray()) {
            if (value instanceof byte[]) {
                value = PRINT_BINARY_AS_HEX_STRING ? Hex.encode((byte[])value) : "<<binary>>";
            } else {
                StringBuilder b = new StringBuilder();
                int len = Array.getLength(value);
                for (int i = 0; i < len; i++) {
                    // For example, double[]{1.0, 2.5} is rendered as "1.0, 2.5".
                    b.append(i > 0 ? ", " : "").append(Array.get(value, i));
                }
                value = b.toString();
            }
        }
        return "Meta{" + "name='" + name + '\'' + ", type='" + getDataType() + '\'' + ", value='" + value + '\'' + '}';
    }

    @Override
    public Meta clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the same value array and
            // changes to its elements show in both instances.
            return (Meta)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Meta)) return false;

        Meta meta = (Meta)o;

        // The tags are compared before anything else, so the casts below only ever see matching
        // kinds.
        if (valueType != meta.valueType) return false;
        if (name != null ? !name.equals(meta.name) : meta.name != null) return false;

        if (value != null) {
            switch (valueType) {
                case STRING:
                case DATE:
                    // A String[] equals only another array with equal elements in order; a single
                    // String never equals an array.
                    if (value instanceof Object[]) return meta.value instanceof Object[] && Arrays.equals((Object[])value, (Object[])meta.value);
                    return value.equals(meta.value);
                case BOOLEAN:
                    return Arrays.equals((boolean[])value, (boolean[])meta.value);
                case NUMERIC:
                    return Arrays.equals((double[])value, (double[])meta.value);
                case BINARY:
                    return Arrays.equals((byte[])value, (byte[])meta.value);
                default:
                    return false;
            }
        } else {
            // If both values are null, and the tag and name already matched above, the two
            // instances are equal.
            if (meta.value == null) return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            int result = 0;
            if (value != null) {
                switch (valueType) {
                    case STRING:
                    case DATE:
                        if (value instanceof Object[]) result = Arrays.hashCode((Object[])value);
                        else result = value.hashCode();
                        break;
                    case BOOLEAN:
                        result = Arrays.hashCode((boolean[])value);
                        break;
                    case NUMERIC:
                        result = Arrays.hashCode((double[])value);
                        break;
                    case BINARY:
                        result = Arrays.hashCode((byte[])value);
                        break;
                }
            }

            // The content hash comes first, then the type, then the name, each folded in with a
            // factor of 31. For example, with content hash 5 and a null type, the result is 31*5 +
            // 0 = 155 before the name is added.
            result = 31 * result + (valueType != null ? valueType.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The write order must stay in step with readExternal, which reads the version byte, the
        // name, the ordinal and then the value.
        out.writeByte(serialVersion);
        out.writeUTF(name == null ? "" : name);
        // -1 encodes a missing type; otherwise the ordinal depends on the declaration order of
        // DataType.
        out.writeInt(valueType == null ? -1 : valueType.ordinal());
        out.writeObject(value);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        switch (in.readByte()) {
            case 1: {
                name = in.readUTF();
                // -1 stands for no type; any other ordinal outside DataType throws
                // ArrayIndexOutOfBoundsException.
                int ordinal = in.readInt();
                valueType = ordinal == -1 ? null : DataType.values()[ordinal];
                value = in.readObject();
                break;
            }

            default:
                // Any version byte other than 1 is rejected before any field is read.
                throw new IOException("Stream is corrupted or was written with a newer unsupported version.");
        }
    }
}
