package internal.net.sf.tinyjee.util;

/**
 * Replaces <code>${name}</code> variables in strings.
 * </p>
 */
public final class VariableMapper
{
	private VariableMapper()
	{
	}

	/**
	 * Replaces each <code>${name}</code> in the value by the system property of that name, or else
	 * by the environment variable of that name. A variable that is neither, or that lacks its
	 * closing brace, stays as it is.
	 * </p>
	 * 
	 * @param value The string to map, may be <code>null</code>
	 * @return The mapped string, <code>null</code> for <code>null</code>
	 */
	public static String map(String value)
	{
		if (value == null || value.indexOf("${") == -1)
		{
			return value;
		}
		StringBuilder result = new StringBuilder(value.length());
		int index = 0;
		int start;
		while ((start = value.indexOf("${", index)) != -1)
		{
			int end = value.indexOf('}', start + 2);
			if (end == -1)
			{
				break;
			}
			String name = value.substring(start + 2, end);
			String replacement = System.getProperty(name, System.getenv(name));
			result.append(value, index, start).append(replacement == null ? value.substring(start, end + 1) : replacement);
			index = end + 1;
		}
		return result.append(value, index, value.length()).toString();
	}
}
