package com.pelsavio.grid.acl.l0.wrappers;

import com.pelsavio.grid.acl.l0.Level0Constants;

import java.net.URL;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply of getRemoteTransferURLs: one transferURL per requested item, in the order asked, sent as nil where the item is
 * unknown, so that callers can match the replies to their requests by position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getRemoteTransferURLsResponse", namespace = Level0Constants.NAMESPACE)
@XmlRootElement(name = "getRemoteTransferURLsResponse", namespace = Level0Constants.NAMESPACE)
public class GetRemoteTransferURLsResponse {

	@XmlElement(name = "transferURL", namespace = "", nillable = true)
	private List<URL> transferURL;
}
