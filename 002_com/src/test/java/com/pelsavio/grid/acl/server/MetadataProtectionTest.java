/*
 * Stores one processed package with one member file through the processing service. It then reads
 * that file's details through the public and the internal file services and compares which
 * metadata keys come back. The data set ties together a source for the package URL, the package
 * details with their file metadata, and a package member naming the same file. Both reads use the
 * same client, so any difference comes from the service port, not from the session.
 */
package com.pelsavio.grid.acl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.FileService;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.PublicFileService;
import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.FileMetadata;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.PackageMember;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;

/**
 * Metadata protection. A processing node stores a file with a public and a protected key
 * (default-metadata-profiles.xml); public requests see the public key only, internal ones both.
 */
public class MetadataProtectionTest extends StartedServer {

	@Test
	public void publicRequestsSeeOnlyPublicKeys() throws Exception {
		// A fixed hash, so every run writes to the same file record.
		FileIdentifier file = new FileIdentifier("5e1ec7ed5e1ec7ed5e1ec7ed5e1ec7ed5e1ec7ed");
		Metadata metadata = new Metadata();
		// The same Metadata, carrying both keys, is attached to the package's file and to the
		// member.
		metadata.add("originalFileName").value("setup.exe");
		metadata.add("internalName").value("installer");
		URI uri = URI.create("http://vendor-m.example/Setup");
		// Standard process type with one source, whose information uses an identifier built from
		// the same URI.
		ProcessPackageDataSet dataSet = new ProcessPackageDataSet(UUID.randomUUID(), ProcessPackageDataSet.ProcessType.standard,
				Collections.singletonList(new Source(uri, null, new SourceInformation(new SourceIdentifier(uri, null),
						new Date(), null, false), null, new Metadata())));
		dataSet.setProcessedPackage(new PackageDetails(null, new PackageInformation("vendor-m.example:Setup:1.0:en",
				"Setup", "vendor-m.example:Setup", "vendor-m.example", new String[] {"clean"},
				new FileInformation(new Date(), null, null, "clean")), new Metadata(), new FileMetadata(file, metadata)));
		dataSet.getPackageMember().add(new PackageMember(new NamedFileIdentifier(file, "setup.exe"),
				new FileDetails(file, new FileInformation(new Date(), null, null, "clean"), metadata)));
		ServiceClient client = client();
		// The reads below follow this call directly, with no wait in between.
		client.getPort(ProcessingService.class).storeProcessingResultsAndFinalizeJobs(Collections.singletonList(dataSet));

		Metadata seenByPublic = details(client.getPort(PublicFileService.class).getFileDetailsList(BatchCollection.of(file)));
		assertEquals("setup.exe", seenByPublic.get("originalFileName").getValue());
		// The protected key is missing entirely for public requests, not just empty.
		assertNull(seenByPublic.get("internalName"));

		Metadata seenInternally = details(client.getPort(FileService.class).getFileDetailsList(BatchCollection.of(file)));
		assertNotNull(seenInternally.get("originalFileName"));
		assertEquals("installer", seenInternally.get("internalName").getValue());
	}

	/**
	 * Takes the metadata of the first element; an empty collection would throw
	 * NoSuchElementException.
	 */
	static Metadata details(java.util.Collection<FileDetails> details) {
		return details.iterator().next().getMetadata();
	}
}
