/*
 * Names rolled-over files with a dated, numbered name and keeps the running number in a small text
 * file so that it survives restarts. onStart reads the stored number before the superclass starts.
 * Each roll-over runs the superclass step, advances the number with wraparound and rewrites the
 * file. process builds the name, moves the file into the forward folder and hands it to the
 * forwarder. cdrIndexFile must be set before onStart or onRollOver runs.
 */
package ch.qos.logback.core.ftp;

import ch.qos.logback.core.joran.spi.NoAutoStart;
import ch.qos.logback.core.rolling.helper.FileNamePattern;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@NoAutoStart
public class CDRTransfer extends SimpleFTPTransfer {

    /**
     * Starting from 0, onRollOver wraps this at cdrIndexMax, so with the default of 10000 it runs
     * from 0 to 9999 and always fits the four-digit cdrIndexFormat.
     */
    int cdrIndex;
    private String prefix;
    private String cdrIndexFile;
    private int cdrIndexMax = 10000;
    
    public String cdrFileNameFormat = "voicefun_%d{yyyyMMdd}_#index#.cdr";
    
    public String cdrIndexFormat = "%04d";
    
    public int getCdrIndexMax() {
        return cdrIndexMax;
    }

    public void setCdrIndexMax(int cdrIndexMax) {
        this.cdrIndexMax = cdrIndexMax;
    }

    public void setCdrIndex(int cdrIndex) {
        this.cdrIndex = cdrIndex;
    }

    public void setCdrFileNameFormat(String cdrFileNameFormat) {
        this.cdrFileNameFormat = cdrFileNameFormat;
    }

    public void setCdrIndexFormat(String cdrIndexFormat) {
        this.cdrIndexFormat = cdrIndexFormat;
    }

    @Override
    public void onRollOver(String activePath, String nextPath) throws IOException{
        onRollOver(activePath);
    }

    @Override
    public void onRollOver( String activePath) throws IOException{
        // A failure in the superclass step is only printed, so the index still advances and is
        // saved. The two-argument overloads ignore their second argument and behave the same way.
        try {
            super.onRollOver(activePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cdrIndex++;
        // Example: at 9999 with the default maximum, the increment gives 10000, which equals
        // cdrIndexMax, so the index becomes 0.
        if ( cdrIndex == cdrIndexMax) {
            cdrIndex = 0;
        }
        // persist the current index so it survives restarts
        BufferedWriter br = null; 
        try {
            File file = new File(cdrIndexFile);
            // Append is false, so the file holds only the newest index on one line, which is the
            // form onStart reads back.
            br = new BufferedWriter(new FileWriter(file, false));
            br.write(cdrIndex + "\n");
            br.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (br != null) {
                br.close();
            }
        }

    }

    @Override
    public void shutdown() throws InterruptedException {
        super.shutdown();
    }

    @Override
    public void onStart() {
        BufferedReader br = null;
        try {
            File file = new File(cdrIndexFile);
            File parent = file.getParentFile();
            if (parent != null ) {
                if ( ! parent.exists() ) {
                    parent.mkdirs();
                }
            }
            // If the file is missing or its first line is not a number, the exception is swallowed
            // and cdrIndex keeps its current value, which is 0 unless setCdrIndex was called.
            br = new BufferedReader(new FileReader(file));
            String line;
            if ((line = br.readLine() ) != null) {
                cdrIndex =  Integer.valueOf(line);
            }
        } catch (Exception ex) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                }
            }             
        }
        super.onStart();
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    @Override
    protected void process(String activePath, String nextFile) {
        process(activePath);
    }

    @Override
    protected void process( String activePath) {
        File file = new File(activePath);
        FileNamePattern fnp = new FileNamePattern(cdrFileNameFormat, context);
        String fileName = fnp.convert(new Date());
        // Example: with the default formats and cdrIndex 7, the date token is filled first, then
        // #index# becomes %04d, and String.format turns it into 0007, so the name ends in
        // _0007.cdr.
        fileName = fileName.replace("#index#", cdrIndexFormat);
        fileName = String.format(fileName, cdrIndex);
        String forwarFile = moveToForwardFolder(file, fileName);
        ftpForwarder.forward(forwarFile);
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setCdrIndexFile(String cdrIndexFile) {
        this.cdrIndexFile = cdrIndexFile;
    }

    public String getCdrIndexFile() {
        return cdrIndexFile;
    }

}
