/*
 * Represents the reply to sendFileReport as an empty root element in the level-0 namespace; it has
 * no fields, so the reply carries no data.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendFileReportResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "sendFileReportResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class SendFileReportResponse {}
