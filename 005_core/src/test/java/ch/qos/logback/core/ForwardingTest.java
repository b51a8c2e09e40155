/*
 * Starts one embedded FTP server on a free loopback port for the whole class, with a user whose
 * home is a temporary folder. An ftplet answers a two-parameter TYPE with 501 and refuses the
 * first STOR of a refused-once file. Two tests run Main in a child JVM to upload one file. The
 * others configure logging from the working directory's logback.xml so that a per-second policy
 * rolls a line over, then poll the remote folder for it. The SFTP test brings up its own SSH
 * server and points user.home at a folder holding its host key.
 */
package ch.qos.logback.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

/**
 * Main and the forwarding appender against an FTP and an SFTP server on 127.0.0.1.
 */
class ForwardingTest {

    /**
     * One password serves the FTP user, the SFTP authenticator and the ftp.password property
     * handed to the logging configuration.
     */
    static final String PASSWORD = "<password>";
    /**
     * Static, so all tests share one folder and their files stay side by side until the class
     * ends.
     */
    @TempDir
    static Path tmp;
    static Path ftpHome;
    static int ftpPort;
    static FtpServer ftp;
    /**
     * Set on the first refusal and never cleared, so only one STOR of refused-once per class run
     * is refused.
     */
    static final AtomicBoolean refused = new AtomicBoolean();

    @BeforeAll
    static void startFtp() throws Exception {
        ftpHome = Files.createDirectories(tmp.resolve("ftp-home"));
        // Port 0 asks the system for a free port; the socket is closed so the FTP listener can
        // bind that number.
        try (ServerSocket s = new ServerSocket(0)) {
            ftpPort = s.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(ftpPort);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("ftpuser");
        user.setPassword(PASSWORD);
        user.setHomeDirectory(ftpHome.toString());
        user.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(user);
        // A standard server refuses a TYPE I with a second parameter (RFC 959), as this one now does.
        factory.setFtplets(new HashMap<>(Map.of("strict", new DefaultFtplet() {
            @Override
            public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws org.apache.ftpserver.ftplet.FtpException, java.io.IOException {
                // For example "I" passes, while "A N" holds a space after trimming and gets 501
                // without reaching the server's own handler.
                if ("TYPE".equals(request.getCommand()) && request.getArgument().trim().contains(" ")) {
                    session.write(new DefaultFtpReply(501, "Syntax error in parameters"));
                    return FtpletResult.SKIP;
                }
                // getAndSet returns false only once, so the first matching STOR gets 550 and every
                // later one goes through.
                if ("STOR".equals(request.getCommand()) && request.getArgument().contains("refused-once") && !refused.getAndSet(true)) {
                    session.write(new DefaultFtpReply(550, "Not now"));
                    return FtpletResult.SKIP;
                }
                return FtpletResult.DEFAULT;
            }
        })));
        ftp = factory.createServer();
        ftp.start();
    }

    @AfterAll
    static void stopFtp() {
        ftp.stop();
    }

    @Test
    void mainUploadsOneFileByteForByte() throws Exception {
        // Bytes 0 to 255 repeat sixteen times across 4096, so any byte changed in transfer breaks
        // the equality below.
        byte[] data = new byte[4096];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Path local = Files.write(tmp.resolve("20160125.zip"), data);
        // Same JVM and class path; host and port go in as system properties, local file and remote
        // path as arguments, and tmp is the working directory.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dftp.host=127.0.0.1", "-Dftp.port=" + ftpPort, Main.class.getName(), local.toString(), "/20160125.zip")
                .directory(tmp.toFile()).inheritIO().start();
        // waitFor returns false on timeout, so a hung child fails here instead of blocking.
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        assertArrayEquals(data, Files.readAllBytes(ftpHome.resolve("20160125.zip")));
    }

    @Test
    void mainUploadsAgainAfterTheServerRefusedTheUpload() throws Exception {
        Path local = Files.writeString(tmp.resolve("refused-once.log"), "a line\n");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dftp.host=127.0.0.1", "-Dftp.port=" + ftpPort, Main.class.getName(), local.toString(), "/refused-once.log")
                .directory(tmp.toFile()).inheritIO().start();
        // Only the exit within the time is checked, not its code; destroyForcibly ensures no child
        // keeps running if it timed out.
        try {
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        } finally {
            p.destroyForcibly();
        }
        // The content can only be there if the upload was tried again after the 550.
        assertEquals("a line\n", Files.readString(ftpHome.resolve("refused-once.log")));
    }

    @Test
    void appenderForwardsRolledFileByFtp() throws Exception {
        rollOnce(example(), "ftp-logs", ftpPort);
        // arrived returns the remote copy holding the first line, whose name the local backup must
        // share.
        Path remote = arrived(ftpHome.resolve("ftp-logs"));
        ((LoggerContext) LoggerFactory.getILoggerFactory()).reset();
        Path logDir = tmp.resolve("ftp-logs");
        assertTrue(Files.exists(logDir.resolve("backup/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/" + remote.getFileName())));
        // After the upload nothing is left waiting in the forward folder.
        assertEquals(0, logDir.resolve("ftp").toFile().list().length);
    }

    @Test
    void appenderForwardsRolledFileBySftp() throws Exception {
        Path sftpRoot = Files.createDirectories(tmp.resolve("sftp-root"));
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user, password, session) -> "ftpuser".equals(user) && PASSWORD.equals(password));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // Remote paths resolve under sftpRoot, so sftp-logs there matches the ftp.dir property
        // /sftp-logs.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(sftpRoot));
        sshd.start();
        String home = System.getProperty("user.home");
        try {
            Path userHome = tmp.resolve("home");
            Files.createDirectories(userHome.resolve(".ssh"));
            // A known_hosts line in the [host]:port form with the server's generated public key,
            // written under the user.home set next.
            Files.writeString(userHome.resolve(".ssh/known_hosts"), "[127.0.0.1]:" + sshd.getPort() + " "
                    + PublicKeyEntry.toString(sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic()) + "\n");
            // Restored in the finally block, as it is a JVM-wide property.
            System.setProperty("user.home", userHome.toString());
            // Without a backup, a waiting file whose name is taken remotely stays in the forward folder.
            Path waiting = Files.createDirectories(tmp.resolve("sftp-logs/ftp")).resolve("taken.log");
            Files.writeString(waiting, "waiting\n");
            Files.createDirectories(sftpRoot.resolve("sftp-logs"));
            Files.writeString(sftpRoot.resolve("sftp-logs/taken.log"), "other\n");
            // Swaps the job class for the SFTP one and drops the localBackup element.
            rollOnce(example().replace("FTPForwarderJob", "SCPForwarderJob").replaceAll("<localBackup>.*</localBackup>", ""),
                    "sftp-logs", sshd.getPort());
            arrived(sftpRoot.resolve("sftp-logs"));
            // The local file is left with its own content rather than being moved or replaced.
            assertEquals("waiting\n", Files.readString(waiting));
        } finally {
            ((LoggerContext) LoggerFactory.getILoggerFactory()).reset();
            System.setProperty("user.home", home);
            sshd.stop();
        }
    }

    @Test
    void cdrTransferForwardsNumberedFilesAndKeepsItsIndex() throws Exception {
        Path index = tmp.resolve("cdr/index.txt");
        Files.createDirectories(index.getParent());
        Files.writeString(index, "7\n");
        // Inserts cdrIndexFile as the first child of the transfer element, which now names the CDR
        // class.
        String xml = example().replace("ftp.SimpleFTPTransfer\">", "ftp.CDRTransfer\"><cdrIndexFile>" + index + "</cdrIndexFile>");
        rollOnce(xml, "cdr-logs", ftpPort);
        arrived(ftpHome.resolve("cdr-logs"));
        ((LoggerContext) LoggerFactory.getILoggerFactory()).reset();
        // Each rollover (the servers' own log lines roll too) sends the next number and stores the one after.
        String[] sent = ftpHome.resolve("cdr-logs").toFile().list();
        // Sorting puts the lowest zero-padded number first for names of one date.
        Arrays.sort(sent);
        assertEquals("voicefun_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_0007.cdr", sent[0]);
        // Worked case: three files sent as 0007, 0008 and 0009 leave 10 in the index.
        assertEquals(7 + sent.length, Integer.parseInt(Files.readString(index).trim()));
    }

    static String example() throws Exception {
        // A relative path, so logback.xml is read from the working directory of the test run.
        return Files.readString(Path.of("logback.xml"));
    }

    /**
     * Configures logging from the XML, logs a line, and logs again in the next second so that the
     * per-second rolling policy rolls the first line over. Logs and remote folder take the name.
     */
    static void rollOnce(String xml, String name, int port) throws Exception {
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Reset first clears appenders left by an earlier test; the properties are set before
        // configuring so the XML's variables can use them.
        context.reset();
        context.putProperty("log.dir", tmp.resolve(name).toString());
        context.putProperty("log.period", "yyyyMMdd-HHmmss");
        context.putProperty("ftp.port", String.valueOf(port));
        context.putProperty("ftp.password", PASSWORD);
        context.putProperty("ftp.dir", "/" + name);
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(context);
        configurator.doConfigure(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        context.getLogger("test").info("before the rollover");
        // Sleeps to 100 ms into the next second: at 400 ms past a second it sleeps 700 ms, landing
        // at 1100.
        Thread.sleep(1100 - System.currentTimeMillis() % 1000);
        context.getLogger("test").info("after the rollover");
    }

    /**
     * Waits for the uploaded file that holds the first line; uploads in progress end in .part or .tmp.
     */
    static Path arrived(Path dir) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            File[] files = dir.toFile().listFiles((d, n) -> !n.endsWith(".part") && !n.endsWith(".tmp"));
            // listFiles gives null while the folder does not exist yet, which counts as empty.
            for (File file : files == null ? new File[0] : files) {
                // Other rolled files, such as the servers' own log lines, may arrive too, so only
                // the one holding the first line counts.
                if (Files.readString(file.toPath()).contains("before the rollover")) {
                    return file.toPath();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing arrived in " + dir);
    }
}
