/*
 * Reads categories and category views from the catalogue tables through a single query template.
 * The template takes an optional extra column and a language argument, and a left join on the text
 * table supplies the localized display name. A view is built by loading all its entries in sort
 * order, then linking each category under its parent.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.Category;
import com.pelsavio.grid.acl.l0.datatypes.CategoryView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

/**
 * The declared categories and the category views, trees of them for a target (tables
 * catalogue_category, catalogue_category_text, catalogue_category_view and
 * catalogue_category_view_entry, whose content ships with schema.sql). A locale gives the display
 * names of its language where there are some, else the declared ones.
 */
@Repository
public class JdbcCategoryRepository extends JdbcCatalogueRepository implements CategoryRepository, CategoryViewRepository {

    /**
     * The %s slot adds columns after the fourth; the language parameter comes first, before any
     * WHERE arguments, because the join's placeholder precedes them.
     */
    static final String SELECT_CATEGORIES = "SELECT c.name, COALESCE(t.display_name, c.display_name), c.tag_query_expression, "
            + "c.tag_query_expression_version%s FROM catalogue_category c "
            + "LEFT JOIN catalogue_category_text t ON t.category_name = c.name AND t.language = ?";

    /**
     * Reads columns by position, so an extra fifth column such as the parent name is ignored here.
     */
    static final RowMapper<Category> CATEGORY = (rs, i) -> new Category(rs.getString(1), rs.getString(2), rs.getString(3),
            rs.getString(4), null);

    /**
     * The language of the locale ("en" for "en_US"), also where the whole text is the language.
     */
    static String language(Locale locale) {
        // For example, en_US becomes "en_us" and then "en". A null locale gives a null language,
        // and since t.language = NULL matches no row, COALESCE falls back to the declared name.
        return locale == null ? null : locale.toString().toLowerCase().split("_")[0];
    }

    @Override
    public Category getPlainCategory(Locale locale, String categoryName) {
        // An empty format argument leaves the four-column select that CATEGORY expects.
        List<Category> categories = jdbc.query(String.format(SELECT_CATEGORIES, "") + " WHERE c.name = ?", CATEGORY,
                language(locale), categoryName);
        return first(categories);
    }

    @Override
    public List<Category> getPlainCategories(Locale locale) {
        return jdbc.query(String.format(SELECT_CATEGORIES, "") + " ORDER BY c.name", CATEGORY, language(locale));
    }

    @Override
    public List<String> getCategoryViewNames(Locale locale, String targetIdentifier) {
        return jdbc.queryForList("SELECT name FROM catalogue_category_view WHERE target_identifier = ? ORDER BY name",
                String.class, targetIdentifier);
    }

    @Override
    public CategoryView getCategoryView(Locale locale, String viewName) {
        List<String> targets = jdbc.queryForList("SELECT target_identifier FROM catalogue_category_view WHERE name = ?",
                String.class, viewName);
        // An unknown view yields null before any entry query runs.
        if (targets.isEmpty()) {
            return null;
        }
        Map<String, Category> categories = new LinkedHashMap<String, Category>();
        Map<String, String> parents = new LinkedHashMap<String, String>();
        // Column 5 is the parent name; sort_order fixes the order children are appended in.
        jdbc.query(String.format(SELECT_CATEGORIES, ", e.parent_name") + " JOIN catalogue_category_view_entry e "
                + "ON e.category_name = c.name WHERE e.view_name = ? ORDER BY e.sort_order", rs -> {
            categories.put(rs.getString(1), CATEGORY.mapRow(rs, 0));
            parents.put(rs.getString(1), rs.getString(5));
        }, language(locale), viewName);
        List<Category> topLevel = new ArrayList<Category>();
        // The linking runs only after all entries are loaded, so a parent that sorts after its
        // child still resolves. Each parent name must itself be an entry of this view, and the
        // child list of the Category it names must accept additions.
        for (Map.Entry<String, String> parent : parents.entrySet()) {
            (parent.getValue() == null ? topLevel : categories.get(parent.getValue()).getChildCategories())
                    .add(categories.get(parent.getKey()));
        }
        // When several rows carry the view name, the first returned target is used.
        return new CategoryView(viewName, targets.get(0), topLevel);
    }
}
