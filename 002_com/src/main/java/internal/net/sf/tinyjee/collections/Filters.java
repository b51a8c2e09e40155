/*
 * Static factories for Filter implementations: wildcard string filters, regular-expression
 * filters, negation, and all/any combinations of filters or of Matcher objects. Each nested filter
 * class is Serializable and builds equals and hashCode from its settings, so two filters set up
 * alike compare equal. The Class arguments of the overloads are not read; they only fix the
 * generic type.
 */
package internal.net.sf.tinyjee.collections;

import internal.net.sf.tinyjee.util.Assert;
import internal.net.sf.tinyjee.util.Matcher;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;

public class Filters {

  /**
   * Case-insensitive; a leading or trailing * selects suffix, substring or prefix matching,
   * otherwise the whole text must match.
   */
  public static <E> Filter<E> accept(String pattern) {
    return accept(pattern, null);
  }

  public static <E> Filter<E> accept(String pattern, Class<E> type) {
    return new StringFilter<E>(pattern, false);
  }

  public static <E> Filter<E> acceptCase(String pattern) {
    return acceptCase(pattern, null);
  }

  public static <E> Filter<E> acceptCase(String pattern, Class<E> type) {
    return new StringFilter<E>(pattern, true);
  }

  public static <E> Filter<E> accept(Pattern pattern) {
    return accept(pattern, null);
  }

  /**
   * The regex must match the whole String.valueOf text, not just part of it.
   */
  public static <E> Filter<E> accept(Pattern pattern, Class<E> type) {
    return new RegularExpressionFilter<E>(pattern);
  }

  public static <E> Filter<E> not(Filter<E> filter) {
    return new Inverter<E>(filter);
  }
  
  /**
   * Checks the filters in order and stops at the first rejection.
   */
  public static <E> Filter<E> all(Collection<Filter<E>> filters) {
    return new CompoundFilter<E>(filters, true);
  }
  
  public static <E> Filter<E> all(Filter<E>... filters) {
    return all(Arrays.asList(filters));
  }
  
  /**
   * Stops at the first filter that accepts.
   */
  public static <E> Filter<E> any(Collection<Filter<E>> filters) {
    return new CompoundFilter<E>(filters, false);
  }

  public static <E> Filter<E> any(Filter<E>... filters) {
    return any(Arrays.asList(filters));
  }
  
  /**
   * Combines Matcher objects; CompoundMatcherFilter decides whether the value is prepared first.
   */
  public static <E> Filter<E> all(Class<E> type, Collection<Matcher> matchers) {
    return new CompoundMatcherFilter<E>(matchers, true);
  }
  
  public static <E> Filter<E> all(Class<E> type, Matcher... matchers) {
    return all(type, Arrays.asList(matchers));
  }
  
  public static <E> Filter<E> any(Class<E> type, Collection<Matcher> matchers) {
    return new CompoundMatcherFilter<E>(matchers, false);
  }
  
  public static <E> Filter<E> any(Class<E> type, Matcher... matchers) {
    return any(type, Arrays.asList(matchers));
  }

  /**
   * Compares String.valueOf(value) with a pattern whose * at the start or end picks the match
   * type, so a null value is compared as the text null.
   */
  public static final class StringFilter<E> implements Filter<E>, Serializable {


    private static final long serialVersionUID = 5335918028583794325L;

    private String pattern;

    private boolean caseSensitive;

    private enum MatchType {
      begins, ends, contains, equals
    }

    /**
     * Stays equals when the pattern has no leading or trailing *.
     */
    private MatchType matchType = MatchType.equals;

    public StringFilter() {
    }

    StringFilter(String pattern, boolean caseSensitive) {
      // String.valueOf turns a null pattern into the text null.
      this.pattern = pattern = String.valueOf(pattern);
      this.caseSensitive = caseSensitive;
      // Examples: *foo* becomes contains foo, *foo becomes ends foo, foo* becomes begins foo; **
      // becomes contains with the empty text and accepts every value.
      if (pattern.startsWith("*")) {
        // a lone "*" is treated as a suffix match on the empty string
        matchType = pattern.length() > 1 && pattern.endsWith("*") ? MatchType.contains : MatchType.ends;
        this.pattern = matchType == MatchType.contains ? pattern.substring(1, pattern.length() - 1) : pattern
            .substring(1);
      } else if (pattern.endsWith("*")) {
        matchType = MatchType.begins;
        this.pattern = pattern.substring(0, pattern.length() - 1);
      }
      // The pattern is lowered once here so accept lowers only the value; equals mode keeps the
      // pattern as given because equalsIgnoreCase handles case.
      if (!caseSensitive && matchType != MatchType.equals) {
        this.pattern = this.pattern.toLowerCase();
      }
    }

    public boolean accept(E value) {
      String v = String.valueOf(value);
      if (matchType == MatchType.equals) {
        return caseSensitive ? v.equals(pattern) : v.equalsIgnoreCase(pattern);
      }
      if (!caseSensitive) {
        v = v.toLowerCase();
      }

      switch (matchType) {
      case begins:
        return v.startsWith(pattern);
      case contains:
        return v.contains(pattern);
      case ends:
        return v.endsWith(pattern);
      default:
        return false;
      }
    }

    @Override
    public String toString() {
      return "StringFilter{pattern='" + pattern + '\'' + ", caseSensitive=" + caseSensitive + ", matchType="
          + matchType + '}';
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof StringFilter)) return false;

      StringFilter that = (StringFilter) o;

      if (caseSensitive != that.caseSensitive) return false;
      if (matchType != that.matchType) return false;
      // pattern holds the stripped and possibly lowered text, so case-insensitive filters for *Foo
      // and *foo compare equal.
      if (!pattern.equals(that.pattern)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = pattern.hashCode();
      result = 31 * result + (caseSensitive ? 1 : 0);
      result = 31 * result + matchType.hashCode();
      return result;
    }
  }

  public static final class RegularExpressionFilter<E> implements Filter<E>, Serializable {


    private static final long serialVersionUID = 1273016499440726631L;

    private Pattern pattern;

    public RegularExpressionFilter() {
    }

    RegularExpressionFilter(Pattern pattern) {
      Assert.assertNotNull("pattern", pattern);
      this.pattern = pattern;
    }

    public boolean accept(E value) {
      // A null value is tested as the text null.
      return pattern.matcher(String.valueOf(value)).matches();
    }

    @Override
    public String toString() {
      return "RegularExpressionFilter{" + "pattern=" + pattern + '}';
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof RegularExpressionFilter)) return false;

      RegularExpressionFilter that = (RegularExpressionFilter) o;

      // Equality and hash use only the regex source text; compile flags are not compared.
      if (!pattern.pattern().equals(that.pattern.pattern())) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return pattern.pattern().hashCode();
    }
  }

  public static final class Inverter<E> implements Filter<E>, Serializable {


    private static final long serialVersionUID = -8689917173746374522L;

    private Filter<E> source;

    public Inverter() {
    }

    Inverter(Filter<E> source) {
      Assert.assertNotNull("source", source);
      this.source = source;
    }

    public boolean accept(E value) {
      return !source.accept(value);
    }

    @Override
    public String toString() {
      return "Inverter{" + "source=" + source + '}';
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Inverter)) return false;

      Inverter inverter = (Inverter) o;

      // Equality and hash follow the wrapped filter.
      if (!source.equals(inverter.source)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return source.hashCode();
    }
  }

  public static final class CompoundFilter<E> implements Filter<E>, Serializable {


    private static final long serialVersionUID = 2824929673178512232L;

    /**
     * Filled into a fresh array at construction, so later changes to the passed collection don't
     * affect this filter.
     */
    private Filter<E>[] sources;

    private boolean mustMatchAll;

    public CompoundFilter() {
    }

    CompoundFilter(Collection<Filter<E>> sources, boolean mustMatchAll) {
      Assert.assertNotEmpty("source", sources);
      this.sources = sources.toArray(new Filter[sources.size()]);
      this.mustMatchAll = mustMatchAll;
    }

    /**
     * Short-circuits in the given order: with mustMatchAll the first rejection returns false,
     * otherwise the first acceptance returns true.
     */
    public boolean accept(E value) {
      if (mustMatchAll) {
        for (Filter<E> filter : sources) {
          if (!filter.accept(value)) {
            return false;
          }
        }
        return true;
      }

      for (Filter<E> filter : sources) {
        if (filter.accept(value)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public String toString() {
      return "CompoundFilter{" + "sources=" + (sources == null ? null : Arrays.asList(sources)) + ", mustMatchAll="
          + mustMatchAll + '}';
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof CompoundFilter)) return false;

      CompoundFilter that = (CompoundFilter) o;

      if (mustMatchAll != that.mustMatchAll) return false;
      // Order matters: the same filters in a different order are not equal.
      if (!Arrays.equals(sources, that.sources)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = sources != null ? Arrays.hashCode(sources) : 0;
      result = 31 * result + (mustMatchAll ? 1 : 0);
      return result;
    }
  }

  public static final class CompoundMatcherFilter<E> implements Filter<E>, Serializable {


    private static final long serialVersionUID = 266579585173826833L;

    private Matcher[] matchers;

    /**
     * True when every matcher has the same concrete class; then the first matcher prepares the
     * value once and the result goes to all of them.
     */
    private boolean oneMatcherType = true;

    private boolean mustMatchAll;

    public CompoundMatcherFilter() {
    }

    CompoundMatcherFilter(Collection<Matcher> matchers, boolean mustMatchAll) {
      Assert.assertNotEmpty("matchers", matchers);
      this.matchers = matchers.toArray(new Matcher[matchers.size()]);
      this.mustMatchAll = mustMatchAll;
      // Compares exact runtime classes, so a subclass counts as a different type.
      Class<? extends Matcher> cls = this.matchers[0].getClass();
      for (Matcher matcher : matchers) {
        if (!matcher.getClass().equals(cls)) {
          oneMatcherType = false;
          break;
        }
      }
    }

    public boolean accept(E value) {
      // With mixed matcher classes each matcher gets the raw value.
      Object valueToMatch = oneMatcherType ? matchers[0].prepareObjectForMatch(value) : value;
      if (mustMatchAll) {
        for (Matcher matcher : matchers) {
          if (!matcher.matches(valueToMatch)) {
            return false;
          }
        }
        return true;
      }

      for (Matcher matcher : matchers) {
        if (matcher.matches(valueToMatch)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public String toString() {
      return "CompoundMatcherFilter{" + "matchers=" + (matchers == null ? null : Arrays.asList(matchers))
          + ", oneMatcherType=" + oneMatcherType + ", mustMatchAll=" + mustMatchAll + '}';
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof CompoundMatcherFilter)) return false;

      CompoundMatcherFilter that = (CompoundMatcherFilter) o;

      if (mustMatchAll != that.mustMatchAll) return false;
      if (oneMatcherType != that.oneMatcherType) return false;
      if (!Arrays.equals(matchers, that.matchers)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = matchers != null ? Arrays.hashCode(matchers) : 0;
      result = 31 * result + (oneMatcherType ? 1 : 0);
      result = 31 * result + (mustMatchAll ? 1 : 0);
      return result;
    }
  }
}
