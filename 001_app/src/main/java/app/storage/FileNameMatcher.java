/*
 * A filename filter that accepts only entries whose name exactly equals the stored file's name, in
 * whatever directory is being listed.
 */
package app.storage;

import java.io.File;
import java.io.FilenameFilter;

public class FileNameMatcher implements FilenameFilter {

    public final File file;

    public FileNameMatcher(FileCache cache, File file) {
        this.file = file;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.equals(file.getName());
    }
}
