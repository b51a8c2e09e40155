package internal.net.sf.tinyjee.util;

/**
 * Levenshtein distance (LD) is a measure of the similarity between two 
 * strings, where distance is measured as the number of edits needed to 
 * turn one into the other. 
 */
public class Levenshtein
{
	/**
	 * This function gets the Levenshtein distance between two strings.
	 *
	 * @param first The first string to get distance in between
	 * @param second The second string to check distance with
	 * @return The distance value of these strings
	 * @throws IllegalArgumentException If one of the strings is null
	 */
	public static int get(String first, String second)
	{
		if (first == null || second == null)
		{
			throw new IllegalArgumentException("Strings must not be null");
		}
		
		int n = first.length();
		int m = second.length();
		if (n == 0)
		{
			return m;
		}
		else if (m == 0)
		{
			return n;
		}

		// Only two rows of the matrix are kept, so memory grows with the first string's length
		// only.
		int previousCost[] = new int[n + 1];
		int currentCost[] = new int[n + 1];

		// indexes into strings first and second.
		int i; // iterates through first
		int j; // iterates through second
		char jth; // jth character of second
		for(i = 0; i <= n; i++)
		{
			// put the string counter in the first row position
			previousCost[i] = i;
		}
		for(j = 1; j <= m; j++)
		{
			// for each row of the matrix

			jth = second.charAt(j - 1);
			currentCost[0] = j;

			for(i = 1; i <= n; i++)
			{
				int cost = (first.charAt(i - 1) == jth) ? 0 : 1;
				currentCost[i] =
					min(
						currentCost[i - 1] + 1,		// insertion
						previousCost[i] + 1,		// deletion
						previousCost[i - 1] + cost);	// substitution
			}
			// Swap the rows so the row just computed becomes the previous one for the next pass.
			int d[] = currentCost;
			currentCost = previousCost;
			previousCost = d;
		}

		// After the final swap the last computed row is previousCost. For example, "kitten" and
		// "sitting" give 3.
		return previousCost[n];
	}

	/**
	 * Get minimum of three values
	 */
	private static int min(int a, int b, int c)
	{
		a = (a < b) ? a : b;
		return (a < c) ? a : c;
	}
}
