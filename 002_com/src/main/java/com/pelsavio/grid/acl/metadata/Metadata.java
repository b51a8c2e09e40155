package com.pelsavio.grid.acl.metadata;

import com.pelsavio.grid.acl.commons.XmlSerializer;
import com.pelsavio.grid.acl.commons.collections.AbstractMapValueCollection;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Metadata container. Only properties included in {@code XmlAccessType.PROPERTY} and
 * annotated with one of the JAXB annotations are marshalled/unmarshalled.
 * <p> Method {@link #getXmlSerializer} can be used to get the serializer instance.
 * <p> Method {@link #generateSchema} can be used to generate (update) the
 * schema file.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(name = "metadata", namespace = Metadata.NS)
@XmlRootElement(name = "metadata", namespace = Metadata.NS)
public class Metadata implements Cloneable, Externalizable {
    /**
     * Pinned for the same reason as in Meta; the version byte below gives the stream layout.
     */
    private static final long serialVersionUID = 8942843714209700817L;
    private static final byte serialVersion = 1;

    public static final String NS = "http://grid.pelsavio.com/metadata/1.0";
    public static final String DEFAULT_SCHEMA_BASENAME = "metadata-schema";

    /**
     * One serializer instance is shared by all Metadata objects and by the static helpers.
     */
    private static XmlSerializer<Metadata> xmlSerializer = new XmlSerializer<Metadata>(Metadata.class, NS, DEFAULT_SCHEMA_BASENAME);

    /**
     * @return the instance of serializer for this class.
     */
    public static XmlSerializer<Metadata> getXmlSerializer() {
        return xmlSerializer;
    }

    /**
     * Generates schema and returns list of generated file(s).
     *
     * @param outputDirectory where to generate schema
     * @param basename basename of the schema file(s)
     * @return list of files generated
     * @throws Exception if fails
     */
    public static List<File> generateSchema(File outputDirectory, String basename) throws Exception {
        return xmlSerializer.generateSchema(outputDirectory, basename);
    }

    /**
     * Loads object from XML file.
     *
     * @param file to load
     * @return metadata
     * @throws Exception if fails
     */
    public static Metadata load(File file) throws Exception {
        return xmlSerializer.load(file);
    }

    /**
     * Loads object from XML file denoted by input stream.
     *
     * @param in file stream to load from
     * @return metadata
     * @throws Exception if fails
     */
    public static Metadata load(InputStream in) throws Exception {
        return xmlSerializer.load(in);
    }


    /**
     * Saves object to XML file.
     *
     * @param file to save to
     * @throws Exception if fails
     */
    public void save(File file) throws Exception {
        xmlSerializer.save(this, file);
    }

    /**
     * Saves object to opened file stream.
     *
     * @param out output stream
     * @throws Exception if fails
     */
    public void save(OutputStream out) throws Exception {
        xmlSerializer.save(this, out);
    }


    /**
     * Not final because MetadataStringCache.shareStrings replaces it with a new map.
     */
    ValidatedMetaMap metaElements;
    /**
     * Collection view of the map values, keyed by Meta name. It is marshalled as the meta elements
     * and is left out of Java serialization.
     */
    final transient Collection<Meta> valueCollection;

    public Metadata() {
        metaElements = new ValidatedMetaMap();
        valueCollection = new MetaCollectionMapAdapter(metaElements);
    }

    /**
     * Copy constructor for shallow copy.
     */
    public Metadata(Metadata other) {
        // Each Meta is cloned so that changing a Meta in the copy does not affect the original.
        // The value arrays are still shared, because Meta.clone is shallow.
        metaElements = other.metaElements.clone();
        for (Map.Entry<String, Meta> entry : metaElements.entrySet()) {
            entry.setValue(entry.getValue().clone());
        }
        valueCollection = new MetaCollectionMapAdapter(metaElements);
    }

    public Metadata(Collection<Meta> metaElements) {
        this();
        setMetaElements(metaElements);
    }

    @XmlElement(name = "meta", namespace = Metadata.NS)
    public Collection<Meta> getMetaElements() {
        return valueCollection;
    }

    public void setMetaElements(Collection<Meta> metaElements) {
        // JAXB may pass back the view returned by getMetaElements. Clearing the map first would
        // empty that same view before it is copied.
        if (metaElements != valueCollection) {
            this.metaElements.clear();
            if (metaElements != null) {
                for (Meta meta : metaElements) {
                    // Keyed by getName, so a nameless Meta is stored under "" and a later Meta
                    // with the same name replaces the earlier one.
                    this.metaElements.put(meta.getName(), meta);
                }
            }
        }
    }

    /**
     * Asserts that the values are valid for writing.
     */
    public void assertValuesAreValidForWrite() {
        metaElements.assertValuesAreValidForWrite();
    }

    public Map<String, Meta> getAll() {
        return metaElements;
    }

    public Meta add(String name) {
        Meta p = new Meta(name);
        // Replaces any existing entry with this name; use addOrGet to keep an existing entry. A
        // null name throws in the Meta constructor.
        metaElements.put(name, p);
        return p;
    }

    public Meta get(String name) {
        return get(name, null);
    }

    public Meta get(String name, Meta defaultValue) {
        Meta meta = metaElements.get(name);
        if (meta != null) return meta;
        return defaultValue;
    }

    public Meta addOrGet(String name) {
        Meta meta = get(name);
        if (meta != null) return meta;
        return add(name);
    }

    public Meta remove(String name) {
        return metaElements.remove(name);
    }

    @Override
    public String toString() {
        return "Metadata{" + "metaElements=" + valueCollection + '}';
    }

    /**
     * Returns shallow copy of this object. Individual Meta object
     * instances are cloned as well.
     */
    @Override
    public Metadata clone() {
        return new Metadata(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Metadata)) return false;
        Metadata metadata = (Metadata)o;
        // Cheap size check first, so maps of different sizes are rejected quickly.
        if (valueCollection.size() != metadata.valueCollection.size()) return false;
        return valueCollection.equals(metadata.valueCollection) || metaElements.equals(metadata.metaElements);
    }

    @Override
    public int hashCode() {
        return metaElements.hashCode();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeByte(serialVersion);
        Collection<Meta> metaCollection = metaElements.valuesWithoutValidation();
        // The count must equal the number of Metas written after it, because readExternal loops on
        // it.
        out.writeInt(metaCollection.size());
        for (Meta meta : metaCollection) {
            meta.writeExternal(out);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        switch (in.readByte()) {
            case 1: {
                // An instance being reused drops its current entries before the stream's entries
                // are added.
                if (!metaElements.isEmpty()) metaElements.clear();
                // A count of zero or less adds no entries.
                for (int i = in.readInt(); i > 0; i--) {
                    Meta meta = new Meta();
                    meta.readExternal(in);
                    metaElements.putWithoutValidation(meta);
                }
                break;

            }
            default:
                throw new IOException("Stream is corrupted or was written with a newer unsupported version.");
        }
    }


    /**
     * Collection implementation facade for underlying Map&lt;Meta.getName(), Meta&gt;.
     */
    private static class MetaCollectionMapAdapter extends AbstractMapValueCollection<String, Meta> {

        private MetaCollectionMapAdapter(Map<String, Meta> wrappedMap) {
            super(wrappedMap);
        }

        @Override
        protected String createKeyForValue(Meta value) {
            // The key comes from the Meta's own name, so values added through the collection are
            // keyed the same way as in setMetaElements.
            return value.getName();
        }
    }

}
