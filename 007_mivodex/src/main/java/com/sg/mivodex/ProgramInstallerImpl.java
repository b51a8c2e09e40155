/*
 * Makes sure the configured jar is present and current, then describes how to launch it. It
 * prepares the install folder and hashes the local jar. It compares that MD5 with a text file next
 * to the download URL and downloads on a mismatch. It then reads Main-Class and
 * Implementation-Version from the jar's manifest. The MD5 URL, current MD5 and skip flag are
 * passed to the launched program as system properties, so the launch options depend on the hash
 * computed after any download.
 */
package com.sg.mivodex;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Objects;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class responsible for installing the application if needed:
 * <ul>
 * <li> it locates the {@link Configuration#fileName} jar file in
 * {@link Configuration#installFolder(File)}.
 * <li> compares the local jar file md5 with {@link Configuration#url} md5 value,
 * in order to determine if the application jar file is already up-to-date.
 * If not, it downloads it.
 * </ul>
 *
 */
class ProgramInstallerImpl implements ProgramInstaller {

    private static final Logger logger = LoggerFactory.getLogger(ProgramInstallerImpl.class);

    @Override
    public InstalledProgram installIfNeeded(Configuration configuration, Environment environment) {
        logger.info("[auto-update] Install or update application if needed");
        File installFolder = configuration.installFolder(environment.userHome());
        logger.info("[auto-update] Install folder: {}", installFolder);
        File jarFile = configuration.jarPath(installFolder);
        // Directories are created first and paths checked second, so a jar path whose parent is a
        // plain file is reported as an installation error instead of failing later during the
        // download.
        createDirsIfNeeded(jarFile);
        checkExistingJar(jarFile);
        // This is empty when no jar is installed yet, so a first run downloads whenever the remote
        // file holds a non-empty hash.
        String localMd5 = computeMd5(jarFile);
        String md5URL = configuration.url.toString() + ".md5";
        boolean skipAutoUpdate = configuration.skipAutoUpdate;
        if (!skipAutoUpdate) {
            boolean mustInstall;
            try {
                String remoteMd5 = remoteMd5(md5URL);
                logger.info("[auto-update] Comparing md5: local={}, remote={}", localMd5, remoteMd5);
                mustInstall = !localMd5.equalsIgnoreCase(remoteMd5);
            }
            catch (InvalidInstallationException e) {
                // Any error accessing the remote md5 is ignored if the local jar exists
                if (!jarFile.exists()) {
                    // Without a local jar there is nothing to fall back on, so the remote failure
                    // is rethrown.
                    throw e;
                }
                logger.warn("[auto-update] Cannot get latest remote md5", e);
                mustInstall = false;
            }
            if (mustInstall) {
                logger.info("[auto-update] Downloading... {}", configuration.url);
                //just overwrite any existing file
                try (InputStream in = configuration.url.openStream()) {
                    // Copies straight over the installed jar, then rehashes it so the MD5 passed
                    // to the program describes the downloaded bytes.
                    Files.copy(in, jarFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    logger.info("[auto-update] Downloaded. {} bytes", jarFile.length());
                    localMd5 = computeMd5(jarFile);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                logger.info("[auto-update] Already up-to-date");
            }
        }
        // Reached with or without an update. When auto-update is skipped and no jar exists,
        // opening the jar fails and is reported as InvalidInstallationException.
        try (JarFile jar = new JarFile(jarFile)) {
            JarEntry manifest = jar.getJarEntry("META-INF/MANIFEST.MF");
            String mainClass;
            String version;
            try (InputStream manifestContent = jar.getInputStream(manifest)) {
                Properties manifestMf = new Properties();
                // The manifest is parsed as a properties file, whose colon separator matches the
                // manifest's "Name: value" lines.
                manifestMf.load(new InputStreamReader(manifestContent));
                mainClass = manifestMf.getProperty("Main-Class");
                version = manifestMf.getProperty("Implementation-Version");
            }
            Objects.requireNonNull(mainClass, "Main-Class missing from jar:META-INF/MANIFEST.MF");
            Objects.requireNonNull(version, "Implementation-Version from jar:META-INF/MANIFEST.MF");
            // Be sure to add the update parameters. These are used for the auto-update.
            String vmArgsString = configuration.vmargs.trim() +
                    " -Dsg.mivodex.update.url=" + md5URL +
                    " -Dsg.mivodex.update.current.md5=" + localMd5 +
                    " -Dsg.mivodex.update.skip=" + skipAutoUpdate;
            // The outer trim drops the leading space left when vmargs is blank. Splitting on a
            // single space means no option can itself contain a space.
            String[] vmArgs = vmArgsString.trim().split(" ");
            // Blank args become an empty array, because "".split(" ") would pass one empty
            // argument to the program.
            String[] args = "".equals(configuration.args.trim()) ? new String[0] : configuration.args.trim().split(" ");
            return new InstalledProgram(jarFile, mainClass, vmArgs, args, environment);
        } catch (IOException e) {
            throw new InvalidInstallationException("Cannot read jar content: " + jarFile.getAbsolutePath(), e);
        } finally {
            logger.info("[auto-update] Program installed at path: {}", jarFile);
        }
    }

    private static void checkExistingJar(File jarFile) {
        if (jarFile.exists()) {
            if (jarFile.isDirectory()) {
                throw new InvalidInstallationException(jarFile.getAbsolutePath() + " must be a file");
            }
        } else {
            if (jarFile.getParentFile().isFile()) {
                throw new InvalidInstallationException(jarFile.getParentFile().getAbsolutePath() + " must be dir");
            }
        }
    }

    /**
     * Returns the first line as is, or null for an empty response. Any I/O error becomes
     * InvalidInstallationException, which installIfNeeded tolerates only when a local jar exists.
     */
    private String remoteMd5(String md5Url) {
        try (InputStream in = new URL(md5Url).openStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in));) {
            return reader.readLine();
        } catch (IOException e) {
            throw new InvalidInstallationException("Cannot read remote MD5 value from: " + md5Url, e);
        }
    }

    /**
     * Streams the file in 8 KiB chunks and returns the digest as lowercase hex, which is 32
     * characters for MD5.
     */
    private String computeMd5(File jarFile) {
        if (!jarFile.exists()) {
            return "";
        }
        try (InputStream in = jarFile.toURI().toURL().openStream()) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                md5.update(buffer, 0, len);
            }
            return HexFormat.of().formatHex(md5.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new InvalidInstallationException("Cannot compute local file MD5: " + jarFile.getAbsolutePath(), e);
        }
    }

    /**
     * Creates every missing ancestor of the jar, and logs only when creation succeeds.
     */
    private static void createDirsIfNeeded(File jarFile) {
        File dir = jarFile.getParentFile();
        if (!dir.exists()) {
            boolean created = dir.mkdirs();
            if (created) {
                logger.info("[auto-update] Created directory: {}", dir);
            }
        }
    }

}
