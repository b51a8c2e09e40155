package com.pelsavio.grid.acl.ds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Base of the repositories that keep their data in the server's database (tables in schema.sql).
 * Metadata is stored in its serialized form; a page is read with one row more than it holds, to tell
 * whether it is the last one.
 */
abstract class JdbcRepositorySupport {

    /**
     * The number of entries on a page; pages are numbered from 0.
     */
    static final int PAGE_SIZE = 100;

    JdbcTemplate jdbc;

    @Resource
    public void setDataSource(DataSource dataSource) {
        jdbc = new JdbcTemplate(dataSource);
    }

    /**
     * Runs the query (which has no LIMIT of its own) for the page and returns its rows plus, when
     * the page is not the last one, the first row of the next page.
     */
    <T> List<T> queryPage(String sql, RowMapper<T> mapper, int pageNumber, Object... args) {
        List<Object> values = new ArrayList<Object>(Arrays.asList(args));
        values.add(PAGE_SIZE + 1);
        values.add(Math.max(0, pageNumber) * (long) PAGE_SIZE);
        return jdbc.query(sql + " LIMIT ? OFFSET ?", mapper, values.toArray());
    }

    /**
     * Drops the row beyond the page from a result of {@link #queryPage} and returns whether the
     * page is the last one.
     */
    static boolean trimToPage(List<?> rows) {
        if (rows.size() <= PAGE_SIZE)
            return true;
        rows.subList(PAGE_SIZE, rows.size()).clear();
        return false;
    }

    /**
     * Appends " AND column >= ?" and " AND column <= ?" for the bounds that are given, with their
     * values added to the arguments; the bounds include their dates.
     */
    static void appendBounds(StringBuilder sql, String column, Date from, Date to, List<Object> args) {
        if (from != null) {
            sql.append(" AND ").append(column).append(" >= ?");
            args.add(toTimestamp(from));
        }
        if (to != null) {
            sql.append(" AND ").append(column).append(" <= ?");
            args.add(toTimestamp(to));
        }
    }

    static <T> T first(List<T> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Timestamp toTimestamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    /**
     * A plain Date, since a Timestamp never equals a Date.
     */
    static Date toDate(Timestamp timestamp) {
        return timestamp == null ? null : new Date(timestamp.getTime());
    }

    static byte[] serialize(Object value) {
        if (value == null)
            return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed serializing " + value, e);
        }
    }

    static <T> T deserialize(byte[] bytes, Class<T> type) {
        if (bytes == null)
            return null;
        try {
            return type.cast(new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Failed reading a stored " + type.getSimpleName(), e);
        }
    }
}
