/*
 * Exposes the jackson-core package version as one constant, parsed once at class load from a
 * version string, group id and artifact id, and returned by version().
 */
package net.alletec.shaded.com.fasterxml.jackson.core.json;

import net.alletec.shaded.com.fasterxml.jackson.core.Version;
import net.alletec.shaded.com.fasterxml.jackson.core.Versioned;
import net.alletec.shaded.com.fasterxml.jackson.core.util.VersionUtil;

/**
 * Version information of the jackson-core package.
 */
public final class PackageVersion implements Versioned {
    public final static Version VERSION = VersionUtil.parseVersion(
        "2.8.10", "net.alletec.shaded.com.fasterxml.jackson.core", "jackson-core");

    @Override
    public Version version() {
        return VERSION;
    }
}
