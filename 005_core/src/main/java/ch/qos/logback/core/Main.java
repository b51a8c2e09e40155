/*
 * Uploads one local file to an FTP server with a single FTPWrapper.transfer call and then exits
 * the JVM. Host, port and user come from system properties, and the local and remote paths come
 * from the first two arguments.
 */
package ch.qos.logback.core;

import ch.qos.logback.core.ftp.FTPWrapper;

import com.jcraft.jsch.SftpException;

public class Main {

    public static void main(String[] args) throws SftpException {
        // The server, port and user can be set with -Dftp.host, -Dftp.port and -Dftp.user.
        FTPWrapper scp = new FTPWrapper(
                System.getProperty("ftp.host", "192.168.1.121"), 
                Integer.getInteger("ftp.port", 21), 
                System.getProperty("ftp.user", "ftpuser"), 
                "<password>");
        String filePath = "D:\\Apps\\logs\\transferring\\20160125.zip"; 
        String remoteFile = "/20160125.zip"; 
        // Both paths must be given together; with only one argument the built-in defaults are kept
        // for both.
        if (args.length >= 2) {
            filePath = args[0];
            remoteFile = args[1];
        }
        scp.transfer(filePath, "",remoteFile);
        System.exit(0);
    }
}
