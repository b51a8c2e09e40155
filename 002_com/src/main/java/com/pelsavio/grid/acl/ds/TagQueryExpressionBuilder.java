package com.pelsavio.grid.acl.ds;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the text form of tag query expressions, in the syntax of one version.
 * <p>
 * Version 1.0: terms are separated by spaces and must all match ("tag01 tag02 -excludedTag01");
 * a term prefixed with '-' matches when the tag is absent. Terms in parentheses form a group,
 * and groups are alternatives of which one must match ("(g1tag -g1extag) (g2tag -g2extag)").
 * Terms outside the groups apply to every group. Groups do not nest and cannot be negated.
 */
public class TagQueryExpressionBuilder {

    public static final String VERSION_1_0 = "1.0";

    private static final TagQueryExpressionBuilder builder = new TagQueryExpressionBuilder();

    /**
     * The builder for the version; a null or empty version is the current version, 1.0.
     *
     * @throws IllegalArgumentException for an unknown version
     */
    public static TagQueryExpressionBuilder getBuilder(String version) {
        if (version == null || version.isEmpty() || VERSION_1_0.equals(version)) {
            return builder;
        }
        throw new IllegalArgumentException("Unsupported tag query expression version '" + version
                + "', supported is '" + VERSION_1_0 + "'.");
    }

    /**
     * @throws IllegalArgumentException when the expression is empty or not well formed
     */
    public TagQueryExpression parse(String expression) {
        if (expression == null) {
            throw new IllegalArgumentException("The tag query expression is missing.");
        }
        List<String> common = new ArrayList<String>();
        List<List<String>> groups = new ArrayList<List<String>>();
        List<String> current = common;
        StringBuilder term = new StringBuilder();
        for (int i = 0; i <= expression.length(); i++) {
            char c = i < expression.length() ? expression.charAt(i) : ' ';
            if (c != '(' && c != ')' && !Character.isWhitespace(c)) {
                term.append(c);
                continue;
            }
            if (term.length() > 0) {
                if (term.charAt(0) == '-' && (term.length() == 1 || term.charAt(1) == '-')) {
                    throw invalid(expression, "'-' must be followed by a tag");
                }
                current.add(term.toString());
                term.setLength(0);
            }
            if (c == '(') {
                if (current != common) {
                    throw invalid(expression, "groups do not nest");
                }
                current = new ArrayList<String>();
                groups.add(current);
            } else if (c == ')') {
                if (current == common) {
                    throw invalid(expression, "')' without '('");
                }
                if (current.isEmpty()) {
                    throw invalid(expression, "empty group");
                }
                current = common;
            }
        }
        if (current != common) {
            throw invalid(expression, "'(' without ')'");
        }
        if (groups.isEmpty()) {
            if (common.isEmpty()) {
                throw invalid(expression, "no tags");
            }
            groups.add(common);
        } else {
            for (List<String> group : groups) {
                group.addAll(0, common);
            }
        }
        return new TagQueryExpression(groups);
    }

    private static IllegalArgumentException invalid(String expression, String reason) {
        return new IllegalArgumentException("Invalid tag query expression '" + expression + "': " + reason + '.');
    }
}
