/*
 * Pages through the files that match a tag query, optionally limited to a date range, and groups
 * their identifiers into batches that run on a shared fixed thread pool. main parses the
 * arguments, builds the optional DaysRange and calls queryFiles, which submits one IdHandler per
 * batch and returns without waiting for the batches. Each IdHandler fetches details and transfer
 * URLs for its whole batch, then prints each file, adds it to the hash list and optionally
 * downloads it into a folder tree derived from its SHA1 hash. The executor and hashListWriter are
 * static and shared by all batches, so main must shut the pool down and wait for it before closing
 * the writer.
 */
import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.client.util.CommandlineClientFactory;
import com.pelsavio.grid.acl.client.util.CommandlineParser;
import com.pelsavio.grid.acl.client.util.ProgressIndicator;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.FileRequestService;
import com.pelsavio.grid.acl.l0.FileService;
import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.metadata.Meta;
import com.pelsavio.grid.acl.metadata.Metadata;

import internal.net.sf.tinyjee.util.Hex;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Queries lists of {@link FileIdentifier}s using a search tag query String.
 * <p>
 * Depending of the given command-line parameters an additional file transfer as well as meta data dumping can be
 * initiated.<br>
 * Optionally you can specify Java System properties:
 * <ul>
 * <li>max.connections: Defines the number of concurrent transfers and queries (default value is 4).</li>
 * <li>max.chunksize: Defines the number of files handled per batch (default value is 16).</li>
 * </ul>
 */
public class FileQuery {
	static{
	    /*
	     * Enable printing of binary meta data.
	     */
		String hexStringKey = "gacl.meta.print.binary.as.hex.string";
	    // Runs at class initialization, before any Meta is printed; the property is only set when
	    // absent, so a value given with -D on the command line wins.
	    if(System.getProperty(hexStringKey) == null)
	        System.setProperty(hexStringKey, Boolean.TRUE.toString());
	}
	
    /**
     * Sized once at class load from max.connections (default 4); only the batch tasks run here,
     * and its threads are non-daemon, so main has to shut it down for the JVM to exit.
     */
    static final ExecutorService executorService = Executors.newFixedThreadPool(
          Integer.getInteger("max.connections", 4));
    
    /**
     * findFirst tries these keys in this order and returns the first one present, so earlier names
     * take precedence when several exist.
     */
    static final String[] FILE_NAME_META_NAMES = new String[]{"originalFileName",
        "contentFileName", "downloadName", "filename", "name"};
    /**
     * Same first-match order as the name keys; transfer uses the found value only as the progress
     * total.
     */
    static final String[] FILE_SIZE_META_NAMES = new String[]{"contentLength",
        "originalFileSize", "fileSize", "size"};
    
    /**
     * Header lines that CLI.parse prints along with the generated parameter help.
     */
    static final String[] HELP = new String[]{
        "GRID File Query - Version 1.0",
        "",
        "Queries a list of files that match the specified tag query and are",
        "included inside an optional time range.",
        "",
        "Optionally transfers the files and meta information to a dedicated",
        "target folder.",
        "",
    };
    /**
     * -q is the only required parameter. --range-type defaults to FIRST_SEEN and must exactly
     * match a DaysRange.RangeType constant name, because main passes it to valueOf. IdHandler
     * copies these values into static fields, so parsing must happen before that class is first
     * used.
     */
    static final CommandlineParser CLI = new CommandlineParser()
        .defineParameter("Defines the tag query to use for identifying the files.\n"+
                "Tag queries are of the format:\n"+
                "  \"tag01 tag01 -excludedTag01 -excludedTag02\"\n"+
                "  \"(g1tag -g1extag) (g2tag -g2extag)\"", 
           true, String.class, null, "-q", "--query")
        .defineParameter("Defines an optional 'from' date using YYYY-MM-DD.",
        	false, String.class, null, "-f", "--from")
        .defineParameter("Defines an optional 'to' date using YYYY-MM-DD.",
            false, String.class, null, "-t", "--to")
        .defineParameter("Defines how to apply dates, can be one of: 'FIRST_SEEN'," +
            " 'LAST_RETRIEVED' or 'LAST_PROCESSED'",
            false, String.class, "FIRST_SEEN", "--range-type")
            
         .defineParameter("Copies the file content into the specified target folder.",
           false, File.class, null, "-c", "--copyto")
        .defineParameter("Creates a hash list of all matched files and writes it to the given text file.",
           false, File.class, null, "--dump-hashes-to")
         .defineParameter("Append the specified extension to copied files.",
           false, String.class, null, "-e", "--extension")
         .defineParameter("Defines the depth of the folder hierachy in the output directory (0 forces a flat hierachy).",
           false, Integer.class, 6, "-d", "--depth")
         .defineSwitchParameter("Copy with original filenames (if available in the file details).",
           "-n", "--original-names")
         .defineSwitchParameter("Dumps the file details along with the content. " +
           "When enabled, details are stored inside a file called like the content file but extended with '.xml' and " +
           "located in the same folder.", "--dump-details")
         .defineSwitchParameter("Be verbose.",
            "-v", "--verbose")
         ;
    /**
     * Builds the service client from the parsed options; main only calls it after parse allowed
     * continuing.
     */
    static final CommandlineClientFactory CLIENT_FACTORY = new CommandlineClientFactory(CLI);
    
    /**
     * Null unless --dump-hashes-to was given; set before any batch is submitted and closed only
     * after the pool has terminated.
     */
    static PrintWriter hashListWriter;
    
    public static void main(String[] args) throws Exception {
        // When parse reports that it cannot continue, main returns before any client, writer or
        // progress thread is created.
        boolean canContinue = CLI.parse(args, System.out, HELP);
        if(!canContinue) return;
        ServiceClient client = CLIENT_FACTORY.newServiceClient(CLI);
        
        // PrintWriter(File) truncates an existing file, or throws FileNotFoundException if it
        // cannot be created.
        File hashListFile = CLI.getParameter("--dump-hashes-to", File.class);
        if(hashListFile != null)
          hashListWriter = new PrintWriter(hashListFile);
        
        long count = 0;
        long time = System.currentTimeMillis();
        // The indicator runs on its own thread and is closed in the finally block, after all
        // batches have finished printing to it.
        ProgressIndicator indicator = new ProgressIndicator(""); 
        new Thread(indicator).start();
        try{
          String fromDate = CLI.getParameter("-f", String.class);
          String toDate = CLI.getParameter("-t", String.class);
          DaysRange range;
          // Without either date the unranged query is used; if only one bound is given, the other
          // reaches DaysRange as null. A badly formatted date makes df.parse throw ParseException,
          // which leaves main after the finally block has run.
          if(fromDate == null && toDate == null){
            range = null;
          }
          else{
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            DaysRange.RangeType type = DaysRange.RangeType.valueOf(CLI.getParameter("--range-type", String.class));
            range = new DaysRange(type, fromDate == null ? null : df.parse(fromDate), toDate == null ? null : df.parse(toDate));
          }
          count = queryFiles(client, CLI.getParameter("-q", String.class), range, indicator);
        }
        finally {
          // shutdown lets already queued batches finish. The loop waits in 30-second steps and
          // prints a notice each time, so running downloads are never abandoned. Closing the
          // writer only afterwards keeps batches from writing to a closed writer.
          executorService.shutdown();
          while (!executorService.awaitTermination(30, TimeUnit.SECONDS)) {
            indicator.println("Waiting on pending transfers.");
          }
          indicator.close();
          System.out.println();
          // count is the number of matched identifiers, not the number of downloads, and stays 0
          // if the query threw. For example, 2500 ms elapsed prints "Time: 2.500 sec".
          System.out.printf("Files: %d, Time: %.3f sec %n", count, (System.currentTimeMillis() - time) / 1000.0);
          if(hashListWriter != null)
            hashListWriter.close();
        }
    }

    /**
     * Requests result pages from 0 upward until one reports isLastPage, and submits each full
     * batch as soon as it is built. The return value is the number of identifiers seen, not the
     * number processed, since batches may still be running.
     */
    static long queryFiles(ServiceClient client, String tagQuery, DaysRange range,
          ProgressIndicator indicator) throws AuthenticationException{
        FileService fileService = client.getPort(FileService.class);

        int pageNumber = 0;
        long totalCount = 0;
        // Must be at least 1: an empty handler has to accept an identifier, otherwise the inner
        // while loop below never ends.
        int maxClusterSize = Integer.getInteger("max.chunksize", 16); 

        FileIdentiferListPage idPage;
        do {
            idPage = range == null 
                ? fileService.getMatchingFiles(tagQuery, "1.0", pageNumber)
                : fileService.getMatchingFilesInRange(tagQuery, "1.0", range, pageNumber);
            
            // A null page stops paging early; the identifiers counted so far are returned.
            if(idPage == null) break;

            pageNumber++;
            
            // Trace with chunk size 16 and a 40-id page: the first id creates a handler, ids 1–16
            // fill it, the 17th is rejected, so that handler is submitted and a new one takes it;
            // this yields batches of 16, 16 and 8, and the last one is submitted after the loop.
            // fh is reset for each page, so a batch never spans pages.
            IdHandler fh = null;
            for(FileIdentifier identifier : idPage.getElements()){
                while(fh == null || !fh.addIfSpaceAvailable(identifier, maxClusterSize)){
                    if(fh != null){
                        executorService.execute(fh);
                    }
                    fh = new IdHandler(client, indicator);
                }
            }
            if(fh != null)
                executorService.execute(fh);
            // Every identifier on the page is counted, whether or not it later downloads; an empty
            // page adds 0.
            totalCount += idPage.getElements().size();
        }
        while(!idPage.isLastPage());
            
        return totalCount;        
    }

    /**
     * One batch of identifiers processed on a pool thread. The static fields are read from CLI
     * when the class is first initialized, which happens inside queryFiles after parsing. Each
     * instance gets its own service ports lazily and uses them only from run.
     */
    private static class IdHandler implements Runnable{
        static final File targetFolder = CLI.getParameter("-c", File.class);
        static final String fileExtension = CLI.getParameter("-e", String.class);
        /**
         * Unboxed from the -d parameter, which defaults to 6; passed to computeOutputFile as the
         * segment count.
         */
        static final int pathLength = CLI.getParameter("-d", Integer.class);
        static final boolean printDetails = CLI.isParameterTrue("-v");
        static final boolean dumpDetails = CLI.isParameterTrue("--dump-details");
        static final boolean useOriginalFilenames = CLI.isParameterTrue("-n");
        
        /**
         * Filled only by the submitting thread before execute, then only read by run on a pool
         * thread.
         */
        private final List<FileIdentifier> ids = new ArrayList<FileIdentifier>();        
        final ServiceClient client;
        final ProgressIndicator indicator;
        private FileService fileService;
        private FileRequestService fileRequestService;
        
        private IdHandler(ServiceClient client, ProgressIndicator indicator){
            this.client = client;
            this.indicator = indicator;
        }
        
        /**
         * Returns false without adding when the batch already holds maxSize ids; ArrayList.add
         * returns true, so the && only combines the check with the add.
         */
        boolean addIfSpaceAvailable(FileIdentifier id, int maxSize){
            return ids.size() < maxSize
              && ids.add(id);
        }

        /**
         * Created on first use per handler; run is the only caller, on a single thread, so there
         * is no race.
         */
        public FileService getFileService(){
          if(fileService == null)
              fileService = client.getPort(FileService.class);
          return fileService;
        }
        public FileRequestService getRequestService(){
          if(fileRequestService == null)
              fileRequestService = client.getPort(FileRequestService.class);
          return fileRequestService;
        }
        
        @Override
        public void run(){
          // Created per run, and only once details are printed, because SimpleDateFormat is not
          // thread-safe and must not be shared between batches.
          DateFormat dateFormat = null;
          Iterator<URL> urlIterator;
          Iterator<FileDetails> detailsIterator;
          try{
              // Details are fetched in one call only when an option needs them. Otherwise a
              // null-filled list of equal length keeps both iterators in step with ids. The loop
              // assumes the service returns lists in the same order and size as ids.
              if(printDetails || dumpDetails || useOriginalFilenames){
                  detailsIterator = getFileService().getFileDetailsList(BatchCollection.of(ids)).iterator();
              }
              else
                  // Filenames will be autogenerated:
                  detailsIterator = Collections.<FileDetails>nCopies(ids.size(), null).iterator();

              // URLs are requested in one batched call only when -c is set; the loop pairs the nth
              // URL with the nth identifier.
              if(targetFolder != null){
                  urlIterator = getRequestService().getRemoteTransferURLs(BatchCollection.of(ids)).iterator();
              }
              else{
                  // No transfer is done, so no URLs are needed:
                  urlIterator = Collections.<URL>nCopies(ids.size(), null).iterator();
              }
              
              for(FileIdentifier id : ids){
                URL url = urlIterator.next();
                FileDetails details = detailsIterator.next();
                
                // The default Meta has a null value, so when no name key is present getValue
                // returns null and a generated name is used. With -e ".bin", a file with no name
                // becomes "content.bin", and "report.pdf" becomes "report.pdf.bin".
                String filename = details==null || !useOriginalFilenames
                    ? null : findFirst(details.getMetadata(), new Meta("").value((String)null), FILE_NAME_META_NAMES).getValue();
                if(filename == null){
                    // Filename is not provided by meta data: create artificial one.
                    filename = fileExtension == null ? "content.data" : "content" + fileExtension;
                }
                else if(fileExtension != null){
                    // Append extension to (likely) contained file filename.
                    filename += fileExtension;
                }
                
                // The hash-list line is written before any transfer, so files whose download later
                // fails are still listed.
                dumpIdentifierToList(id, filename);
                  
                // Locking the indicator keeps one file's header and detail lines together while
                // other batches print at the same time.
                synchronized(indicator){
                  indicator.println("File sha1=" + hexEncode(id.getSHA1Hash())
                      + ", md5=" + hexEncode(id.getMD5Hash())
                      + ", filename=" + filename);
                  if(printDetails && details != null){
                      if(dateFormat == null) dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                          printDetails(details, dateFormat, indicator);
                  }
                }
 
                // computeOutputFile also creates the parent folders and throws if the name
                // resolves outside the hash folder, which ends the batch.
                File target = targetFolder == null ? null
                  : computeOutputFile(targetFolder, id.getSHA1Hash(), pathLength, filename);
                    
                if(target != null) // Transfers the file content:
                  transfer(url, details, target);
                
              }
            }
            catch(AuthenticationException e){
                // Any failure aborts the rest of this batch: the RuntimeException ends run on the
                // pool thread, while other batches continue.
                indicator.println(" " + e.getMessage());
                throw new RuntimeException(e);
            }
            catch(IOException e){
                indicator.println(" " + e.getMessage());
                throw new RuntimeException(e);
            }
          }
        
        /**
         * A null URL means no content was found for the file; it is reported and skipped, and the
         * details dump is skipped too.
         */
        void transfer(URL url, FileDetails details, File target) throws IOException{
            if(url == null){
                indicator.println("Failed to find the underlying content for the requested file.");
                return;
            }
            
            // Retrieve file length from details for improved transfer indication:
            long totalLength = details == null ? 0
                : asLong(findFirst(details.getMetadata(),
                    new Meta("").value(new double[]{0}), FILE_SIZE_META_NAMES));
            
            // Start file content transfer:
            transferIfNewer(url, target, totalLength, indicator, "Downloading: '" + target.getName() + "'");
    
            // Additionally dumps the file meta data.
            if(dumpDetails)
                dumpDetails(details, target);        
        }
    
    }
    
    static void dumpIdentifierToList(FileIdentifier identifier, String filename){
      if(hashListWriter != null)
        try{
            // We use the hash list syntax: "SHA1:sha1hex MD5:md5hex */filename"
            StringBuilder b = Hex.encode(new StringBuilder(128).append("SHA1:"), identifier.getSHA1Hash());
            byte[] md5Hash = identifier.getMD5Hash();
            if(md5Hash != null)
              Hex.encode(b.append(" MD5:"), md5Hash);
            b.append(" */").append(filename);
            hashListWriter.println(b.toString());
        }
        catch(IOException e){
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Saves the details next to the content file with ".xml" appended, e.g. ".../content.data"
     * becomes ".../content.data.xml". IOExceptions pass through unchanged; any other exception is
     * wrapped in one.
     */
    static void dumpDetails(FileDetails details, File forTarget) throws IOException{
        try{
            // Store metadata at file content + '.xml'.
            File target = new File(forTarget + ".xml");
            FileDetails.getXmlSerializer().save(details, target, false, 4);
        }
        catch(IOException e){
            throw e;
        }
        catch(Exception e){
            throw new IOException(e);
        }
    }

    /**
     * Called by run while it holds the indicator lock, so these lines are not mixed with output
     * from other batches.
     */
    static void printDetails(FileDetails details, DateFormat dateFormat, ProgressIndicator out){
        FileInformation info = details.getInformation();
        out.println("  - " + details.getIdentifier());
        out.println("  - Tags: " + info.getTags());
        out.println("  - Located at '" + info.getSourceSiteCount() + "' Sites. Contained in '" + info.getSourcePackageCount() + "' packages.");
        out.println("  - First Seen: " + formatDate(dateFormat, info.getFirstSeen()));
        out.println("  - Last Retrieved & Processed: " + formatDate(dateFormat, info.getLastRetrieved())
            + " / " + formatDate(dateFormat, info.getLastProcessed()));
        out.println("  - Metadata:");
        if(details.getMetadata() == null)
            out.println("      N/A");
        else for(Meta meta : details.getMetadata().getMetaElements())
            out.println("      " + meta);
    }
    
    /**
     * Missing dates print as "N/A" instead of failing in format.
     */
    static String formatDate(DateFormat dateFormat, Date date){
      return date == null ? "N/A" : dateFormat.format(date);
    }
    
    /**
     * A missing hash, such as an absent MD5, prints as "N/A".
     */
    static String hexEncode(byte[] b){
      return b == null ? "N/A" : Hex.encode(b);
    }

    
    /**
     * Takes the first numeric value, truncated (1536.9 becomes 1536); otherwise parses the text
     * value, which throws NumberFormatException if it is not numeric. transfer's default Meta
     * holds {0}, which yields 0, so the Content-Length header is used instead.
     */
    static long asLong(Meta meta){
        double[] nv = meta.getNumericValues();
        return nv != null && nv.length > 0 
          ? (long)nv[0]
          : Long.parseLong(meta.getValue());
    }
    /**
     * Returns the first entry found in names order; null metadata or no match returns defaultValue
     * unchanged.
     */
    static Meta findFirst(Metadata metadata, Meta defaultValue, String... names){
        if(metadata != null)
          for(String name : names){
            Meta m = metadata.get(name);
            if(m != null)
                return m;
        }
        return defaultValue;
    }

    /**
     * Splits the hash's hex into folder segments. For a 20-byte SHA1 with pathLen 6: increment =
     * 20/6 = 3, segments start at 0,3,…,18, giving six 6-hex-digit folders and a final 4-digit
     * one. pathLen 0 gives increment 20, a single 40-digit folder; pathLen 30 gives 20/30 = 0,
     * raised to 1, so twenty 2-digit folders.
     */
    static File computeOutputFile(File targetFolder, byte[] hash, int pathLen, String filename){
      // At least one byte per path segment, otherwise the loop below never advances.
      int increment = Math.max(1, hash.length / Math.max(1, pathLen));
      StringBuilder expectedPath = new StringBuilder(hash.length*2 + filename.length());
      String hashPath;
      try {
        for(int i = 0; i < hash.length; i += increment){
          if(i != 0) expectedPath.append('/');
          Hex.encode(expectedPath, hash, i, Math.min(increment,hash.length-i));
        }
        hashPath = expectedPath.toString();
        expectedPath.append('/').append(filename);
      }
      catch(IOException e){
        throw new RuntimeException(e);
      }
      // The filename may come from metadata and can contain separators or "..". Comparing
      // canonical paths rejects any target that resolves outside the hash folder.
      File target = new File(targetFolder, expectedPath.toString());
      File hashFolder = new File(targetFolder, hashPath);
      try {
        if(!isInsideFolder(hashFolder, target))
          throw new RuntimeException("Filename '" + filename + "' resolves outside of: " + hashFolder);
      }
      catch(IOException e){
        throw new RuntimeException(e);
      }
      // The parent can lie deeper than the hash folder when the filename holds subfolders; mkdirs
      // creates the whole chain.
      File parentFile = target.getParentFile();
      if(!parentFile.isDirectory() && !parentFile.mkdirs())
          throw new RuntimeException("Failed creating directory: " + parentFile);
      return target;
    }
    
    /**
     * Appending the separator keeps a sibling that shares the prefix, such as "/out/abc" against
     * folder "/out/ab", from counting as inside.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
      String folderPath = folder.getCanonicalPath();
      if(!folderPath.endsWith(File.separator))
        folderPath += File.separator;
      return file.getCanonicalPath().startsWith(folderPath);
    }
    
    /**
     * lastModified is 0 for a missing file, so a new target always requests full content. 200
     * downloads, 304 and 404 are only reported, and any other code throws, which ends the calling
     * batch.
     */
    static void transferIfNewer(URL source, File target, long totalLength, ProgressIndicator indicator, String msg) 
            throws IOException {
        HttpURLConnection huc = (HttpURLConnection)source.openConnection(); 
        try{
        huc.setIfModifiedSince(target.lastModified());
        switch(huc.getResponseCode()){
          case HttpURLConnection.HTTP_OK:{
            // Falls back to Content-Length when the details gave no size; -1 means unknown, and
            // copy then skips progress updates.
            if(totalLength <= 0)
                totalLength = huc.getContentLength();
            InputStream in = huc.getInputStream();
            OutputStream out;
            // If the output file cannot be opened, copy is never reached to close the input
            // stream, so it is closed here.
            try{
                out = new BufferedOutputStream(new FileOutputStream(target));
            }
            catch(IOException e){
                in.close();
                throw e;
            }
            long bytesCount;
            try{
                bytesCount = copy(in, out, totalLength, indicator, msg);
            }
            catch(IOException e){
                // A partial file would look up to date on the next run.
                target.delete();
                throw e;
            }
            // Forces the bar to 100% even when the size was unknown. Size is reported in MiB, e.g.
            // 3145728 bytes prints 3.00.
            indicator.setProgress(1.0, 1.0);
            indicator.println(String.format("%s (ok -  %.2f mb)", msg, bytesCount/1024.0/1024.0));
          }
          break;
          case HttpURLConnection.HTTP_NOT_MODIFIED:
            indicator.println(msg + " (not modified)");
            break;
          case HttpURLConnection.HTTP_NOT_FOUND:
            indicator.println(msg + " ERROR: (not found in repository)");
            break;
          default:
            throw new IOException("Server replied with " + huc.getResponseCode() + " " + huc.getResponseMessage() 
                  + " on the attempt to transfer " + source);            
        }
        }
        finally{
            // Runs for every response code and for exceptions, so each URL's connection is
            // released.
            huc.disconnect();
        }
    }
    
    /**
     * Copies in 8 KiB reads and returns the byte count. Both streams are closed whatever happens;
     * a null out only drains the input.
     */
    static long copy(InputStream in, OutputStream out, long totalLength, ProgressIndicator indicator, String msg) 
        throws IOException {
        long bytesCount = 0;
        byte[] buf = new byte[8192];
        int r;
        try {
            while((r=in.read(buf)) != -1){
                if(out != null)
                    out.write(buf,0,r);
                bytesCount += r;
                indicator.setMessage(msg);
                if(totalLength != -1)
                    indicator.setProgress(bytesCount, totalLength);
            }
            return bytesCount;
        }
        finally {
            in.close();
            if(out != null)
                out.close();
        }
    }

}
