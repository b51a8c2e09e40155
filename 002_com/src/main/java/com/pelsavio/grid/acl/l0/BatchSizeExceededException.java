/*
 * Reports a request that carried more items than allowed, as an unchecked exception that JAX-WS
 * can expose as a level-0 web service fault. JAXB field access writes the allowed size as an XML
 * attribute and the explanatory text as an element, and the same text is also passed up as the
 * exception message.
 */
package com.pelsavio.grid.acl.l0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.WebFault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("ThrowableInstanceNotThrown")
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@WebFault(targetNamespace = "http://grid.pelsavio.com/services/level-0")
public class BatchSizeExceededException extends RuntimeException {
	private static final long serialVersionUID = -5854824433574110209L;

	private static final Logger log = LoggerFactory.getLogger(BatchSizeExceededException.class);

	private static final String DEFAULT_MESSAGE = "This request exceeded the allowed batch size. Please retry in "
			+ "batches that fit into the allowed batch size.";

	@SuppressWarnings("UnusedDeclaration")
	@XmlAttribute
	private int allowedBatchSize;

	@XmlElement
	private String message = DEFAULT_MESSAGE;

	/**
	 * Field initializers run right after super(), so message already holds the default text when
	 * the trace line below reads it.
	 */
	public BatchSizeExceededException(int allowedBatchSize) {
		super(DEFAULT_MESSAGE);
		this.allowedBatchSize = allowedBatchSize;
		if (log.isTraceEnabled()) {
			log.trace("About to throw BatchSizeExceededException, AllowedBatchSize: {}, Message: {}",
					allowedBatchSize, message);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public int getAllowedBatchSize() {
		return allowedBatchSize;
	}
}
