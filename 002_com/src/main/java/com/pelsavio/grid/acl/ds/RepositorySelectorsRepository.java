package com.pelsavio.grid.acl.ds;

/**
 * Gives the selector for each repository type.
 */
public interface RepositorySelectorsRepository {
    <T> RepositorySelector<T> getSelector(Class<T> repositoryType);
}
