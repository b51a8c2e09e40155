package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;

/**
 * Hands a started job with its sources over to processing.
 */
public interface ProcessingInitiator {
    void initiate(ProcessPackageDataSet dataSet);
}
