package com.pelsavio.grid.acl;

/**
 * Marker interface for service endpoints.
 *
 */
public interface Service {
    // marker interface
}
