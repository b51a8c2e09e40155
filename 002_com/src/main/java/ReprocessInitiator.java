/*
 * Pages through the package names that match a tag query and optional date range, drops names
 * lacking a case-insensitive prefix, and submits batches of the rest to a fixed thread pool. Each
 * NameHandler resolves its names to file identifiers in one call, then starts one reprocessing job
 * per file, or with -l only prints what it would start. queryPackages returns while batches may
 * still run, so main shuts the pool down and waits for it before printing the total.
 */
import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.client.util.CommandlineClientFactory;
import com.pelsavio.grid.acl.client.util.CommandlineParser;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.PackageService;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Selects a list of packages match the specified tag query and optional time range
 * and forces their reprocessing using the source & processing SOAP API.
 * 
 */
public class ReprocessInitiator {
    /**
     * Sized once from max.connections (default 4); the threads are non-daemon, so main must shut
     * the pool down.
     */
    static final ExecutorService executorService = Executors.newFixedThreadPool(
          Integer.getInteger("max.connections", 4));
    
    static final String[] HELP = new String[]{
        "GRID Reprocess Initiator - Version 1.0",
        "",
        "Selects a list of packages match the specified tag query and optional time range",
        "and forces their reprocessing using the source & processing SOAP API.",
        "",
    };
    /**
     * Unlike the file query tool, -q is optional here, so tagQuery can reach the service as null.
     * --range-type must match a DaysRange.RangeType constant name, because main passes it to
     * valueOf.
     */
    static final CommandlineParser CLI = new CommandlineParser()
        .defineParameter("Defines the tag query to use for identifying the packages.\n"+
                "Tag queries are of the format:\n"+
                "  \"tag01 tag01 -excludedTag01 -excludedTag02\"\n"+
                "  \"(g1tag -g1extag) (g2tag -g2extag)\"", 
           false, String.class, null, "-q", "--query")
        .defineParameter("Defines an optional 'prefix' that must appear in the package name.",
           false, String.class, null, "--prefix")
        .defineParameter("Defines an optional 'from' date using YYYY-MM-DD.",
           false, String.class, null, "-f", "--from")
        .defineParameter("Defines an optional 'to' date using YYYY-MM-DD.",
           false, String.class, null, "-t", "--to")
        .defineParameter("Defines how to apply dates, can be one of: 'FIRST_SEEN'," +
           " 'LAST_RETRIEVED' or 'LAST_PROCESSED'",
           false, String.class, "FIRST_SEEN", "--range-type")
         .defineSwitchParameter("List package names only, DO NOT start reprocessing.", "-l", "--list");
    
    static final CommandlineClientFactory CLIENT_FACTORY = new CommandlineClientFactory(CLI);

    public static void main(String[] args) throws Exception {
        boolean canContinue = CLI.parse(args, System.out, HELP);
        // Returns before any client is created when parse reports that it cannot continue.
        if(!canContinue) return;
        ServiceClient client = CLIENT_FACTORY.newServiceClient(CLI);
        
        long count = 0;
        long time = System.currentTimeMillis();
        try{
          String fromDate = CLI.getParameter("-f", String.class);
          String toDate = CLI.getParameter("-t", String.class);
          DaysRange range;
          // Without either date the unranged query is used; a single missing bound reaches
          // DaysRange as null, and a bad date throws ParseException after the finally block.
          if(fromDate == null && toDate == null){
            range = null;
          }
          else{
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            DaysRange.RangeType type = DaysRange.RangeType.valueOf(CLI.getParameter("--range-type", String.class));
            range = new DaysRange(type, fromDate == null ? null : df.parse(fromDate), toDate == null ? null : df.parse(toDate));
          }
          count = queryPackages(client, CLI.getParameter("-q", String.class), CLI.getParameter("--prefix", String.class), range);
        }
        finally {
          // Waits in 30-second steps until every submitted batch has finished starting its jobs,
          // then prints the total.
          executorService.shutdown();
          while (!executorService.awaitTermination(30, TimeUnit.SECONDS))
            System.out.println("Waiting on pending transfers.");
          System.out.println();
          System.out.printf("Packages: %d, Time: %.3f sec %n", count, (System.currentTimeMillis() - time) / 1000.0);
        }
    }

    /**
     * Returns the number of matched names that passed the prefix filter, counted at submission,
     * not the number of jobs started.
     */
    static long queryPackages(ServiceClient client, String tagQuery, String namePrefix, DaysRange range)
          throws AuthenticationException{
        PackageService packageService = client.getPort(PackageService.class);

        int pageNumber = 0;
        long totalCount = 0;
        long skippedCount = 0;
        // Must be at least 1, or the batching loop below can never place a name and spins forever.
        int maxClusterSize = Integer.getInteger("max.chunksize", 16); 
        
        // Lowercased once so each name only needs lowercasing; prefix "Abc" matches "abcDef" and
        // "ABCx".
        namePrefix = namePrefix == null ? null : namePrefix.toLowerCase(); 

        NameListPage namePage;
        do {
            namePage = range == null 
                ? packageService.getMatchingPackageNames(tagQuery, "1.0", pageNumber)
                : packageService.getMatchingPackageNamesInRange(tagQuery, "1.0", range, pageNumber);
            
            if(namePage == null)
                break;

            pageNumber++;
            
            NameHandler fh = null;
            for(String packageName : namePage.getElements()){
                // Skipped names never reach a handler but are still counted in totalCount, which
                // is why skippedCount is subtracted at the end.
                if(namePrefix != null && !packageName.toLowerCase().startsWith(namePrefix)){
                    skippedCount++;
                    continue;
                }
                // Same batching as the file query: a full handler is submitted and replaced, and
                // fh is reset per page, so batches never span pages.
                while(fh == null || !fh.addIfSpaceAvailable(packageName, maxClusterSize)){
                    if(fh != null){
                        executorService.execute(fh);
                    }
                    fh = new NameHandler(client);
                }
            }
            if(fh != null)
                executorService.execute(fh);
            totalCount += namePage.getElements().size();
        }
        while(!namePage.isLastPage());
            
        return totalCount - skippedCount;
    }

    /**
     * Service ports are obtained eagerly in the constructor on the submitting thread; listOnly is
     * read from CLI per instance.
     */
    private static class NameHandler implements Runnable{
        final boolean listOnly = CLI.isParameterTrue("-l");
        final PackageService packageService;
        final ProcessingService processingService;
        
        private final List<String> names = new ArrayList<String>();
        
        private NameHandler(ServiceClient client){
            this.packageService = client.getPort(PackageService.class);
            this.processingService = client.getPort(ProcessingService.class);
        }
        
        boolean addIfSpaceAvailable(String name, int maxSize){
            return names.size() < maxSize
              && names.add(name);
        }
        
        @Override
        public void run(){
          // Each result is paired with the next name, so the service must return identifiers in
          // the order of names. A null entry means no content for that package.
          Collection<FileIdentifier> fileIds;
          Iterator<String> nameIterator = names.iterator();
          try{
            fileIds = packageService.getPackageFileIdentifiersByName(BatchCollection.of(names));
          }
          catch(AuthenticationException e){
            throw new RuntimeException(e);
          }
          
          for(FileIdentifier fileId : fileIds){
            String packageName = nameIterator.next();
            if(fileId == null){
              System.err.println("Failed to find file content for package '" + packageName + "', cannot re-process it.");
              continue;
            }
            try {
              UUID jobId;
              if(listOnly){
                System.out.println("Would initiate the re-processing of package '" + packageName + "' with file '" + fileId + "'");
                continue;
              }
              jobId = processingService.startReprocessingJob(fileId, false, -1);
              // Locking System.out keeps the two lines of one package together while other batches
              // print.
              synchronized(System.out){
                System.out.println("Initiated the re-processing of package '" + packageName + "'");
                System.out.println("    (Job-ID: '" + jobId + "' with file '" + fileId + "')");
              }
            }
            catch(Exception e) {
              System.err.println("Failed initiating the re-processing of package '" + packageName + "'");
              e.printStackTrace();
            }
          }
        }
    }

}
