/*
 * Root of a profiles XML file: holds profiles keyed by name in insertion order, and loads, saves
 * and generates schemas through one shared serializer that also adds a stylesheet instruction. The
 * map is the only store. getProfiles exposes it as a collection view keyed by each profile's name,
 * and JAXB reads and writes the profiles through that getter and setProfiles.
 */
package com.pelsavio.grid.acl.metadata;

import com.pelsavio.grid.acl.commons.XmlSerializer;
import com.pelsavio.grid.acl.commons.collections.AbstractMapValueCollection;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Document;
import org.w3c.dom.ProcessingInstruction;

@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(name = "metadata-profiles", namespace = ProfilesDocument.NS)
@XmlRootElement(name = "metadata-profiles", namespace = ProfilesDocument.NS)
public class ProfilesDocument {

    public static final String NS = "http://grid.pelsavio.com/metadata-profile/1.0";
    public static final String DEFAULT_SCHEMA_BASENAME = "metadata-profile-schema";


    //specific to the metadata profiles
    private static XmlSerializer<ProfilesDocument> xmlSerializer = new XmlSerializer<ProfilesDocument>(ProfilesDocument.class, NS, DEFAULT_SCHEMA_BASENAME) {
        @Override
        protected boolean isDocumentAdjusted() {
            return true;
        }

        @Override
        protected void adjustDocument(Document document) {
            // Inserts an xml-stylesheet processing instruction ahead of the root element, pointing
            // at the XSL file that ValidationContext copies into the config directory.
            ProcessingInstruction pi = document.createProcessingInstruction(
                "xml-stylesheet",
                "type=\"text/xsl\" href=\"metadata-profile-to-html.xsl\""
            );
            document.insertBefore(pi, document.getDocumentElement());
        }
    };


    public static XmlSerializer<ProfilesDocument> getXmlSerializer() {
        return xmlSerializer;
    }

    public static List<File> generateSchema(File outputDirectory, String basename) throws Exception {
        return xmlSerializer.generateSchema(outputDirectory, basename);
    }

    public static ProfilesDocument load(File file) throws Exception {
        return xmlSerializer.load(file);
    }

    public static ProfilesDocument load(InputStream in) throws Exception {
        return xmlSerializer.load(in);
    }

    public void save(File file) throws Exception {
        xmlSerializer.save(this, file);
    }

    public void save(OutputStream out) throws Exception {
        xmlSerializer.save(this, out);
    }


    /**
     * LinkedHashMap keeps profiles in the order they were added, with each stored under its name.
     */
    private final Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();
    /**
     * Collection view over the map; createKeyForValue gives each added profile's name as its map
     * key.
     */
    private transient Collection<Profile> profilesCollection = new AbstractMapValueCollection<String, Profile>(profiles) {
        @Override
        protected String createKeyForValue(Profile value) {
            return value.getName();
        }
    };


    public ProfilesDocument() {
        this(null);
    }

    /**
     * Instance field initializers run before this body, so profilesCollection already exists when
     * setProfiles is called.
     */
    public ProfilesDocument(Collection<Profile> profiles) {
        setProfiles(profiles);
    }

    @XmlElement(name = "profile")
    public Collection<Profile> getProfiles() {
        return profilesCollection;
    }

    public void setProfiles(Collection<Profile> profiles) {
        // Skips the copy when given this document's own view, since clearing the backing map first
        // would empty the very collection about to be copied.
        if (profiles != profilesCollection) {
            this.profiles.clear();
            if (profiles != null) {
                profilesCollection.addAll(profiles);
            }
        }
    }

    public Map<String, Profile> getAll() {
        return profiles;
    }

    /**
     * Adds through the view so the new profile is keyed by its name, then returns it for further
     * setup.
     */
    public Profile add(String name) {
        Profile p = new Profile(name);
        profilesCollection.add(p);
        return p;
    }

    public Profile get(String name) {
        return profiles.get(name);
    }

    /**
     * Removes straight from the map by key.
     */
    public Profile remove(String name) {
        return profiles.remove(name);
    }


    /**
     * Equality and hash rest only on the profiles map; map equality ignores order, so equal
     * name-to-profile pairs suffice.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProfilesDocument)) {
            return false;
        }

        ProfilesDocument that = (ProfilesDocument) o;

        return profiles.equals(that.profiles);
    }

    @Override
    public int hashCode() {
        return profiles.hashCode();
    }
}
