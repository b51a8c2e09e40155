/*
 * Looks up category views by name with locale-specific display names, and lists view names per
 * target identifier.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.CategoryView;

import java.util.List;
import java.util.Locale;

public interface CategoryViewRepository {
    List<String> getCategoryViewNames(Locale locale, String targetIdentifier);

    /** Null for an unknown view. */
    CategoryView getCategoryView(Locale locale, String viewName);
}
