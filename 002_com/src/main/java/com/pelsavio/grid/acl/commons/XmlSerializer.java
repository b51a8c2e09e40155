package com.pelsavio.grid.acl.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * JAXB based XML serializer implementation for
 * entity beans that are annotated with which &#064;{@link XmlType} and &#064;XmlElement.
 * <p>
 * Use this class to generate a schema file for your beans if necessary. You can load and save instances
 * of your bean with the {@link XmlSerializer} as well.
 */
public class XmlSerializer<E> {

    public final String defaultSchemaBasename;

    /**
     * Public and mutable; save reads it at call time to choose the schema location property.
     */
    public String namespace;

    private final JAXBContext jaxbContext;

    /**
     * @see {@link XmlSerializer} for an explanation about parameters <code>namespace</code> and
     *      <code>defaultSchemaBasename</code>.
     * 
     * @param namespace null tries to use the "namespace" property given by the class annotation of the first element of
     *        <code>types</code>
     * @param defaultSchemaBasename default is the name of the entity bean - use the default value in most cases
     * @param types all types that are used including the entity bean itself
     */
    public XmlSerializer(String namespace, String defaultSchemaBasename, Class<? extends E>... types) {
        this.defaultSchemaBasename = defaultSchemaBasename;
        this.namespace = namespace;

        // With a null namespace, types needs at least one element, and its first element must
        // carry @XmlType; otherwise this line throws.
        if (this.namespace == null)
            this.namespace = types[0].getAnnotation(XmlType.class).namespace();

        // "##default" is the annotation's value when no namespace is given. Mapping it to "" makes
        // save use noNamespaceSchemaLocation.
        if ("##default".equals(this.namespace))
            this.namespace = "";

        try {
            this.jaxbContext = JAXBContext.newInstance(types);
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Simple constructor that works only for the simplest of beans without any sub classes or enums.
     */
    public XmlSerializer(Class<E> type) {
        // The schema basename defaults to the lowercased simple name, e.g. class OrderItem gives
        // "orderitem".
        this(type, type.getSimpleName().toLowerCase());
    }

    /**
     * @see {@link XmlSerializer} for an explanation about parameter <code>defaultSchemaBasename</code>
     */
    public XmlSerializer(Class<E> type, String defaultSchemaBasename) {
        this(type, null, defaultSchemaBasename);
    }

    /**
     * @see {@link XmlSerializer} for an explanation about parameters <code>namespace</code> and
     *      <code>defaultSchemaBasename</code>.
     * 
     * @param namespace null tries to use the "namespace" property given by the class annotation of the first element of
     *        <code>types</code>
     */
    public XmlSerializer(Class<E> type, String namespace, String defaultSchemaBasename) {
        this(namespace, defaultSchemaBasename, type);
    }

    /**
     * To enable additional configuration of the marshaller and
     * unmarshaller you can obtain the underlying JAXBContext.
     */
    public JAXBContext getJaxbContext() {
        return jaxbContext;
    }

    /**
     * Calls {@link #generateSchema(File, String)} using the default basename as given in the constructor.
     * 
     * @return the list of all schema files that were generated
     */
    public List<File> generateSchema(File outputDirectory) throws Exception {
        return generateSchema(outputDirectory, defaultSchemaBasename);
    }

    /**
     * Generates schema files that reflect the elements and attributes to be serialised.
     * 
     * @param outputDirectory the directory where to store the schema xsd for {@code type}
     * @param basename the basename of the schema file; if there are multiple generated schema files, each additional
     *        schema file after the first is suffixed with an incremented integer starting on 2
     * @return the list of all schema files that were generated
     */
    public List<File> generateSchema(final File outputDirectory, final String basename) throws Exception {

        final List<File> schemaFiles = new ArrayList<File>();
        jaxbContext.generateSchema(new SchemaOutputResolver() {
            // Counted per generateSchema call, so the files are basename.xsd, basename2.xsd,
            // basename3.xsd and so on. JAXB's suggested file name is ignored.
            int fileId = 0;

            @Override
            public Result createOutput(String namespaceUri, String suggestedFileName)
                    throws IOException {

                File xsdFile = new File(outputDirectory, basename + (++fileId > 1 ? fileId : "") + ".xsd");
                schemaFiles.add(xsdFile);

                StreamResult result = new StreamResult(new FileOutputStream(xsdFile));
                // The file URI becomes the system id JAXB uses to identify this schema when other
                // generated schemas reference it.
                result.setSystemId(xsdFile.toURI().toASCIIString());
                return result;
            }
        });

        return schemaFiles;
    }

    /**
     * Load the given input if it is valid XML data.
     * 
     * @param file the file containing the XML data to be unmarshalled
     */
    public E load(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            return load(in);
        } finally {
            // The stream is closed even when unmarshalling throws.
            in.close();
        }
    }

    /**
     * Load the given input if it is valid XML data.
     * 
     * @param in an in input stream
     */
    @SuppressWarnings("unchecked")
    public E load(InputStream in) throws Exception {
        // The cast is unchecked, so a document whose root maps to another type in the context
        // fails only where the caller uses the result.
        return (E) jaxbContext.createUnmarshaller().unmarshal(in);
    }

    /**
     * See {@link #save(Object, OutputStream, boolean, int)}
     * 
     * @param file the file to create
     */
    public void save(E instance, File file) throws Exception {
        save(instance, file, false, 0);
    }

    /**
     * See {@link #save(Object, OutputStream, boolean, int)}
     * 
     * @param file the file to create
     */
    public void save(E instance, File file, boolean includeSchema, int indent) throws Exception {

        // Schemas are generated only if basename.xsd is missing from the target directory. An
        // existing file is kept as it is, and only that first file is referenced.
        if (includeSchema && !new File(file.getParent(), defaultSchemaBasename + ".xsd").exists())
            generateSchema(file.getParentFile(), defaultSchemaBasename);

        OutputStream out = new FileOutputStream(file);
        try {
            save(instance, out, includeSchema, indent);
        } finally {
            out.close();
        }
    }

    /**
     * See {@link #save(Object, OutputStream, boolean, int)}
     */
    public void save(E instance, OutputStream out) throws Exception {
        save(instance, out, false, 0);
    }

    /**
     * Saves the given instance in the given outputstream.
     * 
     * @param includeSchema if true, the xml output references the schema file named after the default schema base name.
     * @param indent number of characters used for the xml pretty-printer; indent=0 results in unformatted xml output
     */
    public void save(E instance, OutputStream out, boolean includeSchema, int indent) throws Exception {

        Marshaller marshaller = jaxbContext.createMarshaller();

        if (includeSchema) {
            // With no namespace, the schema is referenced through noNamespaceSchemaLocation.
            // Otherwise schemaLocation holds a "namespace file" pair, e.g. "urn:x orders.xsd".
            if (namespace == null || namespace.isEmpty())
                marshaller.setProperty("jaxb.noNamespaceSchemaLocation", defaultSchemaBasename + ".xsd");
            else
                marshaller.setProperty("jaxb.schemaLocation", namespace + " " + defaultSchemaBasename + ".xsd");
        }

        // Indent 0 and indent 4 marshal straight to the stream, with 4 left to JAXB's formatted
        // output. Any other indent, or a subclass that adjusts the document, goes through a DOM
        // and a transformer.
        if ((indent <= 0 || indent == 4) && !isDocumentAdjusted()) {
            if (indent > 0)
                marshaller.setProperty("jaxb.formatted.output", Boolean.TRUE);

            marshaller.marshal(instance, out);

        } else {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document document = builder.newDocument();
            // Marshalling into a DOM first lets adjustDocument change the tree before it is
            // serialised.
            marshaller.marshal(instance, document);
            adjustDocument(document);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer t = tf.newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // This key belongs to Xalan-based transformers, including the JDK's built-in one;
            // other transformers may ignore it.
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(indent));
            t.transform(new DOMSource(document), new StreamResult(out));
        }
    }

    /**
     * Tells whether {@link #save(Object, OutputStream, boolean, int)} has to marshal into a DOM document so that
     * {@link #adjustDocument(Document)} can modify it before it is written.
     * 
     * @return <code>false</code> by default.
     */
    protected boolean isDocumentAdjusted() {
        // A subclass that overrides adjustDocument must also return true here; otherwise
        // adjustDocument runs only for indents other than 0 and 4.
        return false;
    }

    /**
     * With this method you can adjust the representation of the XML Document before it gets written to an output
     * stream.
     */
    protected void adjustDocument(Document document) {
    }
}
