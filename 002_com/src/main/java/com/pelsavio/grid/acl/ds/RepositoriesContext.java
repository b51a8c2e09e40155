package com.pelsavio.grid.acl.ds;

import javax.annotation.Resource;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Selects the repository beans of the application context and pushes the selectors to every
 * {@link SelectorAware} singleton once all singletons exist. A selector looks its repository up on
 * each call, so a repository bean only has to exist by the time it is used.
 */
@Component("ds_RepositoriesContext")
public class RepositoriesContext implements RepositorySelectorsRepository, SmartInitializingSingleton {

    @Resource
    ApplicationContext applicationContext;

    @Override
    public <T> RepositorySelector<T> getSelector(final Class<T> repositoryType) {
        return () -> applicationContext.getBean(repositoryType);
    }

    @Override
    public void afterSingletonsInstantiated() {
        for (SelectorAware bean : applicationContext.getBeansOfType(SelectorAware.class, false, true).values()) {
            bean.refreshSelectors(this);
        }
    }
}
