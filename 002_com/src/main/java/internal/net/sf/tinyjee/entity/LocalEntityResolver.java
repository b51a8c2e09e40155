package internal.net.sf.tinyjee.entity;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * only attempts to resolve entities locally, e.g. using the {@literal PublicIDMap.xml's} entries, and 
 * throws {@link SAXException}s if unable to.
 */
public class LocalEntityResolver extends DefaultEntityResolver {
	private static final LocalEntityResolver instance = new LocalEntityResolver();
	
	public static LocalEntityResolver getInstance() {
		return instance;
	}
	
	LocalEntityResolver() {	}

	@Override
	InputSource resolveExternalEntity(String publicId, String systemId) throws SAXException, IOException {
		throw new SAXException("The Entity " + publicId + " (" + systemId + ") is missing. Please copy it to " +
			"the working path.");
	}
}
