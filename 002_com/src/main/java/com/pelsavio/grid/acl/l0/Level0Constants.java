/*
 * Holds the level-0 SOAP namespace and the list of level-0 endpoint interfaces that share it.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ServiceConstants;

/**
 * Definitions for constants defined in the level-0 web interface.
 *
 */
public interface Level0Constants extends ServiceConstants {

    /**
     * The fault and service annotations in this package refer to this namespace.
     */
    public static final String NAMESPACE = "http://grid.pelsavio.com/services/level-0";

	/**
	 * All level-0 endpoint interfaces.
	 */
	public static final Class<?>[] ALL_ENDPOINT_INTERFACES = {
		CacheControlService.class,
		FileRequestService.class,
		FileService.class,
		PackageService.class,
		ProcessingService.class,
		PublicAuthenticationService.class,
		PublicCategoryService.class,
		PublicFileService.class,
		PublicPackageService.class,
		PublicReportService.class,
		SourceService.class
	};

}
