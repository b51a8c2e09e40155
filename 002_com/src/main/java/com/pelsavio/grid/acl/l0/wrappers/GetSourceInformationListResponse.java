package com.pelsavio.grid.acl.l0.wrappers;

import com.pelsavio.grid.acl.l0.Level0Constants;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply of getSourceInformationList: one sourceInformation per requested item, in the order asked, sent as nil where the item is
 * unknown, so that callers can match the replies to their requests by position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSourceInformationListResponse", namespace = Level0Constants.NAMESPACE)
@XmlRootElement(name = "getSourceInformationListResponse", namespace = Level0Constants.NAMESPACE)
public class GetSourceInformationListResponse {

	@XmlElement(name = "sourceInformation", namespace = "", nillable = true)
	private Collection<SourceInformation> sourceInformation;
}
