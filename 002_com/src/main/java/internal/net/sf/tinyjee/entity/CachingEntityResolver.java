package internal.net.sf.tinyjee.entity;

import internal.net.sf.tinyjee.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An {@link EntityResolver} that uses given {@literal cachePath} in an attempt to resolve the entity if not 
 * resolved otherwise.
 */
public class CachingEntityResolver extends DefaultEntityResolver {
	File cachePath = new File(".");
	
	/** getter for {@link #cachePath} */
	public File getCachePath() {
		return cachePath;
	}
	
	/** setter for {@link #cachePath} */
	public void setCachePath(File cachePath) {
		this.cachePath = cachePath;
	}
	
	@Override
	protected URL toURL(String systemId) throws IOException {
		URL url = super.toURL(systemId);
		if (url == null) {
			File resource = new File(cachePath, toCacheKey(systemId));
			if (resource.exists()) {
				return resource.toURI().toURL();
			}
		}
		return url;
	}
	
	/**
	 * Returns a key that can be used by this {@link EntityResolver} to track a specific {@literal 
	 * systemId}.  The provided default implementation changes all {@literal &#47;} to {@literal -}.
	 * <p>
	 * <b>Note:</b> this implementation will fail if {@literal systemId} contains any illegal character.
	 */
	String toCacheKey(String systemId) throws IOException {
		return URI.create(systemId).toASCIIString().replace('/', '-');
	}
	
	/**
	 * Downloads the external entity into the cache, maps {@literal publicId} to the cached file and resolves
	 * it from there; fails if unable to download or save the entity locally.
	 */
	@Override
	InputSource resolveExternalEntity(String publicId, String systemId) throws SAXException, IOException {
		File resource = new File(cachePath, toCacheKey(systemId));
		FileUtils.copy(new URL(systemId).openStream(), resource, false);
		addPublicIdMappings(publicId, resource.toURI().toURL());
		InputSource source = resolveEntity(publicId, systemId);
		if (source == null) {
			source = super.resolveExternalEntity(publicId, systemId);
		}
		return source;
	}
}
