package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.Category;

import java.util.List;
import java.util.Locale;

/**
 * The declared categories, without their sub-categories. A null locale leaves display names in
 * their declared form.
 */
public interface CategoryRepository {
    /** Null for an unknown category. */
    Category getPlainCategory(Locale locale, String categoryName);

    List<Category> getPlainCategories(Locale locale);
}
