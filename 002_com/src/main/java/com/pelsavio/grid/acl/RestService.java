package com.pelsavio.grid.acl;

/**
 * Marker interface for JAX-RS service endpoints.
 *
 */
public interface RestService extends Service {
    // marker interface
}
