/*
 * Stores three packages once for the whole class through storeProcessingResultsAndFinalizeJobs,
 * then queries them through the public file, package and category ports and the REST paths under
 * /rs/level-0. Tool contains A, B, C and the package file of Plugin, which makes Plugin a package
 * nested in Tool. Bulk holds 150 members tagged bulk-paging, so that paging can be checked. All
 * tests read the same stored data and none of them changes it.
 */
package com.pelsavio.grid.acl.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.FileService;
import com.pelsavio.grid.acl.l0.PackageService;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.PublicCategoryService;
import com.pelsavio.grid.acl.l0.PublicFileService;
import com.pelsavio.grid.acl.l0.PublicPackageService;
import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.FileMetadata;
import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifierListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.PackageMember;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;
import com.pelsavio.grid.acl.server.StartedServer;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Files, packages and categories, on data stored through storeProcessingResultsAndFinalizeJobs,
 * checked over SOAP and REST; then the rules they rest on.
 */
public class CatalogueTest extends StartedServer {

    /**
     * Package names have four colon-separated parts, with vendor and family first; dataSet derives
     * the family from them.
     */
    static final String TOOL = "vendor-x.example:Tool:1.0:en", PLUGIN = "vendor-x.example:Plugin:1.0:en";
    /** The package files of Tool and Plugin; Tool's members A (clean), B (clean, adware), C (not clean); an unknown U. */
    static final FileIdentifier TOOL_FILE = id(1), PLUGIN_FILE = id(2), A = id(3), B = id(4), C = id(5), U = id(9);

    static ServiceClient client;

    /**
     * Fills all 20 SHA-1 bytes and all 16 MD5 bytes with n, so identifiers built from different n
     * differ in every byte.
     */
    static FileIdentifier id(int n) {
        byte[] sha1 = new byte[20], md5 = new byte[16];
        Arrays.fill(sha1, (byte) n);
        Arrays.fill(md5, (byte) n);
        return new FileIdentifier(sha1, md5);
    }

    /**
     * The tags become the member's file tags, and the name is stored both as the member name and
     * as originalFileName metadata.
     */
    static PackageMember member(FileIdentifier file, String name, String... tags) {
        Metadata metadata = new Metadata();
        metadata.add("originalFileName").value(name);
        return new PackageMember(new NamedFileIdentifier(file, name),
                new FileDetails(file, new FileInformation(new Date(), null, null, tags), metadata));
    }

    static ProcessPackageDataSet dataSet(String name, FileIdentifier packageFile, List<PackageMember> members) {
        URI uri = URI.create("http://vendor-x.example/" + name);
        Source source = new Source(uri, null, new SourceInformation(new SourceIdentifier(uri, null), new Date(), null, false),
                null, new Metadata());
        ProcessPackageDataSet dataSet = new ProcessPackageDataSet(UUID.randomUUID(), ProcessPackageDataSet.ProcessType.standard,
                Collections.singletonList(source));
        // Cuts off the last two parts, so "vendor-x.example:Tool:1.0:en" gives
        // "vendor-x.example:Tool". A name with fewer than two colons would make substring throw.
        String family = name.substring(0, name.lastIndexOf(':', name.lastIndexOf(':') - 1));
        dataSet.setProcessedPackage(new PackageDetails(null, new PackageInformation(name, name + " (display)", family,
                "vendor-x.example", new String[] {"clean"}, new FileInformation(new Date(), null, null, "clean")),
                new Metadata(), new FileMetadata(packageFile, new Metadata())));
        dataSet.getPackageMember().addAll(members);
        return dataSet;
    }

    /**
     * Runs once before all tests, so every test depends on this single store call.
     */
    @BeforeClass
    public static void storeCatalogue() throws Exception {
        client = client();
        List<PackageMember> bulk = new ArrayList<PackageMember>();
        // The 150 bulk identifiers have SHA-1 bytes {1, i, 0, ...} and no MD5. The cast wraps for
        // i ≥ 128, but byte 1 still differs for each i, and none collides with id(1), whose bytes
        // are all 1.
        for (int i = 0; i < 150; i++) {
            byte[] sha1 = new byte[20];
            sha1[0] = 1;
            sha1[1] = (byte) i;
            bulk.add(member(new FileIdentifier(sha1, null), "bulk" + i, "bulk-paging"));
        }
        // Listing PLUGIN_FILE as plugin.zip inside Tool is what later makes Tool reference Plugin
        // and count four files.
        client.getPort(ProcessingService.class).storeProcessingResultsAndFinalizeJobs(Arrays.asList(
                dataSet(TOOL, TOOL_FILE, Arrays.asList(member(A, "bin/a.exe", "clean", "ctest-exe"),
                        member(B, "bin/b.dll", "clean", "adware"), member(C, "readme.txt", "ctest-exe"),
                        member(PLUGIN_FILE, "plugin.zip", "clean"))),
                dataSet(PLUGIN, PLUGIN_FILE, Collections.<PackageMember>emptyList()),
                dataSet("vendor-x.example:Bulk:1.0:en", id(6), bulk)));
    }

    /**
     * The hex-encoded SHA-1 is the form used in the REST paths.
     */
    static String sha1(FileIdentifier file) {
        return file.getEncodedSHA1Hash();
    }

    @Test
    public void fileLookUps() throws Exception {
        PublicFileService files = client.getPort(PublicFileService.class);
        assertTrue(files.isFileKnown(A));
        assertFalse(files.isFileKnown(U));
        // The look-up succeeds with only A's MD5 hash.
        assertEquals(IsTrueResult.Yes, files.isFileKnownGood(new FileIdentifier(A.getMD5Hash())));
        // C is known but lacks the clean tag, so it is not known good.
        assertEquals(IsTrueResult.No, files.isFileKnownGood(C));
        assertEquals(IsTrueResult.Yes, files.isFilePureWhite(A));
        // B is tagged clean but also adware, which keeps it from being pure white.
        assertEquals(IsTrueResult.No, files.isFilePureWhite(B));
        // "-adware" excludes the tag; A has ctest-exe and lacks adware, so it matches.
        assertTrue(files.isFileTaggedWith(A, new String[] {"ctest-exe", "-adware"}));
        // Tags come back in the order they were stored.
        assertEquals(Arrays.asList("clean", "adware"), files.getFileInformation(B).getTags());
        assertEquals(Arrays.asList(B), files.getMatchingFiles("adware", "1.0", 0).getElements());
        // C matches because it has ctest-exe and lacks clean.
        assertTrue(files.getFilesTaggedWith(new String[] {"ctest-exe", "-clean"}, 0).getElements().contains(C));
        // Looked up by SHA-1 alone, the returned identifier still equals A, including its MD5.
        FileDetails details = client.getPort(FileService.class).getFileDetails(new FileIdentifier(A.getSHA1Hash()));
        assertEquals(A, details.getIdentifier());
        assertEquals("bin/a.exe", details.getMetadata().get("originalFileName").getValue());
        // An entry added without a value must survive the serialize and deserialize round trip
        // unchanged.
        Metadata unset = new Metadata();
        unset.add("pending");
        assertEquals(unset, JdbcRepositorySupport.deserialize(JdbcRepositorySupport.serialize(unset), Metadata.class));

        // The expected REST strings are the status code followed by the body.
        assertEquals("200 true", get("/rs/level-0/files/isKnownGood/" + sha1(A)));
        assertEquals("200 false", get("/rs/level-0/files/isPureWhite/" + sha1(B)));
        // The info path accepts the hex MD5 hash as well.
        assertTrue(get("/rs/level-0/files/info/" + A.getEncodedMD5Hash()).contains("clean ctest-exe"));
        assertTrue(get("/rs/level-0/files/details/" + sha1(A)).contains("bin/a.exe"));
    }

    @Test
    public void packageLookUps() throws Exception {
        PublicPackageService packages = client.getPort(PublicPackageService.class);
        assertTrue(packages.getVendorNames(0).getElements().contains("vendor-x.example"));
        assertTrue(packages.getPackageFamilyNamesForVendor("vendor-x.example", 0).getElements().contains("vendor-x.example:Tool"));
        assertEquals(Arrays.asList(TOOL), packages.getPackageNamesInFamily("vendor-x.example:Tool", 0).getElements());
        // For an unknown name, the expected display name is the name itself, at the same position
        // as its input.
        assertEquals(Arrays.asList(TOOL + " (display)", "unknown"),
                packages.getPackageDisplayNames(BatchCollection.of(TOOL, "unknown")));
        PackageInformation information = packages.getPackageInformationByName(TOOL);
        // Four contained files: a.exe, b.dll, readme.txt and plugin.zip.
        assertEquals(Integer.valueOf(4), information.getContainedFilesCount());
        assertEquals(TOOL, packages.getPackageInformationById(TOOL_FILE).getName());
        assertEquals(TOOL_FILE, packages.getPackageFileIdentifiersByName(BatchCollection.of(TOOL)).iterator().next());
        NamedFileIdentifierListPage members = packages.getFilesContainedInPackageByName(TOOL, 0);
        // Members are expected in the order they were stored, so a.exe comes first.
        assertEquals("bin/a.exe", members.getElements().get(0).getFileName());
        assertEquals(4, packages.getFilesContainedInPackageById(TOOL_FILE, 0).getElements().size());
        // Plugin counts as contained because its package file is one of Tool's members.
        assertEquals(Arrays.asList(PLUGIN), packages.getPackagesContainedInPackageByName(TOOL, 0).getElements());
        assertEquals(Arrays.asList(TOOL), packages.getReferencingPackageNames(PLUGIN, 0).getElements());
        // B is referenced only by Tool, the package that contains it.
        assertEquals(Arrays.asList(TOOL), packages.getReferencingPackageNamesById(B, 0).getElements());
        assertTrue(packages.isPackageTaggedWithByName(TOOL, new String[] {"clean"}));
        // Both packages are tagged clean by dataSet, so both names match.
        assertTrue(packages.getMatchingPackageNames("clean", "1.0", 0).getElements().containsAll(Arrays.asList(PLUGIN, TOOL)));
        PackageDetails details = client.getPort(PackageService.class).getPackageDetailsByName(TOOL);
        assertEquals(TOOL_FILE, details.getFileMetadata().getIdentifier());
        // The family display name equals the family string that dataSet derived.
        assertEquals("vendor-x.example:Tool", details.getPackageFamily().getDisplayName());

        assertTrue(get("/rs/level-0/packages/vendorNames/0").contains("vendor-x.example"));
        assertTrue(get("/rs/level-0/packages/packageInformationByName/" + TOOL).contains(TOOL + " (display)"));
    }

    @Test
    public void categories() throws Exception {
        PublicCategoryService categories = client.getPort(PublicCategoryService.class);
        // Asking for the en_US locale with view "default" returns that single view name.
        assertEquals(Arrays.asList("default"), categories.getCategoryViewNames("en_US", "default"));
        // The de_DE view exposes the internal category names and tag queries; the high-risk query
        // lists three tags, each in parentheses.
        assertEquals("[Category{name='clean-software', tagQueryExpression='clean'}, Category{name='high-risk-applications', "
                + "tagQueryExpression='(adware) (remote-administration) (peer-to-peer)'}]",
                categories.getCategoryView("de_DE", "default").getChildCategories().toString());
        // The second child, high-risk-applications, has three subcategories.
        assertEquals(3, categories.getCategoryView("en", "default").getChildCategories().get(1).getChildCategories().size());
        assertEquals("adware", categories.getPlainCategory("en", "adware").getTagQueryExpression());
        assertEquals(5, categories.getDeclaredCategories().size());
        // B's tags clean and adware put it in clean-software and adware, and adware also puts it
        // in high-risk-applications.
        assertEquals("NameList[adware, clean-software, high-risk-applications]",
                categories.getReferencingCategoryNamesOnFile(B).toString());
        assertEquals(Arrays.asList(B), categories.getReferencedFiles("adware", 0).getElements());
        assertTrue(categories.getReferencedPackageNames("clean-software", 0).getElements().contains(TOOL));

        // The de locale yields the German display name of clean-software.
        assertTrue(get("/rs/level-0/categories/plainCategory/de/clean-software").contains("Saubere Software"));
        assertTrue(get("/rs/level-0/categories/referencingNamesOnFile/" + sha1(B)).contains("high-risk-applications"));
        // The Accept header selects JSON. read prefixes the body with the status code, just as get
        // does.
        HttpURLConnection json = (HttpURLConnection) url("/rs/level-0/categories/plainCategories/en").openConnection();
        json.setRequestProperty("Accept", "application/json");
        String body = read(json);
        assertTrue(body, body.startsWith("200 {\"category\":[{\"name\":\"adware\""));
    }

    @Test
    public void batchesAnswerOnePerInputInOrder() throws Exception {
        PublicFileService files = client.getPort(PublicFileService.class);
        // Batch answers come one per input, in input order, with false for the unknown U.
        assertEquals(Arrays.asList(false, true), files.isFilesKnown(BatchCollection.of(U, A)));
        List<FileInformation> information = new ArrayList<FileInformation>(files.getFileInformationList(BatchCollection.of(C, U, A)));
        assertEquals(Arrays.asList("ctest-exe"), information.get(0).getTags());
        // The unknown U holds its position as a null entry rather than being dropped.
        assertNull(information.get(1));
        assertEquals(Arrays.asList("clean", "ctest-exe"), information.get(2).getTags());
        // An unknown file is NotKnown here, not No.
        assertEquals(Arrays.asList(IsTrueResult.NotKnown, IsTrueResult.Yes),
                files.isFilesKnownGood(BatchCollection.of(U, A)));
        List<PackageInformation> packages = new ArrayList<PackageInformation>(client.getPort(PublicPackageService.class)
                .getPackageInformationListByName(BatchCollection.of("unknown", PLUGIN)));
        // An unknown package name yields null at its position.
        assertNull(packages.get(0));
        assertEquals(PLUGIN, packages.get(1).getName());
    }

    @Test
    public void pagesCarryTheirNumberAndTheLastPageFlag() throws Exception {
        PublicFileService files = client.getPort(PublicFileService.class);
        // The 150 bulk-paging files split into pages of 100 and 50, counted from page 0.
        FileIdentiferListPage first = files.getMatchingFiles("bulk-paging", "1.0", 0);
        FileIdentiferListPage second = files.getMatchingFiles("bulk-paging", "1.0", 1);
        assertEquals(100, first.getElements().size());
        assertFalse(first.isLastPage());
        assertEquals(50, second.getElements().size());
        assertEquals(1, second.getPageNumber());
        assertTrue(second.isLastPage());
        // Package members page the same way: page 1 of Bulk holds the last 50 of 150.
        NamedFileIdentifierListPage members = client.getPort(PublicPackageService.class)
                .getFilesContainedInPackageByName("vendor-x.example:Bulk:1.0:en", 1);
        assertEquals(50, members.getElements().size());
        assertTrue(members.isLastPage());
    }
}
