package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageFamily;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.PackageMember;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.util.Collection;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * Stores processing results into the catalogue: the processed package with its package file,
 * vendor and family, its members, and the sources it was taken from (created when unknown, else
 * updated), by whose content reprocessing finds them. A package that is stored again
 * gets the members of the new result; a file that is stored again keeps its first-seen date and
 * gets the new dates and tags, and the new metadata where the result has some.
 */
@Repository
public class JdbcProcessingResultReceiver extends JdbcCatalogueRepository implements ProcessingResultReceiver {

    @Resource
    SourceRepository sourceRepository;

    @Override
    public void receive(Collection<ProcessPackageDataSet> dataSets) {
        for (ProcessPackageDataSet dataSet : dataSets) {
            PackageDetails details = dataSet.getProcessedPackage();
            PackageInformation information = details.getPackageInformation();
            long fileId = storeFile(details.getFileMetadata().getIdentifier(), information.getPackageFileInformation(),
                    details.getFileMetadata().getMetadata());
            String name = information.getName();
            if (information.getVendorName() != null) {
                jdbc.update("MERGE INTO catalogue_vendor KEY(name) VALUES (?, ?)", information.getVendorName(),
                        information.getVendorName());
            }
            PackageFamily family = details.getPackageFamily();
            jdbc.update("MERGE INTO catalogue_package_family KEY(name) VALUES (?, ?, ?)", information.getFamilyName(),
                    family == null ? information.getFamilyName() : family.getDisplayName(), information.getVendorName());
            jdbc.update("MERGE INTO catalogue_package KEY(name) VALUES (?, ?, ?, ?, ?, ?, ?)", name,
                    information.getDisplayName(), information.getFamilyName(), information.getVendorName(),
                    joinTags(information.getTags()), fileId, serialize(details.getMetadata()));
            jdbc.update("DELETE FROM catalogue_package_member WHERE package_name = ?", name);
            for (PackageMember member : dataSet.getPackageMember()) {
                FileDetails memberDetails = member.getDetails();
                long memberId = storeFile(member.getIdentifier(), member.getMemberInformation(),
                        memberDetails == null ? null : memberDetails.getMetadata());
                jdbc.update("MERGE INTO catalogue_package_member KEY(package_name, file_id, file_name) VALUES (?, ?, ?)",
                        name, memberId, member.getIdentifier().getFileName());
            }
            for (Source source : dataSet.getProcessSources()) {
                if (sourceRepository.updateSource(source.getSourceInformation(), source.getMetadata()) == null) {
                    sourceRepository.createSource(source.getRemoteURI(), source.getInternalURI(),
                            source.getSourceInformation(), source.getMetadata());
                }
            }
        }
    }

    /**
     * Adds the file, or updates the one of this SHA-1 or MD5, and returns its catalogue id.
     */
    long storeFile(FileIdentifier file, FileInformation information, Metadata metadata) {
        Long id = findFileId(file);
        if (id == null) {
            return jdbc.queryForObject("SELECT id FROM FINAL TABLE (INSERT INTO catalogue_file (sha1, md5, first_seen, "
                    + "last_retrieved, last_processed, tags, metadata) VALUES (?, ?, ?, ?, ?, ?, ?))", Long.class,
                    file.getSHA1Hash(), file.getMD5Hash(), information.getFirstSeen(), information.getLastRetrieved(),
                    information.getLastProcessed(), joinTags(information.getTags()), serialize(metadata));
        }
        jdbc.update("UPDATE catalogue_file SET sha1 = COALESCE(sha1, ?), md5 = COALESCE(md5, ?), first_seen = "
                + "COALESCE(first_seen, ?), last_retrieved = ?, last_processed = ?, tags = ?, metadata = COALESCE(?, metadata) "
                + "WHERE id = ?", file.getSHA1Hash(), file.getMD5Hash(), information.getFirstSeen(),
                information.getLastRetrieved(), information.getLastProcessed(), joinTags(information.getTags()),
                serialize(metadata), id);
        return id;
    }

    /**
     * Each result is written as it is received, so nothing is left to write here.
     */
    @Override
    public void checkpoint() {
    }
}
