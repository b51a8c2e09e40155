package com.pelsavio.grid.acl.l0.wrappers;

import com.pelsavio.grid.acl.l0.Level0Constants;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply of getFileInformationList: one information per requested item, in the order asked, sent as nil where the item is
 * unknown, so that callers can match the replies to their requests by position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFileInformationListResponse", namespace = Level0Constants.NAMESPACE)
@XmlRootElement(name = "getFileInformationListResponse", namespace = Level0Constants.NAMESPACE)
public class GetFileInformationListResponse {

	@XmlElement(name = "information", namespace = "", nillable = true)
	private Collection<FileInformation> information;
}
