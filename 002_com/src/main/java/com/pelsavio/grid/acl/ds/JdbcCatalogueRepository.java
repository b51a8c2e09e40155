package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.DaysRange;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageFamily;
import com.pelsavio.grid.acl.l0.datatypes.Range;
import com.pelsavio.grid.acl.l0.datatypes.Tagged;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * Base of the catalogue repositories, on the catalogue tables of schema.sql. Tags are kept as one
 * string of space-separated tags.
 */
abstract class JdbcCatalogueRepository extends JdbcRepositorySupport {

    /**
     * The columns that {@link #identifier(ResultSet)} and {@link #information(ResultSet)} read, of a
     * catalogue_file aliased f.
     */
    static final String FILE_COLUMNS = "f.id, f.sha1, f.md5, f.first_seen, f.last_retrieved, f.last_processed, f.tags, "
            + "(SELECT COUNT(DISTINCT m.package_name) FROM catalogue_package_member m WHERE m.file_id = f.id) package_count";

    /**
     * Runs the query once per file, with " f.sha1 = ?" appended and the SHA-1, or, where the file has
     * no SHA-1 or none is found, with " f.md5 = ?" and the MD5. One entry per file, in order, null for
     * an unknown one.
     */
    <T> List<T> findByFile(String query, Collection<FileIdentifier> files, RowMapper<T> mapper) {
        List<T> result = new ArrayList<T>(files.size());
        for (FileIdentifier file : files) {
            List<T> rows = Collections.emptyList();
            if (file != null && file.getSHA1Hash() != null) {
                rows = jdbc.query(query + " f.sha1 = ?", mapper, file.getSHA1Hash());
            }
            if (file != null && rows.isEmpty() && file.getMD5Hash() != null) {
                rows = jdbc.query(query + " f.md5 = ?", mapper, file.getMD5Hash());
            }
            result.add(first(rows));
        }
        return result;
    }

    /**
     * The catalogue id of the file, null for an unknown one.
     */
    Long findFileId(FileIdentifier file) {
        return findByFile("SELECT f.id FROM catalogue_file f WHERE", Collections.singleton(file),
                (rs, i) -> rs.getLong(1)).get(0);
    }

    /**
     * The package family of this name, null for an unknown one.
     */
    PackageFamily family(String name) {
        List<PackageFamily> families = jdbc.query("SELECT name, display_name, vendor_name FROM catalogue_package_family WHERE name = ?",
                (rs, i) -> new PackageFamily(rs.getString("name"), rs.getString("display_name"), rs.getString("vendor_name")), name);
        return first(families);
    }

    /**
     * Runs the query of names for the page.
     */
    NameListPage namePage(int pageNumber, String query, Object... args) {
        List<String> names = queryPage(query, (rs, i) -> rs.getString(1), pageNumber, args);
        boolean lastPage = trimToPage(names);
        return new NameListPage(pageNumber, lastPage, names);
    }

    /**
     * The elements of the page out of all elements.
     */
    static <T> List<T> page(List<T> all, int pageNumber) {
        int from = Math.min(all.size(), pageNumber * PAGE_SIZE);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static boolean isLastPage(List<?> all, int pageNumber) {
        return (pageNumber + 1) * PAGE_SIZE >= all.size();
    }

    /**
     * A WHERE clause that keeps the files (aliased f) whose date of the range's type (the first-seen
     * date where it has none) lies in the {@link DaysRange}, with its values added to the arguments.
     */
    static String inRange(Range range, List<Object> args) {
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        if (range instanceof DaysRange) {
            DaysRange days = (DaysRange) range;
            DaysRange.RangeType type = days.getRangeType() == null ? DaysRange.RangeType.FIRST_SEEN : days.getRangeType();
            appendBounds(where, "f." + type.name().toLowerCase(), days.getStartDate(), days.getEndDate(), args);
        }
        return where.toString();
    }

    /**
     * Per element, whether it carries all the tags, where a tag "-name" asks for an element without
     * "name"; null for a null element.
     */
    static List<Boolean> isTaggedWith(List<? extends Tagged> elements, String[] tags) {
        TagQueryExpression allTags = new TagQueryExpression(Collections.singletonList(Arrays.asList(tags)));
        List<Boolean> result = new ArrayList<Boolean>(elements.size());
        for (Tagged element : elements) {
            result.add(element == null ? null : allTags.matches(element));
        }
        return result;
    }

    static FileIdentifier identifier(ResultSet rs) throws SQLException {
        return new FileIdentifier(rs.getBytes("sha1"), rs.getBytes("md5"));
    }

    static FileInformation information(ResultSet rs) throws SQLException {
        return new FileInformation(toDate(rs.getTimestamp("first_seen")), toDate(rs.getTimestamp("last_retrieved")),
                toDate(rs.getTimestamp("last_processed")), splitTags(rs.getString("tags")), rs.getInt("package_count"), -1);
    }

    static String joinTags(List<String> tags) {
        return tags.isEmpty() ? null : String.join(" ", tags);
    }

    static String[] splitTags(String tags) {
        return tags == null ? null : tags.split(" ");
    }
}
