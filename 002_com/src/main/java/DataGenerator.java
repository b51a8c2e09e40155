/*
 * Generates random package data sets from a properties profile and stores them through the
 * processing service. main parses the command line, then either writes the profile out or loads it
 * into the static lists through applyProfile and runs generateData. generateData builds one data
 * set for every vendor, base name, version and locale combination. generateDataSet builds one
 * member for every folder and file pair, a package descriptor and a source. applyProfile must fill
 * the shared static lists before generation starts, because every generator reads them. Each batch
 * that is sent can also be written as XML entries to a ZIP file.
 */
import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.client.util.CommandlineClientFactory;
import com.pelsavio.grid.acl.client.util.CommandlineParser;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.FileMetadata;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.PackageMember;
import com.pelsavio.grid.acl.l0.datatypes.ProcessPackageDataSet;
import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import internal.net.sf.tinyjee.streams.PositionOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DataGenerator {

	/**
	 * Unseeded, so the hashes, file sizes and identifiers differ on every run.
	 */
	static final Random RANDOM = new Random();
	/**
	 * The system property may list host names separated by whitespace, commas or semicolons; main
	 * compares the client's host name against it after lowercasing it.
	 */
	static final List<String> FORBIDDEN_HOSTNAMES = Arrays.asList( System.getProperty( "forbidden.hostnames" , "mygacl.company.example,gacl.company.example" ).split( "[\\s,;]+" ) );

	static final String[] HELP = new String[] {
		"GRID Symmetric Data Generator - Version 1.0",
		"",
		"Generates profile based data, using a symmetric algorithm to build the hierachy.",
		"Uses the processing result services offered by the GRID Access Layer (GACL) to ",
		"store processing results.",
		""
	};

	/**
	 * The switches read later are "-d", "--dump-datasets", "-p", "-b" and "-v"; "-b" falls back to
	 * 5 when it is not given.
	 */
	static final CommandlineParser CLI =
		new CommandlineParser()
			.defineParameter( "Dumps the built-in profile to the specified file,\n allowing its customization." , false , File.class ,   null , "-d" , "--dump" )
			.defineParameter( "Dumps the generated datasets to the specified ZIP file,\n allowing its their re-usage in inside the request-autotester." , false , File.class ,   null , "--dump-datasets" )
			.defineParameter( "Use the specified profile instead of the built-in." , false , File.class ,   null , "-p" , "--profile" )
			.defineParameter( "Specifies the batch size used for sending\npackages." , false , Integer.class , 5 , "-b" , "--batch" )
			.defineSwitchParameter( "Be verbose" , "-v" , "--verbose" );

	static final CommandlineClientFactory CLIENT_FACTORY = new CommandlineClientFactory( CLI );

	public static void main( String[] args ) throws Exception {

		// A false result ends the run before any profile is read or any client is built.
		boolean canContinue = CLI.parse( args , System.out , HELP );
		if ( !canContinue)
			return;

		File profileDumpFile = CLI.getParameter( "-d" , File.class );

		// Dump mode writes the active profile (built-in or "-p") and exits without contacting any
		// service.
		if ( profileDumpFile != null ) {
			dumpProfile( profileDumpFile );
			return;
		}

		Properties profile = loadProfile();
		applyProfile( profile );

		ServiceClient client = CLIENT_FACTORY.newServiceClient( CLI );

		if ( FORBIDDEN_HOSTNAMES.contains( client.getDefaultHost().toLowerCase() ) )
			throw new IllegalArgumentException( "The hostname '" + client.getDefaultHost() + "' is not allowed to be used." );

		// The elapsed time is printed in the finally block, so it also appears when generation
		// throws.
		long time = System.currentTimeMillis();
		try {
			generateData( client );
		}
		finally {
			System.out.println();
			System.out.printf( "Time: %.3f sec %n" , ( System.currentTimeMillis() - time ) / 1000.0 );
		}

	}

	static void dumpProfile( File to ) throws Exception {
		FileOutputStream out = new FileOutputStream( to );
		try {
			loadProfile().store( out , "" );
		}
		finally {
			out.close();
		}
	}

	/**
	 * Reads the "-p" file when one is given, otherwise the bundled "/DataGenerator.properties"
	 * from the classpath; the stream is closed even when loading fails.
	 */
	static Properties loadProfile() throws Exception {
		Properties profile = new Properties();

		File externalProfile = CLI.getParameter( "-p" , File.class );
		InputStream in = externalProfile != null
			? new FileInputStream(externalProfile)
			: DataGenerator.class.getResourceAsStream( "/DataGenerator.properties" );
		try {
			profile.load( in );
		}
		finally {
			in.close();
		}

		return profile;
	}


	static List<String>  packageLocales      = new ArrayList<String>();
	static List<String>  packageVersions     = new ArrayList<String>();
	static List<String>  packageVendors      = new ArrayList<String>();
	static List<String>  packageBaseNames    = new ArrayList<String>();
	static List<String>  packageFolders      = new ArrayList<String>();
	static List<String>  packageFiles        = new ArrayList<String>();
	static Set<String>   detailedFiles       = new HashSet<String>();
	static String[]      packageTags;
	static Map<String , String[]> fileTags   = new HashMap<String , String[]>();

	/**
	 * Appends to the static collections, so it runs once per process; a second call would
	 * duplicate every list entry.
	 */
	static void applyProfile( Properties properties ) {

		for ( Map.Entry<Object , Object> entry : properties.entrySet() ) {
			String key = entry.getKey().toString();
			if ( key.startsWith( "fileTags." ) )
				fileTags.put( key.substring( 8 ) , entry.getValue().toString().split( "\\s+" ) );
		}

		// Each of these keys must be present: a missing one makes getProperty return null and the
		// split throws NullPointerException.
		detailedFiles.addAll( Arrays.asList( properties.getProperty( "detailedFileExtensions" ).split( "\\s+" ) ) );
		packageFiles.addAll( Arrays.asList( properties.getProperty( "packageFiles" ).split( "\\s+" ) ) );
		packageFolders.addAll( Arrays.asList( properties.getProperty( "packageFolders" ).split( "\\s+" ) ) );
		packageTags = properties.getProperty( "packageTags" ).split( "\\s+" );
		packageVersions.addAll( Arrays.asList( properties.getProperty( "packageVersions" ).split( "\\s+" ) ) );
		packageLocales.addAll( Arrays.asList( properties.getProperty( "packageLocales" ).split( "\\s+" ) ) );
		packageVendors.addAll( Arrays.asList( properties.getProperty( "packageVendors" ).split( "\\s+" ) ) );
		packageBaseNames.addAll( Arrays.asList( properties.getProperty( "packageBaseNames" ).split( "\\s+" ) ) );

	}


	static void generateData( final ServiceClient client ) throws Exception {

		final boolean verbose   = CLI.isParameterTrue( "-v" );
		final int     batchSize = CLI.getParameter( "-b" , Integer.class );

		final ProcessingService processingService = client.getPort( ProcessingService.class );

		File dataSetsDumpFile = CLI.getParameter( "--dump-datasets" , File.class );
		ZipOutputStream dataSetDumpStream = dataSetsDumpFile == null ? null : new ZipOutputStream( new FileOutputStream( dataSetsDumpFile ) );

		int count      = 0;
		int filesCount = 0;
		// The number of packages to generate; for example 2 vendors, 3 base names, 2 versions and
		// 2 locales give 24.
		int total      = packageVendors.size() * packageBaseNames.size() * packageVersions.size() * packageLocales.size();

		try {

			// For each vendor
			List<ProcessPackageDataSet> dataSets = new ArrayList<ProcessPackageDataSet>();
			for ( String packageVendor : packageVendors )
				// For each package basename
				for ( String packageBaseName : packageBaseNames )
					// For each version
					for ( String version : packageVersions )
						// For each locale
						for ( String locale : packageLocales ) {

							String packageName = packageVendor + ":" + packageBaseName + ":" + version + ":" + locale ;
							dataSets.add( generateDataSet( packageName , packageVendor ) );

							// A batch is sent once the list reaches batchSize, so with the
							// default of 5 each call carries 5 data sets; the rest goes with the last package.
							if ( dataSets.size() >= batchSize || count + dataSets.size() == total ) {
								processingService.storeProcessingResultsAndFinalizeJobs( dataSets );
								// Counters move only after the service call returns, so a failed
								// call leaves them at the last stored batch.
								for ( ProcessPackageDataSet dataSet : dataSets ) {
									count++;
									filesCount += dataSet.getPackageMember().size();
									if ( verbose )
										System.out.println( "Stored: " + dataSet );
									else
										System.out.println( "Stored: Package " + dataSet.getProcessedPackage().getPackageInformation().getName() );
								}

								if ( dataSetDumpStream != null )
									dumpDataSets( dataSetDumpStream , dataSets );

								// Clearing the list after the send keeps the next batch from
								// resending data sets that are already stored.
								dataSets.clear();
							}
						}

		}
		finally {
			// Closing the ZIP stream in finally keeps the dump file readable up to the last batch
			// that was dumped, even when storing fails.
			if ( dataSetDumpStream != null )
				dataSetDumpStream.close();
		}

		System.out.println( "Added " + count + " packages, containing " + filesCount + " files" );

	}

	static void dumpDataSets( ZipOutputStream zOut , List<ProcessPackageDataSet> results ) throws Exception {

		// One wrapper serves every entry of this batch: it is closed after each data set is saved,
		// and the ZIP entry is then closed separately on zOut.
		PositionOutputStream pOut = new PositionOutputStream( zOut , false );

		for ( ProcessPackageDataSet result : results ) {
			// Each entry is named after the data set's referring job followed by ".dataset.xml".
			zOut.putNextEntry( new ZipEntry( result.getReferringJob().toString() + ".dataset.xml" ) );

			ProcessPackageDataSet.getXmlSerializer().save( result , pOut );
			pOut.close();

			zOut.closeEntry();
		}
	}


	/**
	 * Builds one member per folder and file pair, so 2 folders and 3 files give 6 members such as
	 * "bin/a.dll". Each data set gets a fresh random UUID.
	 */
	static ProcessPackageDataSet generateDataSet( String packageName , String companyName ) {
		// For each folder
		Collection<PackageMember> members = new ArrayList<PackageMember>();
		for ( String packageFolder : packageFolders )
			// For each file
			for ( String packageFile : packageFiles ) {
				members.add( generateMember( packageFolder + "/" + packageFile , companyName ) );
			}

		// Create the package descriptor
		PackageDetails pd = generatePackage( packageName , companyName , members );

		// The source's content hashes are taken from the package's own file identifier, so the
		// source and the processed package describe the same generated file.
		Source source = generateSource( packageName , pd.getFileMetadata().getIdentifier() , companyName );
		ProcessPackageDataSet dataSet = new ProcessPackageDataSet( UUID.randomUUID() , ProcessPackageDataSet.ProcessType.standard , Collections.singleton( source ) );
		dataSet.setProcessedPackage( pd );
		dataSet.getPackageMember().addAll( members );
		return dataSet;
	}


	static PackageDetails generatePackage( String packageName , String companyName , Collection<PackageMember> members ) {

		// Collect the files' tags as the package tags
		Set<String> tags = new HashSet<String>();
		// Members hold either plain information or full details (see generateMember), so the tags
		// are read from whichever form is present; the HashSet merges duplicate tags.
		for ( PackageMember member : members ) {
			FileInformation info = member.getInformation();
			if ( info == null )
				info = member.getDetails().getInformation();
			tags.addAll( info.getTags() );
		}
		tags.addAll( Arrays.asList( packageTags ) );

		// With the name "acme:tool:1.0:en", the vendor name is "acme" and the family name is
		// "acme:tool".
		String vendorName = extractName( packageName , 1 );
		String familyName = extractName( packageName , 2 );
		// The package file itself is generated as "setup.exe" and gets the tags that the profile
		// gives for ".exe", or the "." fallback tags.
		FileDetails fileDetails = generateFile( "setup.exe" , companyName );
		PackageInformation info = new PackageInformation( packageName , packageName , familyName , vendorName , tags.toArray( new String[ tags.size() ] ) , fileDetails.getInformation() );

		tags.add( packageName );
		tags.add( vendorName );
		tags.add( familyName );
		Metadata metadata = new Metadata();
		metadata.add( "scanResult.SCANNER_A" ).value( "passed" );
		metadata.add( "scanResult.SCANNER_B" ).value( "passed" );
		metadata.add( "scanResult.SCANNER_C" ).value( "passed" );
		metadata.add( "scanResult.SCANNER_D" ).value( "passed" );
		metadata.add( "scanResult.SCANNER_E" ).value( "passed" );

		return new PackageDetails(
				null ,
				info ,
				metadata ,
				new FileMetadata( fileDetails.getIdentifier() , fileDetails.getMetadata() )
			);

	}

	static Source generateSource( String packageName , FileIdentifier packageFileId , String companyName ) {
		// The URI is built from the company name and the full colon-separated package name, and it
		// serves as both the source URI and its identifier.
		URI remoteURI = URI.create( "http://" + companyName + "/generated-data/" + packageName );
		SourceInformation si = new SourceInformation( new SourceIdentifier( remoteURI , null ) , new Date() , null , false );
		Metadata m = new Metadata();
		m.add( "contentName" ).value( packageName );
		m.add( "contentSHA1" ).value( packageFileId.getSHA1Hash() );
		m.add( "contentMD5" ).value( packageFileId.getMD5Hash() );
		return new Source( remoteURI , null , si , null , m );
	}


	static PackageMember generateMember( String name , String companyName ) {
		FileDetails fd = generateFile( name , companyName );
		NamedFileIdentifier id = new NamedFileIdentifier( fd.getIdentifier() , name );

		// If it is one of the detailed-info files, then store detailed info
		if ( detailedFiles.contains( extractExtension( name ) ) )
			return new PackageMember( id , fd );

		// Otherwise store just the file information
		return new PackageMember( id , fd.getInformation() );
	}

	static FileDetails generateFile( String name , String companyName ) {
		// The random 20 and 16 bytes match SHA-1 and MD5 digest lengths; generateSource later
		// reads them back as those two hashes.
		FileIdentifier id = new FileIdentifier( create( 20 ) , create( 16 ) );

		// Fall back to the tags of the plain "fileTags." entry, stored under "."
		String[] tags = fileTags.get( extractExtension( name ) );
		// A null result means that the extension has no "fileTags." entry of its own.
		if ( tags == null )
			tags = fileTags.get( "." );

		// The three timestamps are now, now plus one hour and now plus two hours, so first seen,
		// last retrieved and last processed keep that order.
		Calendar cal = Calendar.getInstance();
		Date firstSeen = cal.getTime();
		cal.add( Calendar.HOUR , 1 );
		Date lastRetrieved = cal.getTime();
		cal.add( Calendar.HOUR , 1 );
		Date lastProcessed = cal.getTime();
		FileInformation info = new FileInformation( firstSeen , lastRetrieved , lastProcessed , tags );

		Metadata metadata = new Metadata();
		metadata.add( "companyName" ).value( companyName );
		metadata.add( "originalFileName" ).value( name );
		metadata.add( "internalName" ).value( companyName );
		// The size runs from 6144 up to 6144 + 67,108,863 = 67,115,007 bytes.
		metadata.add( "fileSize" ).value( new double[] { 6144 + RANDOM.nextInt( 64 * 1024 * 1024 ) } );
		metadata.add( "sha256" ).value( create( 32 ) );
		metadata.add( "sha512" ).value( create( 64 ) );

		return new FileDetails( id , info , metadata );
	}


	/**
	 * Everything from the first dot in the whole path is returned, so "docs/readme.tar.gz" gives
	 * ".tar.gz". A name without any dot gives ".", which is the fallback key for tags.
	 */
	static String extractExtension( String name ) {
		int idx =  name.indexOf( '.' );
		return idx == -1 ? "." : name.substring( idx );
	}

	static byte[] create( int len ) {
		byte[] b = new byte[ len ];
		RANDOM.nextBytes( b );
		return b;
	}

	/**
	 * Walks forward to the delimiterCount-th colon and cuts there. If there are too few colons,
	 * the whole name is returned; for example "a:b" with a count of 2 gives "a:b".
	 */
	static String extractName( String name , int delimiterCount ) {
		int endIdx = -1;
		for ( int i = 0; i  < delimiterCount; i++ )
			endIdx = name.indexOf( ':' , endIdx + 1 );

		return endIdx == -1 ? name : name.substring( 0 , endIdx );
	}

}
