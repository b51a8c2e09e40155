/*
 * Sends every file of a directory into the grid, optionally recursing, and can then wait for the
 * resulting jobs to end. For each file (metadata sidecars excluded), the source service's recorded
 * last-modified time is compared with the file's, and unchanged files are skipped unless forced.
 * Otherwise a processing job is prepared and the source is assigned with sidecar metadata. Content
 * is attached by its SHA1/MD5 identifier if the server knows it, or uploaded by HTTP PUT, and the
 * job is started. Job ids gathered while sending are polled in chunks when --wait is set; all
 * methods read options from the static parser, which main fills first.
 */
import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.client.util.CommandlineClientFactory;
import com.pelsavio.grid.acl.client.util.CommandlineParser;
import com.pelsavio.grid.acl.client.util.ProgressIndicator;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.SourceService;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.Job;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DirectorySender {

    /**
     * One worker thread runs every ProgressIndicator, so indicators submitted by sendFile and
     * waitOnPendingJobs queue one behind another; main's finally shuts it down so the VM can exit
     * once queued indicators end.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    static final String[] HELP = {
        "GRID Directory Sender - Version 1.0",
        "",
        "Sends directories into the GRID using the Source and Processing",
        "services offered by the GRID Access Layer (GACL).",
        ""};

    /**
     * Only "-s" is mandatory and "-m" defaults to ".properties"; the other methods look options up
     * by the first alias of each definition ("-s", "-R", "-f", "-m", "-v"), so renaming aliases
     * means updating those lookups.
     */
    static final CommandlineParser CLI = new CommandlineParser().
        defineParameter("Specifies the source directory containing the files to send.", true, File.class, null, "-s", "--dir").
        defineSwitchParameter("Enables recursive directory scanning", "-R", "-r").
        defineSwitchParameter("Force sending. (Disables de-duplication).", "-f", "--force").
        defineParameter("Defines an URI prefix to use instead of using 'file:/' uris.", false, String.class, null, "--uri-prefix").
        defineParameter("Specifies the extension to use for looking after metadata properties files. Metadata properties files contain key & value pairs that are used as source metadata when sending files.\n" + "The default search algorithm appends the specified extension to the filename of the source file and searches for a corresponding properties file in the same path.\n" + "In case of the extension ends with '.xml', the detault XML based metadata format is assumed instead of java properties file styled metadata.", false, String.class, ".properties", "-m", "--metadata-ext").
        defineSwitchParameter("Wait on jobs to get finished.\nWhen enabled waits unitl all jobs are labelled finished before returning.", "--wait").
        defineSwitchParameter("Be verbose.", "-v", "--verbose");

    /**
     * The factory shares the parser, so newServiceClient takes its connection settings from the
     * arguments parsed in main.
     */
    static final CommandlineClientFactory CLIENT_FACTORY = new CommandlineClientFactory(CLI);

    /**
     * Concept/Algorithm:<br/>
     * This client sends a directory into the GRID Access Layer using the
     * Source &amp; Processing services.<br/>
     * The client implements de-duplication. That means when updating or
     * rerunning files, only that files are sent, that indeed changed.
     */
    public static void main(String[] args) throws Exception {
        // HELP is handed to the parser as its header text; when parse says not to continue, main
        // returns before any client is built.
        boolean canContinue = CLI.parse(args, System.out, HELP);
        if (!canContinue) {
            return;
        }

        // Get configured directory and check that its a directory
        File sourceDirectory = CLI.getParameter("-s", File.class);
        // isDirectory is also false for a path that does not exist, so a missing directory fails
        // here rather than later.
        if (!sourceDirectory.isDirectory()) {
            throw new IllegalArgumentException("The specified source directory " + sourceDirectory + " doesn't seem to be a directory.");
        }

        ServiceClient client = CLIENT_FACTORY.newServiceClient(CLI);
        client.getContext().getSessionHandler().registerAsSystemDefault(); // Thread / VM wide session
        // A null map means "don't wait": sendDirectory then records nothing and waitOnPendingJobs
        // returns at once.
        Map<UUID, File> pendingJobs = CLI.isParameterTrue("--wait") ? new HashMap<UUID, File>() : null;
        long time = System.currentTimeMillis();
        // Waiting starts only after the whole tree has been sent; the finally still prints the
        // elapsed time on failure, e.g. 12345 ms shows as "12.345 sec".
        try {
            sendDirectory(sourceDirectory, client, pendingJobs); //Send files by folder
            waitOnPendingJobs(client, pendingJobs);
            // Wait till all jobs are Finished

        } finally {
            System.out.println();
            System.out.printf("Time: %.3f sec %n", (System.currentTimeMillis() - time) / 1000d);
            EXECUTOR.shutdown();
        }
    }

    /**
     * Walks one directory level and recurses into subdirectories with the same client and job map,
     * so every file of the tree lands in one pendingJobs map; options are re-read at each level.
     */
    static void sendDirectory(File sourceDirectory, ServiceClient client, Map<UUID, File> pendingJobs) {
        boolean force = CLI.isParameterTrue("-f");
        boolean recursive = CLI.isParameterTrue("-R");
        final String metadataExtension = CLI.getParameter("-m", String.class);
        String uriPrefix = CLI.getParameter("--uri-prefix", String.class);

        // Names ending in the metadata extension are dropped, so with ".properties" the sidecar
        // "a.txt.properties" is never sent while "a.txt" is; directories whose names end in the
        // extension are dropped too.
        File[] children = sourceDirectory.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File parent, String name) {
                return !name.endsWith(metadataExtension);
            }
        }); //Getting all files

        // listFiles gives null on an I/O error, and such a directory is skipped without any
        // message.
        if (children == null) { // Just in case some filesystem error occurs
            return;
        }

        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) {
                    sendDirectory(child, client, pendingJobs);
                } else {
                    System.out.println("Ignoring directory: " + child + " (recursion is disabled)");
                }
            } else { // File to send, look for metadata

                // The sidecar path is the file path plus the extension, e.g. "/data/a.txt" gives
                // "/data/a.txt.properties"; when it is absent the metadata is empty.
                Metadata metadata = loadMetadata(new File(child + metadataExtension));
                try {
                    // A null id means de-duplication skipped the file, so no job exists to wait
                    // on; catching per file lets one failure leave the remaining files to be sent.
                    UUID jobId = sendFile(child, force, uriPrefix, metadata, client);
                    if (jobId != null && pendingJobs != null) {
                        pendingJobs.put(jobId, child);
                    }
                } catch (Exception e) {
                    System.out.println(); // Finish Progressindicator
                    System.err.println("Failed sending " + child);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the id of the started job, or null when the file is unchanged and nothing was sent.
     */
    static UUID sendFile(File source, boolean force, String uriPrefix, Metadata metadata, ServiceClient client) throws Exception {
        ProgressIndicator indicator = new ProgressIndicator("Sending " + source);
        try {
            // The indicator runs on the shared executor and is closed by the outer finally on
            // every path, including the early null return.
            EXECUTOR.execute(indicator);
           
            URI sourceURI = source.toURI(); //Gets source file, converts into URI
            if (uriPrefix != null) {
                // The prefix is joined directly to the raw path, e.g. prefix "x:" and path
                // "/data/a.txt" give "x:/data/a.txt", so any separator has to come from the prefix
                // itself.
                sourceURI = URI.create(uriPrefix + sourceURI.getRawPath());
            }

            SourceService sourceService = client.getPort(SourceService.class); //Used to determine the change of a File
            ProcessingService service = client.getPort(ProcessingService.class); // Used to get or obtain URL
 
            

            if (!force) { // De-duplication is disabled when forcing the sending
                SourceInformation info = sourceService.getSourceInformationForURL(sourceURI);
                Date lm = info == null ? null : info.getLastModified(); // Can handle case if info is null
                // Both times are cut to whole seconds before comparing, so 5123 ms and 5999 ms
                // both become 5 and count as unmodified.
                if (lm != null && (lm.getTime() / 1000) == (source.lastModified() / 1000)) { // Compares by second values of dates/times
                    indicator.append(" - OK (not modified).");
                    return null;
                } else if (info != null) { // Attention: only show modified status when "info" is not null, it could be that the source file just got added to the source service.
                    indicator.append(" - modified"); // Attaches the text modified to the progress indicator
                }
            }

            // From here on a job exists on the server side; the inner finally starts it whatever
            // happens during assignment.
            UUID uuid = service.prepareJob(); //returns UUID after preparing the job at the GACL side

            try {
                // Assigning the source stores the file's modification time, which is what the
                // de-duplication check above reads back on the next run.
                SourceIdentifier sourceId = service.assignProcessSource(uuid, sourceURI, new Date(source.lastModified()), "", metadata);
                try { //We already have this file, using de-duplication here
                    // generateFileId reads the whole file before the call; any exception,
                    // including a hashing failure, falls through to a full upload.
                    service.assignExistingContentToProcessSource(sourceId, generateFileId(source, indicator));
                    indicator.append(" - OK (updated).");
                } catch (Exception ignored) { // Content unknown, needs to be send.
                    URL putURL = service.assignContentToProcessSource(sourceId);
                    putData(source, putURL, indicator); //indicator uses the class ProgressIndicator and calling a function there
                    indicator.append(" - OK.");
                }
                if (CLI.isParameterTrue("-v")) {
                    indicator.println("Starting job '" + uuid + "' with source '" + sourceURI + "' at '" + new Date() + '\'');
                }
            } finally {
                // Starting runs even when assignment threw; that exception still propagates to
                // sendDirectory afterwards, unless startJob itself throws and replaces it.
                service.startJob(uuid); 
            }
            return uuid;
        } finally {
            indicator.close(); //calls the function close() in the ProgressIndicator class
        }
    }

    /**
     * Streams the file to the given URL with PUT and accepts only status 200; any other code, such
     * as 201 or 204, becomes an IOException.
     */
    static void putData(File file, URL putURL, ProgressIndicator indicator) throws Exception {
        // PUT actually the data, using the given put url
        indicator.setMessage("transferring");
        HttpURLConnection huc = (HttpURLConnection) putURL.openConnection(); // java.net package
        huc.setRequestMethod("PUT"); //Calling method of PUT
        huc.setDoOutput(true);
        // Chunked streaming makes the connection send the body as it is written instead of
        // buffering the whole file to compute a length.
        huc.setChunkedStreamingMode(8192); // 8k chunks
        try {
                copy(file, huc.getOutputStream(), indicator); //Copying from source file to the new put URL. Getting the output stream
            // copy has closed the output stream by now, which completes the request body so the
            // response code can be read.
            if (huc.getResponseCode() != 200) {
                throw new IOException("Server replied with " + huc.getResponseCode() + ' ' + huc.getResponseMessage());
            }
        } finally {
            huc.disconnect();
        }
    }

    /**
     * md5Stream wraps sha1Stream, which wraps the file, so a single read pass feeds the same bytes
     * to both digests; the identifier takes SHA1 first, MD5 second.
     */
    static FileIdentifier generateFileId(File file, ProgressIndicator indicator) throws Exception {
        // Create FileIdentifier using MD5 & SHA1 digests
        indicator.setMessage("hashing");
        DigestInputStream sha1Stream = new DigestInputStream(new BufferedInputStream(new FileInputStream(file)), MessageDigest.getInstance("SHA1"));
        DigestInputStream md5Stream = new DigestInputStream(sha1Stream, MessageDigest.getInstance("MD5"));
        // A null output makes copy only read, driving the digests and the progress bar; copy also
        // closes the whole stream chain.
        copy(md5Stream, null, file.length(), indicator);
        return new FileIdentifier(sha1Stream.getMessageDigest().digest(), md5Stream.getMessageDigest().digest());
    }

    static void copy(File file, OutputStream out, ProgressIndicator indicator) throws IOException {
       
        copy(new BufferedInputStream(new FileInputStream(file)), out, file.length(), indicator); //Total length is known from the file, hence .length() is used
    }

    /**
     * Reads in 8 KiB blocks until end of stream and reports the running total after each block;
     * e.g. a 20000-byte file typically reports 8192, 16384, 20000, though read may return smaller
     * blocks. Both streams are closed even when a read or write fails.
     */
    static void copy(InputStream in, OutputStream out, long totalLength, ProgressIndicator indicator) throws IOException {
        //r is read bytes
        try {
            long bytesCount = 0; //Don't confuse with the buffer but rather total length
            byte[] buffer = new byte[8 * 1024];
            int r;
            while ((r = in.read(buffer)) != -1) {
                if (out != null) {
                    out.write(buffer, 0, r);
                }
                bytesCount += r;
                indicator.setProgress(bytesCount, totalLength);// shows the user how much was processed so far.
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Returns an empty Metadata when the file is absent or loading fails; a name ending in ".xml"
     * selects the XML serializer, any other name is read as a properties file with each key and
     * value added as one entry.
     */
    static Metadata loadMetadata(File metadataFile) {
        Metadata metadata = new Metadata();
        if (metadataFile.isFile()) {
            try {
                if (metadataFile.getName().endsWith(".xml")) {
                    metadata = Metadata.getXmlSerializer().load(metadataFile);
                } else {
                    Properties p = new Properties();
                    InputStream in = new BufferedInputStream(new FileInputStream(metadataFile));
                    try {
                        p.load(in);
                    } finally {
                        in.close();
                    }
                    for (Map.Entry<Object, Object> entry : p.entrySet()) {
                        metadata.add((String) entry.getKey()).value((String) entry.getValue());
                    }
                }
            } catch (Exception ignored) {
                System.err.println("Failed loading metadata from '" + metadataFile + '\'');
            }
        }
        return metadata;
    }

    /**
     * Polls the pending jobs until the map is empty, pausing 10 seconds between passes; the chunk
     * size comes from the system property max.chunksize (default 10), e.g. 23 pending jobs are
     * queried as 10, 10 and 3.
     */
    static void waitOnPendingJobs(ServiceClient client, Map<UUID, File> pendingJobs) throws Exception {
        if (pendingJobs == null) {
            return;
        }
        int totalAmount = pendingJobs.size(),
                closed = 0,
                chunkSize = Integer.getInteger("max.chunksize", 10);

        ProgressIndicator indicator = new ProgressIndicator(">");
        EXECUTOR.execute(indicator);
        ProcessingService processingService = client.getPort(ProcessingService.class);
        try {
            while (!pendingJobs.isEmpty()) {
                indicator.setMessage("Waiting on " + (totalAmount - closed) + " Jobs to finish.");

                List<UUID> jobIdChunk = new ArrayList<UUID>();
                // Finished ids are gathered here and removed only after the entry loop, since
                // removing from pendingJobs while iterating its entry set would fail.
                Map<UUID, Long> removed = new HashMap<UUID, Long>();
                for (Map.Entry<UUID, File> entry : pendingJobs.entrySet()) {
                    if (jobIdChunk.size() < chunkSize) {
                        jobIdChunk.add(entry.getKey());
                    } else {
                        queryCompleteStateOnPendingJobs(processingService, jobIdChunk, removed); // Checks on pending Jobs
                        jobIdChunk.clear();
                        jobIdChunk.add(entry.getKey());
                    }
                    indicator.setProgress(closed + removed.size(), totalAmount);
                }
                // Queries the last, possibly partial, chunk; an empty chunk returns at once.
                queryCompleteStateOnPendingJobs(processingService, jobIdChunk, removed);

                closed += removed.size();
                for (Map.Entry<UUID, Long> entry : removed.entrySet()) {
                    File file = pendingJobs.remove(entry.getKey());
                    // -1 marks a job that was missing, aborted or failed; any other value is the
                    // run time in milliseconds.
                    if (entry.getValue() == -1) {
                        indicator.println("ERROR: Job " + entry.getKey() + " doesn't appear to be valid.");
                        continue;
                    }
                    indicator.println(String.format("Finished: %s: %s in %.3f sec %n", entry.getKey(), file, entry.getValue() / 1000d));
                }
                indicator.setProgress(closed, totalAmount);

                if (!pendingJobs.isEmpty()) {
                    Thread.sleep(10000);
                    indicator.println((totalAmount - closed) + " Jobs still pending, continue waiting (abort with CTRL-C).");
                }
            }
        } finally {
            // Runs when the loop ends normally (map empty, nothing printed) or on an exception or
            // interruption, listing each job that never reached an end state.
            for (Map.Entry<UUID, File> entry : pendingJobs.entrySet()) {
                indicator.println("Unfinished: " + entry.getKey() + ": " + entry.getValue());
            }
            indicator.close();
        }
    }

    /**
     * Relies on getJobs returning jobs in the same order as the ids; when fewer jobs come back,
     * the trailing ids get -1. Jobs in any other state are not put into removed and stay pending
     * for the next pass.
     */
    static void queryCompleteStateOnPendingJobs(ProcessingService processingService, List<UUID> jobIdChunk, Map<UUID, Long> removed) throws Exception {
        if (jobIdChunk.isEmpty()) {
            return;
        }
        Iterator<Job> jobs = processingService.getJobs(jobIdChunk).iterator(); //getJobs is a function in ProcessingService
        for (UUID uuid : jobIdChunk) {
            Job job = jobs.hasNext() ? jobs.next() : null; //Checks next in the iterator, if it has next to iterate upon, get current job. Return it.
            if (job == null) { // just a failsave
                removed.put(uuid, -1L);
                continue;
            }
            switch (job.getState()) {
                case FINISHED:
                    // A finished job without a finish time is measured up to now; e.g. created at
                    // 1000 ms and finished at 4500 ms gives 3500, printed as "3.500 sec".
                    Date fd = job.getFinished() == null ? new Date() : job.getFinished();
                    removed.put(uuid, fd.getTime() - job.getCreated().getTime());
                    break;
                case ABORTED:
                case FAILED:
                    removed.put(uuid, -1L);
                    break;
            }
        }
    }
}
