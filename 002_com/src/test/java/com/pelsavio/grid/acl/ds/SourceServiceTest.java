/*
 * Exercises the source service inherited from ProcessingServer: creating a source for a URL,
 * reading it back by URL and by identifier, updating its information, batch look-ups, the domain
 * taken from the URL's host, and temporary sources. Random hosts and paths keep each run's sources
 * and domains apart from those of earlier runs against the same database. A second test checks
 * that creating a source twice and updating an unknown one both raise IllegalRequestException. A
 * third sets a job priority on a domain and checks that a job whose source lies in that domain
 * carries it.
 */
package com.pelsavio.grid.acl.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.IllegalRequestException;
import com.pelsavio.grid.acl.l0.KnownMetaKeys;
import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;

/**
 * Sources and their domains.
 */
public class SourceServiceTest extends ProcessingServer {

    @Test
    public void sourcesAreCreatedUpdatedAndFoundByURLAndDomain() throws Exception {
        // A random host gives a fresh domain, so the domain look-ups below can only find this
        // test's source under it.
        String host = UUID.randomUUID() + ".example";
        URI uri = URI.create("http://" + host + "/setup.exe");
        Metadata metadata = new Metadata();
        metadata.add("originalFileName").value("setup.exe");
        // createSource returns the same identifier that createIdentifierForURL derives from the
        // URL alone.
        SourceIdentifier identifier = sources.createSource(uri, new Date(1000000000000L), "v1", metadata);
        assertEquals(identifier, sources.createIdentifierForURL(uri));

        Source source = sources.getSourceForURL(uri);
        assertEquals(uri, source.getRemoteURI());
        assertEquals("setup.exe", source.getMetadata().get("originalFileName").getValue());
        SourceInformation information = sources.getSourceInformationForURL(uri);
        assertEquals(new Date(1000000000000L), information.getLastModified());

        // Updates under the same identifier with a later date and version v2; the last-modified
        // date read back must follow the update.
        sources.updateSource(new SourceInformation(identifier, new Date(1100000000000L), "v2", false), metadata);
        assertEquals(new Date(1100000000000L), sources.getSourceInformation(identifier).getLastModified());
        // The batch answer keeps the order of the request: the unknown URL yields a null at index
        // 0, and the known source sits at index 1.
        Source[] found = sources.getSources(BatchCollection.of(sources.createIdentifierForURL(URI.create("http://unknown.example/")),
                identifier)).toArray(new Source[0]);
        assertNull(found[0]);
        assertEquals(source.getRemoteURI(), found[1].getRemoteURI());

        assertEquals(host, sources.getSourceDomain(host).getName());
        assertEquals(host, sources.getSourceDomains(0).getElements().stream().filter(d -> d.getName().equals(host)).findFirst().get().getName());
        assertTrue(sources.getSourcesOfDomain(host, 0).getElements().contains(identifier));
        // A DaysRange with only its middle argument set, to the date 1200000000000 ms, must not
        // list this source.
        assertFalse(sources.getSourcesOfDomainInRange(host, new DaysRange(null, new Date(1200000000000L), null), 0).getElements().contains(identifier));

        // A urn URI with a random part gives a temporary source, whose information then reports
        // isTemporary.
        SourceIdentifier temporary = sources.createTemporarySource(URI.create("urn:temporary:" + UUID.randomUUID()), new Date(), null, new Metadata());
        assertTrue(sources.getSourceInformation(temporary).isTemporary());
    }

    @Test
    public void existingSourcesAreNotCreatedAndMissingOnesNotUpdated() throws Exception {
        // The random path lets the first createSource succeed on every run, so only the second
        // call can clash.
        URI uri = URI.create("http://twice.example/" + UUID.randomUUID());
        sources.createSource(uri, new Date(), null, new Metadata());
        try {
            sources.createSource(uri, new Date(), null, new Metadata());
            fail("the source was created twice");
        } catch (IllegalRequestException expected) {
        }
        try {
            // The identifier is built directly and never created through the service, so the
            // update finds no source.
            sources.updateSource(new SourceInformation(new SourceIdentifier(URI.create("http://twice.example/missing"), null),
                    new Date(), null, false), new Metadata());
            fail("a missing source was updated");
        } catch (IllegalRequestException expected) {
        }
    }

    @Test
    public void domainPriorityRaisesThePriorityOfItsJobs() throws Exception {
        String host = UUID.randomUUID() + ".example";
        // A fresh domain is looked up by URL; priority 7 is stored on it through KnownMetaKeys and
        // must survive updateSourceDomain.
        SourceDomain domain = sources.getSourceDomainForURL(URI.create("http://" + host + "/"));
        KnownMetaKeys.setJobPriority(domain, 7);
        sources.updateSourceDomain(domain);
        assertEquals(7, KnownMetaKeys.getJobPriority(sources.getSourceDomain(host)));

        byte[] content = ("domain " + host).getBytes();
        // Job order used here: prepareJob, then assignProcessSourceWithContent, whose result goes
        // to upload with the content and must answer HTTP 200, then startJob. The job read
        // afterwards must carry priority 7 from its source's domain.
        UUID jobId = processing.prepareJob();
        assertEquals(200, upload(processing.assignProcessSourceWithContent(jobId, identify(content),
                URI.create("http://" + host + "/file"), new Date(), "tag", new Metadata()), content));
        processing.startJob(jobId);
        Job job = processing.getJob(jobId);
        assertEquals(7, KnownMetaKeys.getJobPriority(job));
        // The source for the job's URL references the uploaded file, and in the other direction
        // the file lists that source.
        assertEquals(identify(content), sources.getFilesReferencedBySource(sources.createIdentifierForURL(URI.create("http://" + host + "/file")), 0).getElements().get(0));
        assertTrue(sources.getReferencingSources(identify(content), 0).getElements().contains(sources.createIdentifierForURL(URI.create("http://" + host + "/file"))));
    }
}
