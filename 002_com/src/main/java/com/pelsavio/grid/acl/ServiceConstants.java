/*
 * Shared namespace for the web service annotations, plus the array of base endpoint interfaces.
 */
package com.pelsavio.grid.acl;

public interface ServiceConstants {

    public static final String BASE_NAMESPACE = "http://grid.pelsavio.com/services";

    public static final Class<?>[] ALL_BASE_ENDPOINT_INTERFACES = new Class<?>[] { PublicServiceDiscovery.class };

}
