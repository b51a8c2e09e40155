package com.sg.mivodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoUpdateApplicationTest {

    /** The published program; README's start command uses it too. */
    private static final Path PUBLISHED = Path.of("target", "update", "program.jar").toAbsolutePath();

    @TempDir
    Path home;

    /** The program to update: exits 42 on its first run, asking for an update, and 0 afterwards. */
    public static class Program {
        public static void main(String[] args) throws Exception {
            Path runs = Path.of(Program.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolveSibling("runs");
            boolean first = !Files.exists(runs);
            // Each run records the md5 it was given and its arguments.
            Files.writeString(runs, System.getProperty("sg.mivodex.update.current.md5") + " " + List.of(args) + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            System.exit(first ? 42 : 0);
        }
    }

    @BeforeAll
    static void publish() throws Exception {
        Files.createDirectories(PUBLISHED.getParent());
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Program.class.getName());
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "1.0");
        String entry = Program.class.getName().replace('.', '/') + ".class";
        try (OutputStream out = new JarOutputStream(Files.newOutputStream(PUBLISHED), manifest);
             InputStream in = Program.class.getResourceAsStream("/" + entry)) {
            ((JarOutputStream) out).putNextEntry(new JarEntry(entry));
            in.transferTo(out);
        }
        Files.writeString(Path.of(PUBLISHED + ".md5"), md5(PUBLISHED) + "\n");
    }

    @Test
    void installServiceOnUnixOnlyLogs() throws Exception {
        assertTrue(start().contains("Install Unix service not implemented"));
        assertFalse(Files.exists(home.resolve("Library")));
    }

    @Test
    void uninstallServiceOnUnixOnlyLogs() throws Exception {
        assertTrue(start("--uninstall").contains("Uninstall Unix service not implemented"));
    }

    @Test
    void runUpdatesTheProgramAndRunsItAgainOn42() throws Exception {
        Path installFolder = Files.createDirectories(home.resolve(".dg-cache/ddm-bg-upload"));
        Files.writeString(installFolder.resolve("application.properties"), "updateUrl=" + PUBLISHED.toUri()
                + "\nappName=program.jar\nvmargs=-Xmx64m\nargs=\nskipAutoUpdate=false\n");
        Files.writeString(installFolder.resolve("program.jar"), "an older version");

        String output = start("--run", "--no-gui");

        assertTrue(output.contains("Must upgrade! exitCode=42"), output);
        assertTrue(output.contains("Must shutdown! exitCode=0"), output);
        assertEquals(md5(PUBLISHED), md5(installFolder.resolve("program.jar")));
        assertEquals(2, Files.readAllLines(installFolder.resolve("runs")).size());
        // Both runs get the md5 of the downloaded jar and no stray argument.
        assertEquals(List.of(md5(PUBLISHED) + " []", md5(PUBLISHED) + " []"), Files.readAllLines(installFolder.resolve("runs")));
    }

    @Test
    void badReturnCodeIsRetriedThenGivenUp() {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        List<String[]> commands = new ArrayList<>();
        try {
            Configuration configuration = new Configuration(PUBLISHED.toUri().toURL(), "program.jar", false, "", "");
            new AutoUpdateApplication(command -> commands.add(command) ? 1 : 0, new ProgramInstallerImpl(), configuration).run(false);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("user.home", userHome);
        }
        assertEquals(5, commands.size());
        assertEquals(Program.class.getName(), commands.get(0)[commands.get(0).length - 1]);
    }

    private String start(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), AutoUpdateApplication.class.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    private static String md5(Path file) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file)));
    }
}
