package com.pelsavio.grid.acl.ds;

/**
 * Hands out the repository of one type that is currently in use.
 */
public interface RepositorySelector<T> {
    T getRepository();
}
