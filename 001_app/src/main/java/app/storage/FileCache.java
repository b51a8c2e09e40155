/*
 * Manages a cache folder named NUCache under the context's cache directory, which the constructor
 * creates. resolveFile maps an optional subfolder name and file name to a File, creating the
 * subfolder if needed. listMatching finds entries in the top cache folder that share a given
 * file's name, and hasContent and deleteFiles build on that.
 */
package app.storage;

import android.content.Context;

import com.jalrinia.android.util.StringUtil;

import java.io.File;

public class FileCache {
	public File directory;

	public FileCache(Context context) {
        directory = defaultDirectory(
                context);
        ensureDir(directory);
	}

	public File resolveFile(String md5File, String url) {
		File directory = this.directory;
		// An empty md5File means the top folder is used. For example, ("ab", "x.png") gives
		// NUCache/ab/x.png, ("", "x.png") gives NUCache/x.png, and an empty url returns the folder
		// itself.
		if (!StringUtil.isEmpty(md5File)) {
			directory = new File(this.directory, md5File);
			if (!directory.exists()) {
				directory.mkdirs();
			}
		}
		return StringUtil.isEmpty(url) ? directory : new File(directory, url);
    }

    public boolean hasContent(File file) {
        File[] files = listMatching(file);
        // Needs file to exist and the listing to succeed, and then the result depends only on the
        // length of file itself.
        return files != null && file.length() > 0;
    }

    public void deleteFiles(File file) {
        File[] files;
        // Nothing happens if file is null or does not exist, or if the listing fails.
        if ((files = listMatching(file)) == null)
            return;
        for (File f : files) {
            f.delete();
        }
    }

    // Empties the directory tree; directories themselves are kept
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] fileList = fileOrDirectory.listFiles();
            if (fileList != null) {
                for (File child: fileList) {
                    if (child.isDirectory()) {
                        deleteRecursive(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
    }

	/**
	 * Searches only the top cache folder, not file's own parent, so a file in a subfolder from
	 * resolveFile is matched against top-level names.
	 */
	public final File[] listMatching(File file) {
        if (file != null && file.exists()) {
            FileNameMatcher matcher = new FileNameMatcher(this,
                    file);
            return directory.listFiles(matcher);
        } else {
            return null;
        }
	}

	public final void ensureDir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static File defaultDirectory(Context context) {
		// Depends only on the context, so every FileCache built with the same context uses the
		// same folder.
		return new File(context.getCacheDir(), "NUCache");
	}
}
