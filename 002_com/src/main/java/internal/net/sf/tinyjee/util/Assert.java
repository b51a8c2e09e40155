/*
 * Static guard checks for method arguments. Each method tests one condition on a value and, when
 * it fails, throws IllegalArgumentException with a message that names the given parameter;
 * otherwise it returns with no effect. The methods share no state and need no call order, so a
 * caller can chain several at the start of a method, and the first failing check decides the
 * exception. Only assertLiesAfter calls another check of this class.
 */
package internal.net.sf.tinyjee.util;

import java.io.File;
import java.util.Collection;
import java.util.Date;

public class Assert
{
	/**
	 * Only null fails; any non-null object passes, including an empty string or an empty
	 * collection.
	 */
	public static void assertNotNull(String paramName, Object paramValue)
	{
		if (paramValue == null) 
		{
			throw new IllegalArgumentException("The parameter '"+paramName+"' must not be null!");
		}
	}

	/**
	 * Rejects both null and the zero-length string; a string of only spaces such as " " has length
	 * 1 and passes.
	 */
	public static void assertNotEmpty(String paramName, String paramValue)
	{
		if (paramValue == null || paramValue.isEmpty())
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must not be null!");
		}
	}

	/**
	 * Null and zero-length arrays fail alike; new Object[]{null} has length 1 and passes.
	 */
	public static void assertNotEmpty(String paramName, Object[] paramValue)
	{
		if (paramValue == null || paramValue.length == 0)
		{
			throw new IllegalArgumentException("The length for array '"+paramName+"' must be greater zero!");
		}
	}

	public static void assertNotEmpty(String paramName, int[] paramValue)
	{
		if (paramValue == null || paramValue.length == 0)
		{
			throw new IllegalArgumentException("The length for array '"+paramName+"' must be greater zero!");
		}
	}

	public static void assertNotEmpty(String paramName, byte[] paramValue)
	{
		if (paramValue == null || paramValue.length == 0)
		{
			throw new IllegalArgumentException("The length for array '"+paramName+"' must be greater zero!");
		}
	}

	/**
	 * Checks only isEmpty, so a collection holding only nulls passes.
	 */
	public static void assertNotEmpty(String paramName, Collection<?> paramValue)
	{
		if (paramValue == null || paramValue.isEmpty())
		{
			throw new IllegalArgumentException("The size of the collection paramter '"+paramName+"' must be greater zero!");
		}
	}

	public static void assertEquals(String paramName, int expectedValue, int paramValue)
	{
		if (paramValue != expectedValue)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be '"+expectedValue+"'!");
		}
	}

	public static void assertEquals(String paramName, long expectedValue, long paramValue)
	{
		if (paramValue != expectedValue)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be '"+expectedValue+"'!");
		}
	}

	/**
	 * Exact != comparison with no tolerance, so 0.1+0.2 against 0.3 throws, and a NaN argument
	 * always throws because NaN != NaN.
	 */
	public static void assertEquals(String paramName, double expectedValue, double paramValue)
	{
		if (paramValue != expectedValue)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be '"+expectedValue+"'!");
		}
	}

	/**
	 * Equality is decided by expectedValue's own equals method, with paramValue passed to it as
	 * the argument.
	 */
	public static void assertEquals(String paramName, Object expectedValue, Object paramValue)
	{
		if (!expectedValue.equals(paramValue))
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be '"+expectedValue+"'!");
		}
	}

	public static void assertEqualsZero(String paramName, int paramValue)
	{
		if (paramValue != 0)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be zero!");
		}
	}

	public static void assertEqualsZero(String paramName, long paramValue)
	{
		if (paramValue != 0)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be zero!");
		}
	}

	/**
	 * Zero and negatives fail; 0 throws and 1 passes.
	 */
	public static void assertGreaterZero(String paramName, int paramValue)
	{
		if (paramValue <= 0)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be greater zero!");
		}
	}

	public static void assertGreaterZero(String paramName, long paramValue)
	{
		if (paramValue <= 0)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be greater zero!");
		}
	}

	/**
	 * Both 0.0 and -0.0 throw, since -0.0 <= 0.0 holds.
	 */
	public static void assertGreaterZero(String paramName, double paramValue)
	{
		if (paramValue <= 0.0)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be greater zero!");
		}
	}

	/**
	 * Strict comparison: with greaterValue 5 and smallerValue 5 it throws, and the message shows
	 * '5 <= 5'.
	 */
	public static void assertGreaterThan(String greaterParam, int greaterValue, String smallerParam, int smallerValue)
	{
		if (greaterValue <= smallerValue)
		{
			throw new IllegalArgumentException("'"+greaterParam+"' must be greater than '"+smallerParam+"' but was '"+greaterValue+" <= "+smallerValue+"'");
		}
	}

	public static void assertGreaterThan(String greaterParam, double greaterValue, String smallerParam, double smallerValue)
	{
		if (greaterValue <= smallerValue)
		{
			throw new IllegalArgumentException("'"+greaterParam+"' must be greater than '"+smallerParam+"' but was '"+greaterValue+" <= "+smallerValue+"'");
		}
	}

	/**
	 * Zero passes because only values below zero fail; -0.0F also passes, since it is not less
	 * than 0.0F.
	 */
	public static void assertGreaterOrEqualZero(String paramName, float paramValue)
	{
		if (paramValue < 0.0F)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be greater zero!");
		}
	}

	public static void assertGreaterOrEqualZero(String paramName, int paramValue)
	{
		if (paramValue < 0)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be greater or equal zero!");
		}
	}

	public static void assertGreaterOrEqualZero(String paramName, long paramValue)
	{
		if (paramValue < 0)
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be greater or equal zero!");
		}
	}

	/**
	 * Equal values pass; only a smaller greaterValue throws, e.g. 3 against 4 gives '3 < 4'.
	 */
	public static void assertGreaterOrEqualThan(String greaterParam, int greaterValue, String smallerOrEqualParam, int smallerOrEqualValue)
	{
		if (greaterValue < smallerOrEqualValue)
		{
			throw new IllegalArgumentException("'"+greaterParam+"' must be greater or equal than '"+smallerOrEqualParam+"' but was '"+greaterValue+" < "+smallerOrEqualValue+"'");
		}
	}

	public static void assertGreaterOrEqualThan(String greaterParam, double greaterValue, String smallerOrEqualParam, double smallerOrEqualValue)
	{
		if (greaterValue < smallerOrEqualValue)
		{
			throw new IllegalArgumentException("'"+greaterParam+"' must be greater or equal than '"+smallerOrEqualParam+"' but was '"+greaterValue+" < "+smallerOrEqualValue+"'");
		}
	}

	/**
	 * A null File fails like a path that is not an existing directory, because the null test
	 * short-circuits before isDirectory.
	 */
	public static void assertIsDirectory(String paramName, File paramValue)
	{
		if (paramValue == null || !paramValue.isDirectory())
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be a directory!");
		}
	}

	/**
	 * isFile is false for directories and for missing paths, so both throw here.
	 */
	public static void assertIsFile(String paramName, File paramValue)
	{
		if (paramValue == null || !paramValue.isFile())
		{
			throw new IllegalArgumentException("The value for '"+paramName+"' must be a file!");
		}
	}

	/**
	 * Both read and write permission are required, so a read-only file throws.
	 */
	public static void assertIsAccessible(String paramName, File paramValue)
	{
		if (paramValue == null || !paramValue.canRead() || !paramValue.canWrite())
		{
			throw new IllegalArgumentException("The file '"+paramValue+"' must be a accessible!");
		}
	}

	/**
	 * Only existence is checked, so a directory passes as well as a regular file.
	 */
	public static void assertFileExists(String paramName, File paramValue)
	{
		if (paramValue == null || !paramValue.exists())
		{
			throw new IllegalArgumentException("The file for parameter '"+paramName+"' must exist!");
		}
	}

	/**
	 * Compares classes, not an object: it passes when subType is superType or extends or
	 * implements it, e.g. Collection with ArrayList.
	 */
	public static void assertInstanceOf(String paramName, Class superType, Class subType)
	{
		if (!superType.isAssignableFrom(subType))
		{
			throw new IllegalArgumentException(paramName+" must be an instance of "+superType.getName());
		}
	}

	public static void assertLiesAfter(String paramNameBefore, Date expectedBefore, String paramNameAfter, Date expectedAfter)
	{
		// The null checks run first, so a missing date throws with these fixed names instead of a
		// NullPointerException from getTime.
		assertNotNull("expectedBefore", expectedBefore);
		assertNotNull("expectedAfter", expectedAfter);
		// Compares millisecond timestamps; equal instants throw, so expectedAfter must be strictly
		// later.
		if (expectedAfter.getTime() <= expectedBefore.getTime())
		{
			throw new IllegalArgumentException("The date parameter '"+paramNameAfter+"' "+
											   "lies before '"+paramNameBefore+"'");
		}
	}

	/**
	 * wrap a method with a boolean return to enforce that the result
	 * always must be "true" to be correct !!
	 * Use this to be sure that the result is always interpreted correctly!
	 * (not ignored if methods with return values where invoked just like
	 * simple void methods.
	 * <p>
	 * Example:
	 * assertTrue( file.createNewFile() ); //instead of just file.createNewFile();
	 * </p>
	 * @param condition
	 * @param falseText
	 */
	public static void assertTrue(boolean condition, String falseText)
	{
		// falseText becomes the whole exception message, with no parameter name added.
		if (!condition)
		{
			throw new IllegalArgumentException(falseText);
		}
	}
}
