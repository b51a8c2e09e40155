/*
 * Runs each command-line tool through its main against the started server and checks the text it
 * prints, with later tests relying on what earlier ones stored. Methods run in name order, t1 to
 * t6, whatever their order in the file. Static fields carry the sent folder and its file
 * identifier across tests. The test itself plays the processing node that finalizes the sender's
 * job. A local socket serves a download that breaks off partway through.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsavio.grid.acl.client.util.ProgressIndicator;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.PackageService;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.SourceService;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.FileMetadata;
import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.server.PublicAuthenticationServiceServlet;
import com.pelsavio.grid.acl.metadata.Metadata;
import com.pelsavio.grid.acl.server.StartedServer;

import internal.net.sf.tinyjee.util.Hex;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Each command-line tool runs from its main against the started server, in the order of a
 * session: the generator fills the catalogue with packages and the sources they came from; a folder
 * is sent and processed (the test plays the processing node), its package is reprocessed, its file
 * queried, downloaded and checked.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommandLineToolsTest extends StartedServer {

	/**
	 * These fields are static because JUnit makes a new instance for each test. The folder is used
	 * by t2, t4 and t5, and t2 builds its processed file from sentId.
	 */
	static File sent;
	static FileIdentifier sentId;

	@BeforeClass
	public static void folders() throws Exception {
		sent = Files.createTempDirectory("sent").toFile();
		byte[] content = "a sent file".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(sent, "a.txt").toPath(), content);
		// The identifier holds the SHA-1 and MD5 digests of the file's bytes. So the package
		// stored in t2 describes the same content that t4 looks up by its SHA-1 and t5 checks.
		sentId = new FileIdentifier(MessageDigest.getInstance("SHA1").digest(content), MessageDigest.getInstance("MD5").digest(content));
	}

	@AfterClass
	public static void resetCookies() {
		// DirectorySender makes its session the VM's default
		CookieHandler.setDefault(null);
	}

	String address() {
		// The port is inherited from StartedServer. The tools are given host and port without a
		// scheme.
		return "127.0.0.1:" + port;
	}

	@Test
	public void t1_dataGeneratorLogsInAndStoresPackagesTheCatalogueKnows() throws Exception {
		File profile = File.createTempFile("profile", ".properties");
		// The first run hands the temporary profile to the generator with -d. The login run names
		// the same file with -p.
		InfoTest.run(args -> DataGenerator.main(new String[] { "-d", profile.getPath() }));
		// its -p is the profile, so the password is given as --password
		HttpServer module = authenticationModule("carol", "s3cret");
		String output;
		try {
			output = InfoTest.run(args -> DataGenerator.main(new String[] { "-a", address(), "-u", "carol", "--password", "s3cret",
					"-p", profile.getPath() }));
		} finally {
			// Resetting and stopping in finally keeps a failed run from leaving the authentication
			// module wired into later tests.
			bean(PublicAuthenticationServiceServlet.class).setAuthenticationURL("");
			module.stop(0);
		}
		List<String> stored = matches(output, "Stored: Package (\\S+)");
		// The count in the summary must equal the number of Stored lines, and exactly 16 are
		// expected.
		assertTrue(output, output.contains("Added " + stored.size() + " packages"));
		assertEquals(output, 16, stored.size());
		PackageService packages = client().getPort(PackageService.class);
		List<String> known = new ArrayList<>(packages.getMatchingPackageNames("clean", "1.0", 0).getElements());
		// Every stored name must be among the names the catalogue matches for clean and 1.0. The
		// catalogue may hold more.
		assertTrue(known + " " + stored, known.containsAll(stored));
		// reprocessing finds a package's sources by its file
		SourceService sources = client().getPort(SourceService.class);
		for (FileIdentifier file : packages.getPackageFileIdentifiersByName(BatchCollection.of(stored))) {
			// Exactly one source refers to the file of each stored package.
			assertEquals(file.toString(), 1, sources.getReferencingSources(file, 0).getElements().size());
		}
	}

	@Test
	public void t3_reprocessInitiatorStartsJobsForMatchingPackages() throws Exception {
		// This runs after t2 despite its place in the file, and relies on the sent: package that
		// t2 stored.
		String output = InfoTest.run(args -> ReprocessInitiator.main(new String[] { "-a", address(), "-q", "sent",
				"--prefix", "sent:" }));
		List<String> jobs = matches(output, "Job-ID: '([^']+)'");
		// There must be one job ID per initiated package and at least one job, so the query must
		// have matched t2's package.
		assertEquals(output, matches(output, "Initiated the re-processing of package '(sent:[^']*)'").size(), jobs.size());
		assertTrue(output, jobs.size() > 0);
		List<UUID> ids = new ArrayList<>();
		for (String job : jobs) {
			ids.add(UUID.fromString(job));
		}
		for (Job job : client().getPort(ProcessingService.class).getJobs(ids)) {
			assertEquals(Job.State.RUNNING, job.getState());
		}
	}

	@Test
	public void t2_directorySenderSendsAFolderAndWaitsForItsJob() throws Exception {
		ExecutorService background = Executors.newSingleThreadExecutor();
		try {
			// The sender runs in the background because --wait keeps it blocked until its job is
			// finalized, which this thread must do.
			Future<String> sender = background.submit((Callable<String>) () -> InfoTest.run(
					args -> DirectorySender.main(new String[] { "-a", address(), "-s", sent.getPath(), "--wait" })));
			ProcessingService processing = client().getPort(ProcessingService.class);
			UUID job = null;
			// Polls every 200 ms for a running job assigned a source under the sent folder. It
			// stops early if the sender returns, and the assertion below then shows the sender's
			// output.
			while (job == null && !sender.isDone()) {
				Thread.sleep(200);
				for (UUID running : processing.getRunningJobs(0).getElements()) {
					for (Source source : processing.getAssignedSources(running)) {
						if (source.getRemoteURI().getPath().startsWith(sent.toURI().getPath())) {
							job = running;
						}
					}
				}
			}
			assertTrue(sender.isDone() ? sender.get() : "", job != null);
			// the processing node: the sent file, processed, is a clean package of its own
			Date now = new Date();
			FileInformation info = new FileInformation(now, now, now, "clean", "sent");
			// The result for the found job reuses its assigned sources and reports one clean
			// package named sent:a whose file is the sent file.
			ProcessPackageDataSet result = new ProcessPackageDataSet(job, null, processing.getAssignedSources(job));
			result.setProcessedPackage(new PackageDetails(null, new PackageInformation("sent:a", "a", "sent", "sent",
					new String[] { "clean", "sent" }, info), new Metadata(), new FileMetadata(sentId, new Metadata())));
			processing.storeProcessingResultsAndFinalizeJobs(Collections.singletonList(result));
			// Only after the job is finalized can the sender's wait end and print the Finished
			// line for this job.
			String output = sender.get();
			assertTrue(output, output.contains("Finished: " + job));
		} finally {
			// shutdownNow interrupts the sender if an assertion failed before it returned.
			background.shutdownNow();
		}
	}

	@Test
	public void t4_fileQueryListsMatchingFilesAndDownloadsTheirContent() throws Exception {
		File copies = Files.createTempDirectory("copies").toFile();
		// Queries for the sent package and copies the matched files into the temporary folder.
		String output = InfoTest.run(args -> FileQuery.main(new String[] { "-a", address(), "-q", "sent", "-c", copies.getPath() }));
		assertTrue(output, output.contains("File sha1=" + Hex.encode(sentId.getSHA1Hash())));
		// The trailing comma keeps a count such as 10 from passing.
		assertTrue(output, output.contains("Files: 1,"));
		List<String> contents = new ArrayList<>();
		try (Stream<Path> files = Files.walk(copies.toPath())) {
			// The walk finds files at any depth, so the layout under the copy folder does not
			// matter. Exactly one file, holding the sent content, must be there.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				contents.add(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
			}
		}
		assertEquals(Collections.singletonList("a sent file"), contents);
	}

	@Test
	public void t5_trivialFileCheckerReportsKnownGoodFiles() throws Exception {
		File unknown = File.createTempFile("unknown", ".txt");
		// The checker takes the server from the system properties host and protocol, not from its
		// arguments.
		System.setProperty("host", address());
		System.setProperty("protocol", "http");
		String output = InfoTest.run(args -> TrivialFileChecker.main(new String[] { sent.getPath(), unknown.getPath() }));
		assertTrue(output, output.contains("   GOOD> " + new File(sent, "a.txt")));
		assertTrue(output, output.contains("      ?> " + unknown));
		// Two files are checked: a.txt from the sent folder, and the empty unknown file.
		assertTrue(output, output.contains("Checked 2 files"));
	}

	@Test
	public void t6_fileQueryKeepsNoPartOfACutDownload() throws Exception {
		File target = new File(Files.createTempDirectory("copies").toFile(), "content");
		ExecutorService background = Executors.newSingleThreadExecutor();
		// Port 0 picks a free loopback port, and a backlog of 1 is enough for the single
		// connection.
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Future<?> served = background.submit((Callable<Void>) () -> {
				try (Socket socket = cut.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
					// The server reads the request headers up to the blank line before it answers.
					while (!request.readLine().isEmpty()) {
					}
					// the first chunk of the content, then the connection drops
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n"
							.getBytes(StandardCharsets.US_ASCII));
				}
				return null;
			});
			try {
				// The response declares chunked transfer with one chunk of ten bytes and never
				// sends the closing zero-length chunk before the socket closes, so the transfer
				// must end in an IOException.
				FileQuery.transferIfNewer(new URL("http://127.0.0.1:" + cut.getLocalPort() + "/content"), target, 100,
						new ProgressIndicator("cut"), "cut");
				fail("the cut download succeeded");
			} catch (IOException expected) {
				// a part left behind would look up to date to the next run
			}
			// Rethrows any failure on the serving side.
			served.get();
		} finally {
			background.shutdownNow();
		}
		// No partial file may remain after the failed transfer.
		assertFalse(target.exists());
	}

	/**
	 * Collects capture group 1 of every match, in the order the matches appear in the output.
	 */
	static List<String> matches(String output, String regex) {
		List<String> found = new ArrayList<>();
		Matcher matcher = Pattern.compile(regex).matcher(output);
		while (matcher.find()) {
			found.add(matcher.group(1));
		}
		return found;
	}
}
