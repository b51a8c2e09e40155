/*
 * Defines the empty storeProcessingResultsAndFinalizeJobsResponse root element in the level-0
 * namespace. With no fields, it marshals to an element with no children and returns no data.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "storeProcessingResultsAndFinalizeJobsResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "storeProcessingResultsAndFinalizeJobsResponse", namespace = "http://grid.pelsavio.com/services/level-0")

public class StoreProcessingResultsAndFinalizeJobsResponse {

}
