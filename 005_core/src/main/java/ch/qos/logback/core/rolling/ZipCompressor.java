package ch.qos.logback.core.rolling;

import ch.qos.logback.core.rolling.helper.CompressionMode;
import ch.qos.logback.core.rolling.helper.Compressor;

/**
 * Logback's compressor, used by the forwarders for their local backups.
 */
public class ZipCompressor extends Compressor {

    public ZipCompressor(CompressionMode compressionMode) {
        super(compressionMode);
    }
}
