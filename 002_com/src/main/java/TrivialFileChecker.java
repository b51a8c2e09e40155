/*
 * Command-line tool that hashes each file named on the command line, recursing into directories,
 * and asks a remote HTTP endpoint whether each SHA-1 is known good. main walks the paths on the
 * calling thread and queues each regular file as a Worker on a fixed pool of CONNECTIONS threads.
 * Each Worker hashes its file into a per-thread buffer, sends the hex digest in a URL and prints
 * GOOD, BAD or ? for it. main then shuts the pool down and waits before printing totals from the
 * shared checkCount.
 */
import internal.net.sf.tinyjee.util.Hex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class TrivialFileChecker {

    public static final String TITLE            = "GRID - Trivial File Checker, Version 1.0";
    public static final String PROTOCOL         = System.getProperty("protocol", "https");
    public static final String HOSTNAME         = System.getProperty("host", "filecheck.example");
    public static final int CONNECTIONS         = Integer.getInteger("connections", 16);

    /**
     * Every request URL is this prefix plus the hex digest, so the digest forms the last path
     * segment.
     */
    private static String endpointAddress = PROTOCOL + "://" + HOSTNAME + "/rs/level-0/files/isKnownGood/";

    /**
     * The pool size matches the HTTP connection limit set in main, so at most CONNECTIONS lookups
     * run at once.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(CONNECTIONS);
    private static AtomicLong checkCount = new AtomicLong(0);

    public static void main(String[] args) throws Exception {
        System.out.println(TITLE);

        System.out.println("  using endpoint: " + endpointAddress);
        System.out.println("  (change using -Dhost=ipOrHost or -Dprotocol=http)");
        System.out.println();

        // Lets the JDK keep-alive cache hold up to CONNECTIONS connections per host, one for each
        // worker; it is set before any worker opens a connection.
        System.setProperty("http.maxConnections", Integer.toString(CONNECTIONS));
        checkCount.set(0);
        long time = System.currentTimeMillis();

        try {
            if(args.length==0) {
                System.out.println("No files or directories specified.");
            }
            else {
                File file;

                for (String s : args) {
                    file = new File(s);
                    // Only a path that is neither a file nor a directory, such as one that does
                    // not exist, is reported; entries inside directories are never reported here.
                    if(!checkPath(file)) System.err.println("Ignoring invalid path: " + file);
                }
            }
        }
        finally {
            // Shutdown lets queued files finish; awaitTermination blocks for up to 60 minutes, and
            // the measured time includes that wait.
            executorService.shutdown();
            executorService.awaitTermination(60, TimeUnit.MINUTES);
            time = System.currentTimeMillis() - time;
        }

        // Example: 1200 files in 90000 ms prints 1.50 minutes and 13 files/s, since 1200 / 90.0 =
        // 13.33 is rounded.
        System.out.printf("%nChecked %d files in %.2f minutes (%d files/s)%n", checkCount.get(), time/60.0/1000.0, Math.round(checkCount.get() / (time/1000.0)));
    }

    private static boolean checkPath(File path) throws Exception {
        if(path.isFile()) {
            executorService.execute(new Worker(path));
        }
        else if(path.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and the directory is then
            // skipped; the results of the recursive calls are ignored.
            File[] children = path.listFiles();
            if(children!=null) {
                for(File child : children) {
                    checkPath(child);
                }
            }
        }
        else return false;
        return true;
    }

    private static class Worker implements Runnable {

        /**
         * Each pool thread allocates one 512 KB (524288-byte) read buffer on first use and reuses
         * it for every file it hashes, so memory grows with the thread count, not the file count.
         */
        private static ThreadLocal<byte[]> bufferPool = new ThreadLocal<byte[]>() {
            @Override
            protected byte[] initialValue() {
                return new byte[512*1024];
            }
        };

        private static byte[] calculateSHA1(File file) throws Exception {
            byte[] buffer = bufferPool.get();
            DigestInputStream in = new DigestInputStream(new FileInputStream(file), MessageDigest.getInstance("SHA1"));
            try {
                //noinspection StatementWithEmptyBody
                while(in.read(buffer)!=-1) {}
                // Reading to end of stream has fed every byte through the digest, so digest()
                // returns the 20-byte SHA-1 of the whole file.
                return in.getMessageDigest().digest();
            }
            finally {
                in.close();
            }
        }

        private static Boolean checkFile(byte[] sha1) throws Exception {
            URL ep = new URL(endpointAddress + Hex.encode(sha1));
            // Only the first line of the response is read, hence the 16-char buffer; the cast
            // relies on getContent yielding a stream for this URL.
            BufferedReader reader = new BufferedReader(new InputStreamReader((InputStream)ep.getContent()), 16);
            try {
                String result = reader.readLine();
                // Boolean.valueOf maps "true" in any case to TRUE and any other line to FALSE; an
                // empty body gives null, which is printed as ?.
                return result==null ? null : Boolean.valueOf(result);
            }
            finally {
                reader.close();
            }
        }

        private File file;

        private Worker(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            try {
                Boolean result = checkFile(calculateSHA1(file)) ;
                // The count rises only after both hashing and lookup succeed; failures go to the
                // catch block and are not counted in the summary.
                checkCount.incrementAndGet();
                // %7s right-aligns to seven characters, so "   GOOD", "BAD    " and "      ?" all
                // end in the same column before the '>'.
                System.out.printf("%7s> %s%n", result==null ? "?" : result ? "   GOOD" : "BAD    ", file);
            }
            catch (Exception e) {
                // Locking System.err keeps the message and its stack trace together when several
                // workers fail at once.
                synchronized(System.err) {
                    System.err.println("Failed checking: " + file);
                    e.printStackTrace();
                }
            }
        }
    }
}
