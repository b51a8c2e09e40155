package com.pelsavio.grid.acl.l0.wrappers;

import com.pelsavio.grid.acl.l0.Level0Constants;
import com.pelsavio.grid.acl.l0.datatypes.Job;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply of getJobStates: one jobState per requested item, in the order asked, sent as nil where the item is
 * unknown, so that callers can match the replies to their requests by position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getJobStatesResponse", namespace = Level0Constants.NAMESPACE)
@XmlRootElement(name = "getJobStatesResponse", namespace = Level0Constants.NAMESPACE)
public class GetJobStatesResponse {

	@XmlElement(name = "jobState", namespace = "", nillable = true)
	private Collection<Job.State> jobState;
}
