/*
 * Defines the storeProcessingResultsAndFinalizeJobs request element. It carries any number of
 * process package data sets as repeated processingResult children, with fields bound directly by
 * JAXB.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "storeProcessingResultsAndFinalizeJobs", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "storeProcessingResultsAndFinalizeJobs", namespace = "http://grid.pelsavio.com/services/level-0")

public class StoreProcessingResultsAndFinalizeJobs {

    /**
     * With no wrapper, each ProcessPackageDataSet becomes one processingResult element in
     * collection order. A null or empty collection yields a root element with no children, and
     * this class does not reject that.
     */
    @XmlElement(name = "processingResult", namespace = "")
    private Collection<ProcessPackageDataSet> processingResult;

    public Collection<ProcessPackageDataSet> getProcessingResult() {
        return processingResult;
    }

    public void setProcessingResult(final Collection<ProcessPackageDataSet> processingResult) {
        this.processingResult = processingResult;
    }
}
