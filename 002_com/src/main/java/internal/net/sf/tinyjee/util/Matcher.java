package internal.net.sf.tinyjee.util;

/**
 * A matcher implementation used to match strings against a pre-configured
 * pattern. The exact details of the pattern are left up to the matcher
 * implementation but it is recommended that implementations use
 * the syntax defined by {@link java.util.regex.Pattern java.util.regex.Pattern} 
 * where possible.
 * </p>
 * 
 * 
 * @version $Revision: 1.1.1.1 $
 */
public interface Matcher
{
	/**
	 * The current revision for this library.
	 * </p>
	 */
	public static final String REVISION = "$Revision: 1.1.1.1 $";

	/**
	 * Return a String representation of the pattern this matcher will use
	 * for all matching operations.
	 * </p>
	 * 
	 * @return a {@link String} pattern.
	 */
	public String getPattern();
	
	/**
	 * Prepare an object to be used as an argument to the {@link #matches(Object)}
	 * method by converting it where necessary.
	 * </p>
	 * 
	 * @param obj Object to convert
	 * 
	 * @return The same object or a new object that has most of its details removed
	 * 		   to speed up searching.
	 */
	public Object prepareObjectForMatch(Object obj);
	
	/**
	 * Does this matcher match the given element.
	 * </p>
	 */
	public boolean matches(Object element);
}
