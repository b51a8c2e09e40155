package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.springframework.stereotype.Repository;

/**
 * Records each initiated data set, as XML, in table gacl_initiated_data_set. The processing nodes
 * are outside machines that take the jobs from there and send their results back through the
 * processing service.
 */
@Repository("ds_ProcessingInitiator")
public class JdbcProcessingInitiator extends JdbcRepositorySupport implements ProcessingInitiator {

    @Override
    public void initiate(ProcessPackageDataSet dataSet) {
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        try {
            ProcessPackageDataSet.getXmlSerializer().save(dataSet, xml);
        } catch (Exception e) {
            throw new IllegalStateException("Failed serializing the data set of job " + dataSet.getReferringJob(), e);
        }
        jdbc.update("INSERT INTO gacl_initiated_data_set (job_id, process_type, process_priority, initiated, data_set)"
                + " VALUES (?, ?, ?, ?, ?)", dataSet.getReferringJob(), dataSet.getProcessType().name(),
                dataSet.getProcessPriority(), toTimestamp(new Date()), new String(xml.toByteArray(), StandardCharsets.UTF_8));
    }
}
