package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.l0.datatypes.Tagged;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A query on the tags of files and packages: a list of alternatives, of which at least one must
 * match. An alternative is a list of terms that must all match; a term is a tag that must be
 * present, or, prefixed with '-', a tag that must be absent. An alternative without terms matches
 * everything.
 *
 * @see TagQueryExpressionBuilder for the text forms
 */
public class TagQueryExpression {

    final List<List<String>> alternatives;

    TagQueryExpression(List<List<String>> alternatives) {
        this.alternatives = alternatives;
    }

    /**
     * An expression of one term: the tag, negated when it starts with '-'.
     */
    public static TagQueryExpression create(String tag) {
        return new TagQueryExpression(Collections.singletonList(Collections.singletonList(tag)));
    }

    /**
     * The expression that matches what all of the expressions match. No expressions match
     * everything.
     */
    public static TagQueryExpression create(List<TagQueryExpression> expressions) {
        List<List<String>> result = Collections.singletonList(Collections.<String>emptyList());
        for (TagQueryExpression expression : expressions) {
            List<List<String>> combined = new ArrayList<List<String>>();
            for (List<String> left : result) {
                for (List<String> right : expression.alternatives) {
                    List<String> terms = new ArrayList<String>(left);
                    terms.addAll(right);
                    combined.add(terms);
                }
            }
            result = combined;
        }
        return new TagQueryExpression(result);
    }

    public static TagQueryExpression parse(String expression, String version) {
        return TagQueryExpressionBuilder.getBuilder(version).parse(expression);
    }

    /**
     * Parses the expression and returns one expression per alternative; a match of any of them is
     * a match of the whole. A null or empty expression gives an empty list, which matches nothing.
     */
    public static List<TagQueryExpression> parseAndSplit(String expression, String version) {
        List<TagQueryExpression> result = new ArrayList<TagQueryExpression>();
        if (expression == null || expression.trim().isEmpty()) {
            return result;
        }
        for (List<String> alternative : parse(expression, version).alternatives) {
            result.add(new TagQueryExpression(Collections.singletonList(alternative)));
        }
        return result;
    }

    public boolean matches(Tagged tagged) {
        for (List<String> alternative : alternatives) {
            boolean matches = true;
            for (String term : alternative) {
                boolean negated = term.startsWith("-");
                if (tagged.containsTag(negated ? term.substring(1) : term) == negated) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }

    /**
     * The expression in the text form of version 1.0, each alternative in parentheses.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (List<String> alternative : alternatives) {
            text.append(text.length() == 0 ? "(" : " (").append(String.join(" ", alternative)).append(')');
        }
        return text.toString();
    }
}
