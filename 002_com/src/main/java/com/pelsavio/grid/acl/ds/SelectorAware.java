package com.pelsavio.grid.acl.ds;

/**
 * Implemented by beans that use repositories. {@link RepositoriesContext} calls it once all
 * singletons exist.
 */
public interface SelectorAware {
    void refreshSelectors(RepositorySelectorsRepository selectorsRepository);
}
