/*
 * Checks parsing, printing, matching and combining of tag query expressions without a server.
 * toString prints the expanded form, one parenthesised group of terms per alternative, which shows
 * how terms outside the groups are distributed over each group. Matching is checked against
 * FileInformation objects built only from tags. Malformed strings and an unknown version must
 * raise IllegalArgumentException.
 */
package com.pelsavio.grid.acl.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.Tagged;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The tag query language of version 1.0: space = and, '-' = not, parenthesised groups = or.
 */
public class TagQueryExpressionTest {

    /**
     * Builds a Tagged that carries only the given tags; the other FileInformation fields stay
     * null.
     */
    static Tagged tagged(String... tags) {
        return new FileInformation(null, null, null, tags);
    }

    @Test
    public void termsMustAllMatchAndNegatedTermsMustBeAbsent() {
        // Tabs and leading or trailing blanks act as separators, and the three terms become one
        // group.
        TagQueryExpression expression = TagQueryExpression.parse("  clean\tsigned -malware ", "1.0");
        assertEquals("(clean signed -malware)", expression.toString());
        assertTrue(expression.matches(tagged("signed", "clean", "other")));
        assertFalse(expression.matches(tagged("clean")));
        assertFalse(expression.matches(tagged("clean", "signed", "malware")));
        assertFalse(expression.matches(tagged()));
    }

    @Test
    public void groupsAreAlternativesAndOutsideTermsApplyToEach() {
        // The empty version string is accepted here, as null is for parseAndSplit below.
        TagQueryExpression expression = TagQueryExpression.parse("exe (g1tag -g1extag)(g2tag -g2extag)", "");
        assertEquals("(exe g1tag -g1extag) (exe g2tag -g2extag)", expression.toString());
        assertTrue(expression.matches(tagged("exe", "g1tag")));
        // Matches through the second alternative: g1extag rules out the first, but exe and g2tag
        // without g2extag satisfy the second.
        assertTrue(expression.matches(tagged("exe", "g1tag", "g1extag", "g2tag")));
        assertFalse(expression.matches(tagged("exe", "g1tag", "g1extag")));
        assertFalse(expression.matches(tagged("g1tag", "g2tag")));

        // parseAndSplit returns one expression per alternative, here two; null or blank input
        // gives an empty list rather than an error.
        List<TagQueryExpression> split = TagQueryExpression.parseAndSplit("(a) (b -c)", null);
        assertEquals(2, split.size());
        assertEquals("(a)", split.get(0).toString());
        assertTrue(split.get(1).matches(tagged("b")));
        assertFalse(split.get(1).matches(tagged("a", "c", "b")));
        assertTrue(TagQueryExpression.parseAndSplit(null, "1.0").isEmpty());
        assertTrue(TagQueryExpression.parseAndSplit(" ", "1.0").isEmpty());
    }

    @Test
    public void createJoinsExpressionsWithAnd() {
        // create ANDs the list, distributing the single terms a and -d over both alternatives of
        // the middle expression.
        TagQueryExpression expression = TagQueryExpression.create(Arrays.asList(
                TagQueryExpression.create("a"),
                TagQueryExpression.parse("(b) (c)", "1.0"),
                TagQueryExpression.create("-d")));
        assertEquals("(a b -d) (a c -d)", expression.toString());
        assertTrue(expression.matches(tagged("a", "c")));
        assertFalse(expression.matches(tagged("a", "c", "d")));
        assertFalse(expression.matches(tagged("b", "c")));
        // An empty list yields an expression that matches even a file with no tags.
        assertTrue(TagQueryExpression.create(Collections.<TagQueryExpression>emptyList()).matches(tagged()));
    }

    @Test
    public void malformedExpressionsAndUnknownVersionsAreRejected() {
        // Each string covers one rule: null, empty or blank input, a lone or doubled minus, a
        // negated group, nested or unbalanced parentheses, and an empty group.
        for (String expression : new String[] {null, "", " ", "-", "a - b", "--a", "-(a b)", "(a (b))", "(a", "a)", "a ()"}) {
            try {
                TagQueryExpressionBuilder.getBuilder("1.0").parse(expression);
                fail("accepted '" + expression + "'");
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            // Version 2.0 must be rejected, unlike 1.0, the empty string and null, which the tests
            // above accept.
            TagQueryExpression.parse("a", "2.0");
            fail("accepted version 2.0");
        } catch (IllegalArgumentException expected) {
        }
    }
}
