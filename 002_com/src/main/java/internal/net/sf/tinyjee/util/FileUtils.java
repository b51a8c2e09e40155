package internal.net.sf.tinyjee.util;

import internal.net.sf.tinyjee.collections.Filter;
import internal.net.sf.tinyjee.collections.FilteredCollection;
import internal.net.sf.tinyjee.collections.Filters;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Utility methods for opperating with {@link File files} on disk.
 * </p>
 */
public class FileUtils
{
	
	/**
	 * A {@link FileFilter file filter} that allows conversion to a 
	 * {@link FilenameFilter filename filter}.
	 * </p>
	 */
	public abstract static class FileFilterBase
		implements FileFilter, Filter<File>
	{
		
		public abstract boolean accept(File f);
		
		/**
		 * Returns a instance of a filename filter, using {@link #accept(File)}
		 * as its implementation. 
		 * <p>
		 */
		@SuppressWarnings("unused")
		public FilenameFilter toFilenameFilter()
		{
			return new FilenameFilter()
			{
				/** {@link FilenameFilter#accept(File, String)}
				 * </p> */
				public boolean accept(File dir, String name)
				{
					// Delegates to the enclosing filter instance, not to this anonymous
					// FilenameFilter.
					return FileFilterBase.this.accept(new File(dir, name));
				}
			};
		}
	}
	
	/**
	 * The {@link FileFilter file filter} instance that accepts all 
	 * directories.
	 * </p>
	 */
	public static final FileFilterBase DIRECTORY_FILTER = new FileFilterBase()
	{
		/** {@link FileFilter#accept(File)}
		 * </p> */
		public boolean accept(File pathname)
		{
			return pathname.isDirectory();
		}
	};
	
	/**
	 * The {@link FileFilter file filter} instance that accepts all regular 
	 * files.
	 * </p>
	 */
	public static final FileFilterBase FILE_FILTER = new FileFilterBase()
	{
		/** {@link FileFilter#accept(File)}
		 * </p> */
		public boolean accept(File pathname)
		{
			return pathname.isFile();
		}
	};

	/**
	 * Create a list of all files inside <code>base</code>, including
	 * all directories encountered on the way.
	 * </p>
	 * @param base The directory to list recursively
	 * @return All files under that directory
	 */
	public static List<File> listFiles(File base)
	{
		return listFiles(base, null, new LinkedList<File>());
	}
	
	/**
	 * Create a list of all files inside <code>base</code>, including
	 * all directories encountered on the way, filtering the results using
	 * the given filter. The search can force recursion if required.
	 * <p>
	 * @param base The directory to list recursively
	 * @param filter A filtered to apply to all queries, or <code>null</code> 
	 * 		  for no filtering.
	 * @param forceRecursion <code>true</code> when even with a given filter
	 * 		  that doesn't explicitly contain directories, recursion into
	 * 		  all directories will take place. <i>Important:</i> Applying this
	 * 		  will override any filtering applied to directories.
	 * @return All files under that directory
	 */
	public static List<File> listFiles(
		File base, 
		final FileFilter filter, 
		boolean forceRecursion)
	{
		// With forceRecursion every directory is listed and descended into. Directories the
		// caller's filter rejects are then left out of the result, while files still need the
		// caller's filter.
		List<File> files = new LinkedList<File>();
		if (forceRecursion && filter != null)
		{
			final Set<String> directories = new HashSet<String>();
			// The directory check comes first in the OR, so directories are accepted and recorded
			// without the caller's filter being asked. Non-directories fall through to the
			// caller's filter alone.
			FileFilter sourceFilter = createOrFilter(
				new FileFilter()
				{

					public boolean accept(File pathname)
					{
						if (pathname.isDirectory())
						{
							directories.add(pathname.getAbsolutePath());
							return true;
						}
						else
						{
							return false;
						}
					}
				}, filter);
			// Decides which listed entries end up in the result. Non-directories already passed
			// the caller's filter during listing. Directories stay only if that filter accepts
			// them. For example, with a filter for "*.txt" and a tree a/b.txt, the result holds
			// a/b.txt but not a.
			Filter<File> outputFilter = new Filter<File>()
			{

				/** {@link Filter#accept(Object)}
				 * </p> */
				public boolean accept(File value)
				{
					return !directories.contains(value.getAbsolutePath()) || 
						filter.accept(value);
				}
			}; 
			listFiles(base,	sourceFilter, new FilteredCollection<File>(files, outputFilter));
		}
		else
		{
			listFiles(base,	filter,	files);
		}
		return files;
	}

	/**
	 * Create a collection of all files inside <code>base</code>, 
	 * including all directories encountered on the way.
	 * </p>
	 * @param base The directory to list recursively
	 * @param files The collection to be filled with the files
	 * @return Whatever was passed in with all files added
	 */
	public static <C extends Collection<File>> C listFiles(
		File base, 
		C files)
	{
		return listFiles(base, null, files);
	}

	/**
	 * Create a collection of all files inside <code>base</code>, 
	 * including all directories encountered on the way, filtering the 
	 * results using the given filter.
	 * <p>
	 * @param base The directory to list recursively
	 * @param filter A filtered to apply to all queries, or <code>null</code> 
	 * 		  for no filtering.
	 * @param files The collection to be filled with the files
	 * @return Whatever was passed in with all files added
	 */
	public static <C extends Collection<File>> C listFiles(
		File base, 
		final FileFilter filter,
		C files)
	{
		// The filter applies to directories too, so a rejected directory is neither added nor
		// descended into. A null array (not a directory, or an I/O error) adds nothing.
		File[] children =
			(filter == null) ? base.listFiles() : base.listFiles(filter);
		if (children != null)
		{
			for (File file : children)
			{
				// A directory is added before its contents, so callers always see parents ahead of
				// children.
				files.add(file);
				if (file.isDirectory())
				{
					listFiles(file, filter, files);
				}
			}
		}
		return files;
	}
	
	/**
	 * Deletes all files and subdirectories under supplied {@link File}.
	 * 
	 * @param base root of directory tree.
	 * @return true if and only if all files were successfully removed; 
	 * 		false otherwise
	 */
	public static boolean removeFiles(File base)
	{
		return removeFiles(base, null);
	}
	
	/**
	 * Deletes all files and subdirectories under supplied {@link File}.
	 * 
	 * @param base root of directory tree.
	 * @return true if and only if all files were successfully removed; 
	 * 		false otherwise
	 */
	public static boolean removeFiles(File base, FileFilter filter)
	{
		// base itself is never deleted, only what is below it. Children go first because
		// File.delete fails on a non-empty directory. A failure deeper down therefore also makes
		// the parent's delete fail, which sets the result to false.
		boolean allRemoved = true;
		File[] files = (filter == null) 
			? base.listFiles() 
			: base.listFiles(filter);
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					removeFiles(file, filter);
				}
				if (!file.delete())
				{
					allRemoved = false;
				}
			}
		}
		return allRemoved;
	}

	/**
	 * Create a {@link FileFilter} that wraps the given filter.
	 * @param filter The filter to translate into a FileFilter
	 * @return Whatever was passed in if it is already a FileFilter or
	 *         a newly created FileFilter
	 */
	public static FileFilter createFileFilter(final Filter<File> filter)
	{
		// An argument that already is a FileFilter is returned as is, with no wrapper.
		return (filter instanceof FileFilter) ? (FileFilter)filter 
			: new FileFilterBase()
			{
				/** {@link FileFilter#accept(File)}
				 * </p> */
				public boolean accept(File pathname)
				{
					return filter.accept(pathname);
				}
			}
			;
	}

	/**
	 * @see #createIncludeFilter(Set, Matcher[])
	 */
	public static FileFilterBase createIncludeFilter(Matcher... includedPaths)
	{
		// The cast selects the two-argument overload with no explicit file set.
		return createIncludeFilter((Set<File>)null, includedPaths);
	}

	/**
	 * Create a file filter that supports inclusion of both an explicit
	 * list of files and filtering files using Path-Matchers.
	 * </p>
	 * @param includedFiles
	 * @param includedPaths
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static FileFilterBase createIncludeFilter(
		final Set<File> includedFiles, 
		final Matcher... includedPaths)
	{
		return new FileFilterBase()
		{
			// Built once per filter instance. A file passes if it is in the explicit set or
			// accepted by includeFilter. With neither given, nothing passes.
			Filter<File> includeFilter = 
				includedPaths == null ? null : Filters.any(File.class, includedPaths);
			/** {@link FileFilter#accept(File)}
			 * </p> */
			public boolean accept(File pathname)
			{
				return (includedFiles != null && includedFiles.contains(pathname)) || 
					(includeFilter != null && includeFilter.accept(pathname));
			}
		};
	}

	/**
	 * @see #createExcludeFilter(Set, Matcher[])
	 */
	public static FileFilterBase createExcludeFilter(Matcher... excludedPaths)
	{
		return createExcludeFilter((Set<File>)null, excludedPaths);
	}

	/**
	 * @see #createExcludeFilter(Set, Matcher...)
	 */
	public static FileFilterBase createExcludeFilter(Set<File> excludedFiles)
	{
		// The null array means no matchers, so only the explicit set excludes.
		return createExcludeFilter(excludedFiles, (Matcher[])null);
	}
	
	/**
	 * Create a file filter that supports exclusion of both an explicit
	 * list of files and filtering files using Path-Matchers.
	 * </p>
	 * @param excludedFiles
	 * @param excludedPaths
	 * @return
	 */
	public static FileFilterBase createExcludeFilter(
		final Set<File> excludedFiles, 
		final Matcher... excludedPaths)
	{
		return new FileFilterBase()
		{
			FileFilter source = 
				createIncludeFilter(excludedFiles, excludedPaths); 
			/** {@link FileFilter#accept(File)}
			 * </p> */
			public boolean accept(File pathname)
			{
				// This is a plain negation, so with neither a set nor matchers every file is
				// accepted.
				return !source.accept(pathname);
			}
		};
	}

	/**
	 * Create an AND-based file filter. The resulting filter will only allow
	 * files passing through both filters.
	 * </p>
	 * @param a
	 * @param b
	 * @return
	 */
	public static FileFilterBase createAndFilter(final FileFilter a, final FileFilter b)
	{
		return new FileFilterBase()
		{
			/** {@link FileFilter#accept(File)}
			 * </p> */
			public boolean accept(File pathname)
			{
				// b is consulted only when a accepts.
				return a.accept(pathname) && b.accept(pathname); 
			}
		};
	}

	/**
	 * Create an OR-based file filter. The resulting filter will allow files
	 * passing through either filter.
	 * </p>
	 * @param a
	 * @param b
	 * @return
	 */
	public static FileFilterBase createOrFilter(final FileFilter a, final FileFilter b)
	{
		return new FileFilterBase()
		{
			/** {@link FileFilter#accept(File)}
			 * </p> */
			public boolean accept(File pathname)
			{
				// b is consulted only when a rejects. listFiles with forceRecursion relies on this
				// to keep the caller's filter away from directories.
				return a.accept(pathname) || b.accept(pathname); 
			}
		};
	}

	/**
	 * Copy a file or a complete directory tree to a new location.
	 * Any missing directory on the target file location will be 
	 * automatically created. 
	 * </p>
	 * 
	 * @param source A file denoting a file or directory
	 * @param target A {@link File} denoting a location into which 
	 * 		  the given source should be copied
	 * @return A {@link List} of all files inside the target
	 * @throws IOException When any I/O error occurs during the copy
	 *          process
	 */
	public static List<File> copy(File source, File target)
		throws IOException
	{
		return copy(source, target, null);
	}

	/**
	 * Copy a file or a complete directory tree to a new location.
	 * Any missing directory on the target file location will be 
	 * automatically created. An optional {@link FileFilter}
	 * can be given to to filter the files that need to be copied.
	 * </p>
	 * 
	 * @param source A file denoting a file or directory
	 * @param target A {@link File} denoting a location into which 
	 * 		  the given source should be copied
	 * @param filter Optional {@link FileFilter} or <code>null</code>
	 * 		   if no filter is to be applied
	 * @return A {@link List} of all files inside the target
	 *         that match the given filter.
	 * @throws IOException When any I/O error occurs during the copy
	 *          process
	 */
	public static List<File> copy(
		File source,
		File target,
		FileFilter filter)
		throws IOException
	{
		return copy(source, target, filter, new LinkedList<File>());
	}

	/**
	 * Copy a file or a complete directory tree to a new location.
	 * Any missing directory on the target file location will be 
	 * automatically created. An optional {@link FileFilter}
	 * can be given to to filter the files that need to be copied.
	 * </p>
	 * 
	 * @param source A file denoting a file or directory
	 * @param target A {@link File} denoting a location into which 
	 * 		  the given source should be copied
	 * @param filter Optional {@link FileFilter} or <code>null</code>
	 * 		   if no filter is to be applied
	 * @param copied A {@link Collection} to collect the resulting files in
	 * @return Whatever was passed in with all files added
	 * @throws IOException When any I/O error occurs during the copy
	 *          process
	 */
	public static <C extends Collection<File>> C copy(
		File source,
		File target,
		FileFilter filter,
		C copied)
		throws IOException
	{
		// Both are made absolute so that the path-prefix arithmetic in the inner copy compares
		// like with like.
		source = source.getAbsoluteFile();
		target = target.getAbsoluteFile();
		List<File> files = new LinkedList<File>();
		File base;
		if (source.isDirectory())
		{
			base = source;
			listFiles(source, filter, files);
			target.mkdirs();
		}
		else
		{
			// For a single file the base is its parent, so its relative path is just its name. A
			// file rejected by the filter leaves the list empty and nothing is copied.
			base = source.getParentFile();
			if (filter == null || filter.accept(source))
			{
				files.add(source);
			}
		}
		return copy(base, files, target, filter, copied);
	}

	/**
	 * Copy a file or a complete directory tree to a new location.
	 * Any missing directory on the target file location will be 
	 * automatically created. An optional {@link FileFilter}
	 * can be given to to filter the files that need to be copied.
	 * </p>
	 * 
	 * @param base The base path of all files given
	 * @param files {@link Iterable} list of files
	 * @param target A {@link File} denoting a location into which 
	 * 		  the given source should be copied
	 * @param filter Optional {@link FileFilter} or <code>null</code>
	 * 		   if no filter is to be applied
	 * @param copied A {@link Collection} to collect the resulting files in
	 * @return Whatever was passed in with all files added
	 * @throws IOException When any I/O error occurs during the copy
	 *          process
	 */
	public static <C extends Collection<File>> C copy(
		File base,
		Iterable<File> files,
		File target,
		FileFilter filter,
		C copied)
		throws IOException
	{
		String basePath = base.getAbsolutePath();
		// Decided once before the loop. If target is not an existing directory, every file is
		// written to target itself.
		boolean fixedOutput = !target.isDirectory();

		for (File file : files)
		{
			final File out;
			if (fixedOutput)
			{
				out = target;
			}
			else
			{
				String path = file.getAbsolutePath();
				// Files outside base cannot be mapped below target and are rejected.
				if (!path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator))
				{
					throw new IOException(
						"File '" + file + "' is not below '" + basePath + "'");
				}

				// For example, base /src, file /src/x/y.txt and target /dst give /dst/x/y.txt.
				out = new File(target, path.substring(basePath.length()));
			}
			File outDirectory = out.getParentFile();
			// Check whether the directory where the file should go already
			// exists
			if (!outDirectory.exists())
			{
				// If not, do create
				outDirectory.mkdirs();
			}
				
			// A file's bytes go through a ".transfer" file, and the inner copy closes both
			// streams.
			if (file.isDirectory())
			{
				// A plain file sitting where a directory belongs is removed first so that mkdir
				// can succeed.
				if (out.exists() && out.isFile())
				{
					out.delete();
				}
				out.mkdir();
			}
			else
			{
				// Copy all bytes
				copy(new FileInputStream(file), out, false);
				// Only files are reported as copied, never directories.
				copied.add(out);
			}
			// Set last, because writing the content would update the timestamp.
			out.setLastModified(file.lastModified());
		}
		return copied;
	}
	
	/**
	 * Write the contents of the given {@link File file} onto the given 
	 * {@link OutputStream output stream}.
	 * </p>
	 * 
	 * @param source
	 * @param out
	 * @param close
	 * @throws IOException
	 */
	public static void copy(File source, OutputStream out, boolean close)
		throws IOException
	{
		// Obtain an input stream to the source file
		InputStream in = new FileInputStream(source);
		// With close set, the inner copy has already closed in. Otherwise it is closed here, so
		// the input is closed either way, while out is closed only when close is set.
		try
		{
			// Copy all bytes
			copy(in, out, close);
		}
		finally
		{
			if (!close)
			{
				// We may not have use for the input stream anymore
				in.close();
			}
		}
	}

	/**
	 * Open a file output stream into the given target {@link File}, optional
	 * taking care in preventing any issues that might occur when the target
	 * is being used. In that case, we will not write immediately to the 
	 * target file, but instead to a temporary file until the result stream
	 * is closed and we know we're finished writing to the target. This
	 * way we won't get any half-baked files in case of abnormal program 
	 * termination due to an exeption or what not.
	 * </p>
	 * 
	 * @param target The target file to open an output stream for
	 * @param direct <code>true</code> if the stream should not take any
	 * 		  precautions but directly open into the target
	 * @return A {@link OutputStream} that is ready to accept any bytes
	 * @throws IOException In case the file could not be opened for 
	 * 		   writing
	 */
	public static OutputStream createStream(File target, boolean direct)
		throws IOException
	{
		// A direct stream writes straight into target, so a failure partway through leaves a
		// partial file there.
		if (direct)
		{
			return new FileOutputStream(target);
		}
		else
		{
			// Make sure we transfer bytes to this file first and 
			// will rename it when all goes well...
			final File transferFile = new File(target.getAbsolutePath() + ".transfer");

			// The temporary name is the target path plus ".transfer", for example /d/a.txt becomes
			// /d/a.txt.transfer. Being in the same directory gives renameTo a chance to succeed.
			return new FileOutputStream(transferFile) {
				private boolean closed;

				// The data appears under the target name only when this close runs.
				@Override
				public void close() throws IOException
				{
					if (closed)
					{
						return;
					}
					closed = true;
					try
					{
						// Close the file receiving all data
						super.close();
						// And try to rename the temporary file to 
						// the target file
						if (!transferFile.renameTo(target))
						{
							// failed stays false when the data was copied into the target instead
							// of renamed.
							boolean failed = false;
							if (target.exists())
							{
								// Apparently the target file was already there.
								// This may indicate that the file was already
								// in use from another thread or process.
								// Try to remove the file and try the move
								// again once more.
								if (!target.delete())
								{
									// Removing the existing file from the
									// target location didn't work. Defer to
									// copying the data from the transfer file
									// into the target file as a last ditch
									// approach.
									copy(
										new FileInputStream(transferFile), 
										target, 
										true);
								}
								else
								{
									// The original file was removed, 
									// try it with a direct rename again
									failed = !transferFile.renameTo(target);
								}
							}
							else
							{
								// The rename failed with no existing target to blame.
								failed = true;
							}
							
							if (failed)
							{
								throw new IOException(
									"Failed to rename '" + transferFile + 
									"' to '" + target + "'");
							}
						}				
					}
					finally
					{
						// Always attempt to cleanup the transfer file after
						// we're done using it.
						transferFile.delete();
					}
				}
			}
			;
		}
	}
	
	/**
	 * Write the contents of the given {@link InputStream input stream} onto 
	 * the given {@link File file}, make sure to open any missing
	 * directories if necessary.
	 * </p>
	 * 
	 * @param in The file input stream to read from 
	 * @param out The file to write into
	 * @param direct <code>true</code> if the stream should not take any
	 * 		  precautions but directly open into the target
	 * @throws IOException
	 */
	public static void copy(InputStream in, File out, boolean direct)
		throws IOException
	{
		// A null input is a no-op, and no target file is created.
		if (in == null)
		{
			return;
		}

		// Obtain an output stream for the output file
		OutputStream fileOut;
		try
		{
			fileOut = createStream(out, direct);
		}
		catch (IOException e)
		{
			in.close();
			throw e;
		}

		// Copy all bytes
		copy(in, fileOut, true);
	}

	/**
	 * Write the contents of the given {@link InputStream input stream} onto 
	 * the given {@link OutputStream output stream}. Will not close
	 * both given streams when done
	 * </p>
	 * 
	 * @param in The file input stream to read from 
	 * @param out The output stream to copy to
	 * @throws IOException
	 */
	public static void copy(InputStream in, OutputStream out)
		throws IOException
	{ 
		copy(in, out, false);
	}

	/**
	 * Write the contents of the given {@link InputStream input stream} onto 
	 * the given {@link OutputStream output stream}. Will only close the
	 * streams when <code>close</code> is set to <code>true</code>
	 * </p>
	 * 
	 * @param in The file input stream to read from 
	 * @param out The output stream to copy to
	 * @param close <code>true</code> to make sure that both the
	 * 	      given input and output streams are closed to conserve
	 * 		  as many resources as possible
	 * @throws IOException
	 */
	public static void copy(
		InputStream in, 
		OutputStream out,
		boolean close)
		throws IOException
	{
		// The buffer is filled completely before each write, so writes come in BUFFER_SIZE chunks
		// except the last. For example, 20000 bytes are written as 8192, 8192 and 3616. r == -1
		// flushes what is left and ends the loop. A null out simply drains the input.
		int r = 0, rIdx = 0;
		byte[] buf = new byte[BUFFER_SIZE];
		try
		{
			while (true)
			{
				if (r > -1 && rIdx < buf.length)
				{
					r = in.read(buf, rIdx, buf.length - rIdx);
					if (r != -1)
					{
						rIdx += r;
					}
				}
				else
				{
					if (out != null)
					{
						out.write(buf, 0, rIdx);
					}
					rIdx = 0;
					if (r == -1)
					{
						break;
					}
				}
			}
		}
		finally
		{
			if (close)
			{
				in.close();
			}
		}
		// out is closed only after a complete copy, as closing a stream of createStream puts the
		// data under the target name.
		if (close && out != null)
		{
			out.close();
		}
	}
	
	/**
	 * Zip a complete directory structure into a zip stream.
	 * </p>
	 * 
	 * @param base The directory used as the root of the zip archive. All
	 * 		  entries within the archive will be relative to this base directory.
	 * @param filter An optional filter allowing to include only the wanted 
	 * 		  files. Can be <code>null</code> if all files under the base directory
	 * 		  should be added.
	 * @param out The {@link ZipOutputStream zip file output stream} to write the
	 * 		  archive to. The caller of this method will remain responsible for 
	 * 		  closing the stream.
	 * 
	 * @throws IOException When any I/O error occurs during the zipping.
	 */
	public static void zip(File base, FileFilter filter, ZipOutputStream out)
		throws IOException
	{
		// The listing puts directories ahead of their contents, so directory entries precede their
		// files in the archive.
		List<File> files = new LinkedList<File>(); 
		listFiles(base, filter, files);
		zip(base, files, out);
	}
	
	/**
	 * Zip a complete directory structure into a zip stream, using only an 
	 * explicitly supplied collection of files.
	 * </p>
	 * 
	 * @param base The directory used as the root of the zip archive. All
	 * 		  entries within the archive will be relative to this base directory.
	 * @param files The {@link Iterable} collection of files to add to the
	 * 		  archive. All files can export global paths, as long as the base
	 * 		  is given. Invalid entries, for example all entries that do not
	 * 		  belong to the supplied base will be skipped during iteration.
	 * @param out The {@link ZipOutputStream zip file output stream} to write the
	 * 		  archive to. The caller of this method will remain responsible for 
	 * 		  closing the stream.
	 * 
	 * @throws IOException When any I/O error occurs during the zipping.
	 */
	public static void zip(
		File base, 
		Iterable<File> files, 
		ZipOutputStream out)
		throws IOException
	{
		// Canonical paths on both sides resolve ".." and links before the prefix test. Null
		// entries, the base itself and files outside base are skipped silently.
		String basePathname = base.getCanonicalPath();
		for (File current : files)
		{
			if (current == null)
			{
				continue;
			}
			current = current.getCanonicalFile();
			String relativePath = current.getAbsolutePath();
			
			if (relativePath.startsWith(basePathname.endsWith(File.separator)
					? basePathname : basePathname + File.separator)
				&& !relativePath.equals(basePathname))
			{
				relativePath = relativePath.substring(
					basePathname.length()).replace('\\', '/');
				// Zip entry names use '/' without a leading slash. For example, base /b and file
				// /b/x/y.txt give "x/y.txt".
				if (relativePath.charAt(0) == '/')
				{
					relativePath = relativePath.substring(1);
				}
				
				if (current.isDirectory())
				{
					if (!relativePath.endsWith("/"))
					{
						relativePath += "/";
					}
					// A zip entry denoting a directory needs to end with 
					// a /
					ZipEntry dir = new ZipEntry(relativePath);
					dir.setTime(current.lastModified());
					out.putNextEntry(dir);
				}
				else
				{
					ZipEntry entry = new ZipEntry(relativePath);
					entry.setTime(current.lastModified());
					entry.setSize(current.length());
					
					out.putNextEntry(entry);

					InputStream in = new FileInputStream(current);
					try
					{
						// The zip stream is not closed here, because that would end the whole
						// archive and not just this entry.
						copy(in, out);
					}
					finally
					{
						in.close();
					}
				}
				// Reached for both directory and file entries.
				out.closeEntry();
			}
		}
	}
	
	/**
	 * Unzip the complete contents of the given {@link ZipInputStream zip inputstream}
	 * into a file on disk given by <code>target</code>.
	 * </p>
	 * 
	 * @param in The {@link ZipInputStream zip inputstream} to read from. The caller
	 * 		  will remain responsible of closing this stream.
	 * @param target The file on disk to unzip into
	 * @throws IOException In case any I/O exception occurs during the un-zipping.
	 * @return A collection of files extracted during this operation. The
	 * 		   contents of this collection is undefined when an exception is
	 * 		   thrown
	 */
	public static List<File> unZip(ZipInputStream in, File target)
		throws IOException
	{
		return unZip(in, target, null);
	}

	/**
	 * Unzip the complete contents of the given {@link ZipInputStream zip inputstream}
	 * into a file on disk given by <code>target</code>.
	 * </p>
	 * 
	 * @param in The {@link ZipInputStream zip inputstream} to read from. The caller
	 * 		  will remain responsible of closing this stream.
	 * @param target The file on disk to unzip into
	 * @param filter An optional {@link FileFilter} that will allow to extract
	 * 		  only the files matching the given filter. Entries rejected by the
	 * 		  filter are skipped.
	 * @throws IOException In case any I/O exception occurs during the un-zipping.
	 * @return A collection of files extracted during this operation. The
	 * 		   contents of this collection is undefined when an exception is
	 * 		   thrown
	 */
	public static List<File> unZip(
		ZipInputStream in, 
		File target,
		FileFilter filter)
		throws IOException
	{
		return unZip(in, target, filter, new LinkedList<File>());
	}
	
	/**
	 * Unzip the complete contents of the given {@link ZipInputStream zip inputstream}
	 * into a file on disk given by <code>target</code>.
	 * </p>
	 * 
	 * @param in The {@link ZipInputStream zip inputstream} to read from. The caller
	 * 		  will remain responsible of closing this stream.
	 * @param target The file on disk to unzip into
	 * @param filter An optional {@link FileFilter} that will allow to extract
	 * 		  only the files matching the given filter. Entries rejected by the
	 * 		  filter are skipped.
	 * @param extracted The collection to place all newly created files into. The
	 * 		  contents of this collection is undefined when an exception is
	 * 		  thrown
	 * @throws IOException In case any I/O exception occurs during the un-zipping.
	 * @return The given collection with all extracted files placed into it.
	 */
	public static <C extends Collection<File>> C unZip(
		ZipInputStream in, 
		File target,
		FileFilter filter,
		C extracted)
		throws IOException
	{
		ZipEntry entry;
		CRC32 crc32 = new CRC32();
		// Entries must resolve to the target itself or somewhere below it. The separator suffix
		// keeps "/t" from matching "/tx/...". For example, with target /data/out, the entry "../x"
		// resolves to /data/x and is rejected.
		String targetPath = target.getCanonicalPath();
		// Entries must resolve to the target itself or somewhere below it
		String targetPrefix = targetPath.endsWith(File.separator)
			? targetPath
			: targetPath + File.separator;
		while ((entry = in.getNextEntry()) != null)
		{
			// Canonicalizing resolves ".." in entry names before the check.
			File current = new File(target, entry.getName()).getCanonicalFile();
			String currentPath = current.getPath();
			if (!currentPath.equals(targetPath) && !currentPath.startsWith(targetPrefix))
			{
				throw new IOException(
					"A file that was contained inside the archive tried " + 
					"to specify a path outside of the target path, caused " +
					"by ; '" + entry.getName() + "' (" + current + ")");
			}
			// The filter sees the resolved file on disk, not the raw entry name.
			if (filter == null || filter.accept(current))
			{
				if (entry.isDirectory())
				{
					// Extract an empty directory
					if (!current.exists())
					{
						current.mkdirs();
					}
				}
				else
				{
					// Zipped file contains (non-directory) data,
					// extract this to the required location.
					File parentFolder = current.getParentFile();
					if (!parentFolder.exists())
					{
						parentFolder.mkdirs();
					}
					// The checksum is reset per entry and covers exactly the bytes written to
					// disk.
					crc32.reset();
					OutputStream out = new FileOutputStream(current);
					out = new CheckedOutputStream(out, crc32);
					try
					{
						// The zip stream must stay open. read() returns -1 at the end of the
						// current entry.
						copy(in, out);
					}
					finally
					{
						out.close();
					}
					// On a mismatch the extracted file is removed before throwing.
					if (crc32.getValue() != entry.getCrc())
					{
						current.delete();
						throw new ZipException(
							"File '" + current + "' did not pass " +
							"CRC32 check, ZIP data is corrupted");
					}
					// Set after the stream is closed so that the write does not overwrite it. Only
					// files are reported as extracted, never directories.
					current.setLastModified(entry.getTime());
					extracted.add(current);
					in.closeEntry();
				}
			}
		}
		return extracted;
	}
	
	/**
	 * Check whether the given string indicates the path to an absolute file
	 * or not.
	 * </p>
	 * 
	 * @param path The path or pathname string to check
	 * @return <code>true</code> when the string indicates an absolute file
	 * 		   or pathname
	 */
	public static boolean isAbsolutePath(String path)
	{
		if (path == null || "".equals(path))
		{
			return false;
		}
		path = path.trim();
		if (path.length() == 0)
		{
			return false;
		}
		// A leading slash or backslash counts on any platform. Whitespace was trimmed first, so "
		// /x" is absolute.
		if ("\\/".indexOf(path.charAt(0)) != -1)
		{
			// Windows / Linux absolute path
			return true;
		}
		// Any character followed by ':' counts, so "C:\x" and "C:x" both qualify.
		if (path.length() >= 2 && path.charAt(1) == ':')
		{
			// Windows drive letter based absolute path
			return true;
		}
		return false;
	}
	
	/**
	 * Translates the given {@link URI resource locator} into a 
	 * local file. 
	 * 
	 * @param location The location to attempt in translating
	 * 
	 * @return A {@link File} denoting the given URI location. 
	 * @throws IllegalArgumentException Thrown when the given location
	 * 		   is not absolute using the URI "file" scheme
	 */
	public static File toLocalFile(URI location)
	{
		if (!location.isAbsolute())
		{
			throw new IllegalArgumentException(
				"URI is not absolute");
		}
		if (location.isOpaque())
		{
			throw new IllegalArgumentException(
				"URI is not hierarchical");
		}
		String scheme = location.getScheme();
		if ((scheme == null) || !scheme.equalsIgnoreCase("file"))
		{
			throw new IllegalArgumentException(
				"URI scheme is not \"file\"");
		}
		
		try
		{
			URI localLocation = new URI(
				location.getScheme(),
				null,
				location.getPath(),
				null);
			try
			{
				return new File(localLocation);
			}
			catch (IllegalArgumentException iae)
			{
				// The reduced URI was not accepted, fall back to
				// building the file from the bare path
				return new File(location.getPath().replace('/', File.separatorChar));
			}
		}
		catch (URISyntaxException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Translates the given local {@link File} location into an accesible
	 * {@link URI resource locator}. 
	 * 
	 * @param location The location to attempt in translating
	 * 
	 * @return A {@link URI} denoting the given local file location. 
	 * @throws IllegalArgumentException Thrown when the given host name is
	 * 		   not <code>null</code> and <code>location</code> is not
	 * 		   an absolute file location.
	 */
	public static URI toRemoteURI(String hostname, File location)
	{
		if (hostname == null 
			|| "localhost".equalsIgnoreCase(hostname))
		{
			return location.toURI();
		}
		else
		{
			try
			{
				return new URI("file", hostname, location.toURI().getPath(), null);
			}
			catch (URISyntaxException ex)
			{
				throw new IllegalArgumentException(ex);
			}
		}
	}
	
	//
	// Private to prevent creation
	//
	private FileUtils()
	{
	}
	
	/**
	 * The default buffer size used for copying {@link InputStream input stream}
	 * to {@link OutputStream output streams}.
	 * </p>
	 */
	public static final int BUFFER_SIZE = 8 * 1024;
}
