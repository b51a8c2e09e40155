package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;

import java.util.Collection;

/**
 * Stores the results of processing: packages, their members and sources.
 */
public interface ProcessingResultReceiver {
    void receive(Collection<ProcessPackageDataSet> processingResults);

    /** Called at the end of each storing call, also when it failed or had nothing to receive. */
    void checkpoint();
}
