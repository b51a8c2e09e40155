/*
 * Enumerates the configuration keys: plain properties, section titles, key prefixes and instance
 * names. Each key is paired with a flag that the enum only stores and exposes through isRequired.
 * The typed getters build a property name from a constant and an optional suffix via
 * toPropertyName. They look that name up in a given Configuration, or in the one held by
 * ConfigurationContext, and read the value as a string, number or boolean. The setRawValue
 * overloads write a raw value under the same derived name into a named section, which must already
 * exist.
 */
package internal.net.sf.tinyjee.config;

/** Collection of all configurable properties. */
public enum Names {
	
	Mode("mode"),
	UnitName("unitName"),
	AutoScanPackages("autoScanPackages"), 
	BasePath("basePath"),
	ConfigPath("configPath"),
	ResourcePath("resourcePath"),
	
	ServerSectionTitle("tinyjee-server"),
	LogLevel("logLevel"),
	LogLevelFrameworks("logLevelFrameworks"),
	LogPath("logPath"),
	LogCompressionFormat("logCompressionFormat"),
	LogForceConsoleOutput("logForceConsoleOutput"),
	
	ApplicationsTargetHeapUsageRatio("targetHeapUsageRatioWebapps"),
	ApplicationsMinHeapUsage("minHeapUsageWebapps"),
	ApplicationsMaxHeapUsage("maxHeapUsageWebapps"),
	ApplicationsActualHeapUsageRatio("heapUsageRatioWebapps"),
	ApplicationsHeapUsage("heapUsageWebapps"),
	ServerTargetHeapUsageRatio("targetHeapUsageRatioServer"),
	ServerMinHeapUsage("minHeapUsageServer"),
	ServerMaxHeapUsage("maxHeapUsageServer"),
	ServerActualHeapUsage("heapUsageRatioServer"),
	ServerHeapUsage("heapUsageServer"),
	
	HasDataPool("hasDataPool"),
	DataPoolTargetHeapUsageRatio("targetHeapUsageRatioDataPool"),
	DataPoolMinHeapUsage("minHeapUsageDataPool"),
	DataPoolMaxHeapUsage("maxHeapUsageDataPool"),
	DataPoolActualHeapUsage("heapUsageRatioDataPool"),
	DataPoolHeapUsage("heapUsageDataPool"),
	DataSourceLogQueries("dataSourceLogQueries"),
	DataSourceLogLevel("dataSourceLogLevel"),
	DataSourceCollectMetrics("dataSourceCollectMetrics"),
	DataSourceDefaultPoolSize("dataSourceDefaultPoolSize"),
	DataSourceDefaultTransactionTimeout("dataSourceDefaultTransactionTimeout"),
	DataSourceTransactionJournal("dataSourceTransactionJournal"),
	DataSourceWarnAboutZeroResourceTransaction("dataSourceWarnAboutZeroResourceTransaction"),
	
	WebAppsPath("webappsPath"),
	WebAppsCreateIfMissing("createWebappsIfMissing"),
	WebBaseDescriptor("webBaseDescriptor"),
	WebBaseDescriptorFile("webBaseDescriptorFile"),
	WebDefaultDescriptor("webDefaultDescriptor"),
	UseParentClassLoaderPriorToContextLoader("useParentClassLoaderPriorToContextLoader"), 
	/**
	 * Entries built with false, such as these prefixes and the Instance names below, report
	 * isRequired as false; every other entry keeps the default of true.
	 */
	ContextParamPrefix("contextParam.", false),
	WebAppPrefix("webapp.", false),
	
	ConnectionReservedHeap("connectionReservedHeap"),
	ConnectionMaxThreads("connectionMaxThreads"),
	ConnectionMinThreads("connectionMinThreads"),
	ConnectionMaxQueued("connectionMaxQueued"),
	AccessLogConfiguration("accessLogConfiguration"),
	AccessLogConfigurationFile("accessLogConfigurationFile"),
	AccessLogFormat("accessLogFormat"),
	AccessLogFormatPattern("accessLogFormatPattern"),
	UseAccessLog("useAccessLog"),
	UseFullRequestLog("useFullRequestLog"),
	TemporaryPath("temporaryPath"),
	ContextTemporaryPath("contextTemporaryPath"),
	UseMemoryMapping("useMemoryMapping"),
	
	CacheSectionTitle("tinyjee-cache"),
	UseCaching("useCaching"),
	UseDistributedCaching("useDistributedCaching"),
	UseDiskCaching("useDiskCaching"),
	DiskCacheStoragePath("diskCacheStoragePath"),
	RecordCacheStatistics("recordCacheStatistics"),
	EnableJGroupsDefaultChannel("enableJGroupsDefaultChannel"),
	
	SpringSectionTitle("tinyjee-spring-framework"),
	UseSpring("useSpring"),
	SpringXmlResourcePatterns("springXmlResourcePatterns"),
	SpringContextClass("springContextClass"),
	SpringWebContextClass("springWebContextClass"),
	SpringAutoScanPackage("springAutoScanPackage"), 
	SpringScopedProxy("springScopedProxy"),
	SpringOptimizedProxies("springOptimizedProxies"),
	
	JpaSectionTitle("tinyjee-jpa"),
	JpaEnabledCaching("jpaEnabledCaching"),
	JpaPersistenceXmlLocations("jpaPersistenceXmlLocations"),
	JpaMergeSameUnitInMultipleLocations("jpaMergeSameUnitInMultipleLocations"),
	/**
	 * These two prefixes already end with a dot, so toPropertyName appends a suffix directly:
	 * jpaDataSource. plus url gives jpaDataSource.url, not a doubled dot.
	 */
	JpaDataSourcePrefix("jpaDataSource."),
	JpaPropertyPrefix("jpaProperty."),
	JpaSchemaCreationPolicy("jpaSchemaCreationPolicy"),
	JpaDatabaseDialect("jpaDatabaseDialect"), 
	
	FacesSectionTitle("tinyjee-faces"), 
	FacesDefaultMapping("facesDefaultMapping"), 
	FacesVariableResolver("facesVariableResolver"),
	
	InstanceSpringApplicationContext("org.springframework.context.ApplicationContext", false),
	InstanceWebAppDeployer("internal.net.sf.tinyjee.servlet.WebAppDeployer", false),
	InstanceContextHandlerCollection("internal.net.sf.tinyjee.ContextHandlerCollection", false),
	InstanceServer("internal.net.sf.tinyjee.Server", false),
	InstanceRequestLog("internal.net.sf.tinyjee.LogbackRequestLog", false),
	InstanceServletContextPrefix("javax.servlet.ServletContext.", false),
	InstanceConnectorPrefix("org.eclipse.jetty.server.Connector.", false);
	
	/**
	 * Base property name; for the prefix entries, toPropertyName completes it with a suffix.
	 */
	private String key;
	/**
	 * The initializer runs before either constructor body, so entries built with the one-argument
	 * constructor stay required.
	 */
	private boolean required = true;
	
	Names(String key, boolean required) {
		this.key = key;
		this.required = required;
	}
	public String key() {
		return key;
	}
	
	Names(String key) {
		this.key = key;
	}
	
	public String getString() {
		// The cast selects getString(String) over getString(Configuration), since a bare null
		// would match both overloads and not compile; getNumber() and getBoolean() cast for the
		// same reason.
		return getString((String)null);
	}
	/**
	 * Reads from whatever configuration ConfigurationContext holds at call time.
	 */
	public String getString(String keySuffix) {
		return getString(ConfigurationContext.getInstance().getConfiguration(), keySuffix);
	}
	public String getString(Configuration configuration) {
		return getString(configuration, null);
    }
	/**
	 * Returns null when no property has the derived name; for example, LogLevel with a null suffix
	 * looks up logLevel.
	 */
	public String getString(Configuration configuration, String keySuffix) {
		Property property = configuration.getProperty(toPropertyName(keySuffix));
		return property == null ? null : property.getValue().getString();
    }
	public Number getNumber() {
		return getNumber((String)null);
	}
	public Number getNumber(String keySuffix) {
		return getNumber(ConfigurationContext.getInstance().getConfiguration(), keySuffix);
	}
	public Number getNumber(Configuration configuration) {
		return getNumber(configuration, null);
    }
	public Number getNumber(Configuration configuration, String keySuffix) {
		Property property = configuration.getProperty(toPropertyName(keySuffix));
		return property == null ? null : property.getValue().getNumber();
    }
	public boolean getBoolean() {
		return getBoolean((String)null);
	}
	public boolean getBoolean(String keySuffix) {
		return getBoolean(ConfigurationContext.getInstance().getConfiguration(), keySuffix);
	}
	public boolean getBoolean(Configuration configuration) {
		return getBoolean(configuration, null);
	}
	/**
	 * An absent property reads as false, so here an absent key and an explicit false cannot be
	 * told apart.
	 */
	public boolean getBoolean(Configuration configuration, String keySuffix) {
		Property property = configuration.getProperty(toPropertyName(keySuffix));
		return property == null ? false : property.getValue().getBoolean();
	}
	/**
	 * The section is named by sectionTitle's key, and the property name is this constant's key
	 * with no suffix: LogLevel.setRawValue(ServerSectionTitle, "DEBUG") writes logLevel into
	 * section tinyjee-server.
	 */
	public void setRawValue(Names sectionTitle, String rawValue) {
		setRawValue(sectionTitle.key, null, rawValue);
	}
	public void setRawValue(Configuration configuration, Names sectionTitle, String keySuffix, String rawValue) {
		setRawValue(configuration, sectionTitle.key, keySuffix, rawValue);
	}
	public void setRawValue(String sectionTitle, String keySuffix, String rawValue) {
		Configuration configuration = ConfigurationContext.getInstance().getConfiguration();
		setRawValue(configuration, sectionTitle, keySuffix, rawValue);
	}
	/**
	 * A missing section raises IllegalArgumentException instead of being created. An existing
	 * section gets setProperty, which replaces every property of that name and lets property
	 * visitors veto the write.
	 */
	public void setRawValue(Configuration configuration, String sectionTitle, String keySuffix, String rawValue) {
		PropertySection section = configuration.getPropertySection(sectionTitle);
		if(section == null) {
			throw new IllegalArgumentException("Section '" + sectionTitle + "' does not exist.");
		} else {
			section.setProperty(toPropertyName(keySuffix), rawValue);
		}
	}
	public boolean isRequired() {
		return required;
	}
	public String toPropertyName() {
		return key();
	}
	/**
	 * A null or empty suffix returns the bare key. Otherwise a dot separates key and suffix unless
	 * the key already ends in one: DataSourceDefaultPoolSize with main gives
	 * dataSourceDefaultPoolSize.main, and ContextParamPrefix with x gives contextParam.x.
	 */
	public String toPropertyName(String keySuffix) {
		return keySuffix == null || keySuffix.isEmpty() ? key : key + (key.endsWith(".") ? "" : ".") + keySuffix;
	}
}
