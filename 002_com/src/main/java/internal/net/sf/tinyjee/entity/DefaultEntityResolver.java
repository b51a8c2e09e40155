package internal.net.sf.tinyjee.entity;

import internal.net.sf.tinyjee.util.Assert;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An {@link EntityResolver} implementation that uses a local file, or a class path resource for
 * {@literal systemId} -- resources in the package of {@link DefaultEntityResolver} take precedence over
 * root class path resources.  If unable to resolve {@literal systemId} this way, subclasses of this class
 * may choose how to retrieve an external entity by implementing {@link #resolveExternalEntity(String, String)},
 * whereby the default implementation simply passes {@literal systemId} to an {@link InputSource} and returns it.
 * <p>
 * {@literal publicId::systemId} mappings are maintained locally and consulted first.
 */
public class DefaultEntityResolver implements EntityResolver {
	public static final String REVISION = "$Revision$";

	private static final Character[] XML = {'<', '?', 'x', 'm', 'l'};

	private static DefaultEntityResolver instance = new DefaultEntityResolver();

	public static DefaultEntityResolver getInstance() {
		return instance;
	}

	private Map<String, URL> publicIdMap = new HashMap<>();

	/**
	 * converts given {@literal systemID} to a {@link URL} by either using it as a {@link File} if a local 
	 * file exists or as a local resource, returns {@literal null} otherwise.
	 */
	protected URL toURL(String systemId) throws IOException {
		URL sourceURL = null;
		File localFile = new File(systemId);
		if (localFile.isFile()) {
			sourceURL = localFile.toURI().toURL();
		}
		if (sourceURL == null) {
			sourceURL = DefaultEntityResolver.class.getResource(systemId);
		}
		if (sourceURL == null && !systemId.startsWith("/")) {
			sourceURL = DefaultEntityResolver.class.getResource("/" + systemId);
		}
		return sourceURL;
	}

	/**
	 * clears all {@literal publicId::systemId} mappings, and re-populates the {@link #publicIdMap} using
	 * the default {@literal PublicIDMap.xml} resource in the package of this class via {@link 
	 * #addPublicIdMappings(InputStream)}.
	 */
	public void resetPublicIdMappings() {
		publicIdMap.clear();
		try (InputStream in = DefaultEntityResolver.class.getResourceAsStream("PublicIDMap.xml")) {
			addPublicIdMappings(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * adds {@literal publicId::systemId} mappings from the given {@literal InputStream}.  At that point 
	 * this method has to determine whether the given stream is an XML properties file or a native properties
	 * file, which it does by inspecting only the first few bytes.
	 *  
	 * <ul>
	 *   <li>An XML file is detected if the characters {@literal <?xml} appear in that order within the
	 *   first 16 bytes</li>
	 *   <li>a native properties file otherwise
	 * </ul>
	 * 
	 * @param	mappings	The {@literal InputStream} from which to retrieve {@literal public::system} id/key 
	 * mappings
	 */
	public void addPublicIdMappings(InputStream mappings) throws IOException {
		if (!mappings.markSupported()) {
			mappings = new BufferedInputStream(mappings);
		}
		mappings.mark(16);
		int r = 0;
		Queue<Character> xmlChars = new ArrayDeque<>(Arrays.asList(XML));
		while (!xmlChars.isEmpty() && r++ < 16) {
			char c = (char) mappings.read();
			if (c == xmlChars.peek()) {
				xmlChars.poll();
			}
		}
		mappings.reset();
		boolean isXmlFormat = xmlChars.isEmpty();
		Properties props = new Properties();
		if (isXmlFormat) {
			props.loadFromXML(mappings);
		} else {
			props.load(mappings);
		}
		for (Map.Entry<Object, Object> entry : props.entrySet()) {
			addPublicIdMappings((String) entry.getKey(), (String) entry.getValue());
		}
	}

	/**
	 * attempts to resolve systemId and populates {@literal publicId<br>URL} mapping
	 * @param	publicId	the public id
	 * @param	systemId	the system id
	 * @return	true if able to resolve a resource for given {@literal systemId}, false otherwise
	 */
	public boolean addPublicIdMappings(String publicId, String systemId) {
		Assert.assertNotEmpty("systemId", systemId);
		try {
			URL sourceURL = toURL(systemId);
			if (sourceURL == null && systemId.indexOf('/') != -1) {
				sourceURL = toURL(systemId.substring(systemId.lastIndexOf('/') + 1));
			}
			if (sourceURL == null) {
				return false;
			} else {
				addPublicIdMappings(publicId, sourceURL);
				return true;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** assumes non-null parameters and adds {@literal publicId::sourceURL} mapping to internal registry */
	public void addPublicIdMappings(String publicId, URL sourceURL) {
		publicIdMap.put(publicId, sourceURL);
	}

	/**
	 * returns an {@link InputSource} for given {@literal publicID} and {@literal systemID} if indeed one 
	 * can be resolved
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		URL resource = publicId == null ? null : publicIdMap.get(publicId);
		if (resource == null) {
			if (addPublicIdMappings(publicId, systemId)) {
				resource = publicIdMap.get(publicId);
			}
			if (resource == null) {
				return resolveExternalEntity(publicId, systemId);
			}
		}
		return new InputSource(resource.toString());
	}
	
	/**
	 * called if unable to resolve a local entity for given {@literal publicId} and {@literal systemId};
	 * returns an {@link InputSource} for {@literal systemId} as is
	 */
	InputSource resolveExternalEntity(String publicId, String systemId) throws SAXException, IOException {
		return new InputSource(systemId);
	}
	
	DefaultEntityResolver() {
		resetPublicIdMappings();
	}
}
