package com.pelsavio.grid.acl.client.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Command line parser that does not impose any restrictions on parameter keys
 * but offers nice formatted help texts. Parameters can be of an arbitrary type
 * if such type has a String converter method either by valueOf(String) or with
 * a String constructor.
 * <p>
 * <strong>Note:</strong> the {@link #parse(String[], PrintStream, URL)}
 * requires a URL to a resource for a multi-line help text.
 */
public class CommandlineParser {

	/**
	 * Definition of one option. Equality and hash rest only on the set of names, so it can key the
	 * values map, and equal name sets match in any order.
	 */
	private static final class Parameter {
		Set<String> names;
		String description;
		boolean required;
		Class type;
		Object defaultValue;

		private Parameter(String description, boolean required, Class type,
				Object defaultValue, String... names) {
			this.required = required;
			// Insertion order is kept, so the first name given is listed first in help and
			// reported for missing parameters.
			this.names = new LinkedHashSet<String>(Arrays.asList(names));
			this.description = description;
			this.type = type;
			this.defaultValue = defaultValue;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof Parameter))
				return false;

			Parameter parameter = (Parameter) o;

			return names.equals(parameter.names);
		}

		@Override
		public int hashCode() {
			return names.hashCode();
		}
	}
	final List<Parameter> parameterDefinitions = new ArrayList<Parameter>();
	/**
	 * Holds an Object[] per definition with every value given, in command line order.
	 */
	final Map<Parameter, Object> values = new HashMap<Parameter, Object>();

	public static String[] loadHelp(URL helpURL) {
		try {
			BufferedReader reader = null;
			try {
				List<String> h = new ArrayList<String>();
				// The help resource is read as UTF-8. An IOException, including one from opening
				// the URL, is rethrown as RuntimeException after the reader is closed.
				reader = new BufferedReader(new InputStreamReader(helpURL.openStream(), Charset.forName("UTF-8")));
				String line;
				while ((line = reader.readLine()) != null) {
					h.add(line);
				}
				return h.toArray(new String[h.size()]);
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates a default parser.
	 * <p>
	 * The parser comes with a standard help flag defined "help". Note that the help can be invoked without any
	 * parameters as well in order to print the help.
	 * </p>
	 */
	public CommandlineParser() {
		// Every parser defines the help switch, which parse checks through "-h".
		defineSwitchParameter("Prints help.", "-h", "--help", "/?");
	}

	public CommandlineParser defineSwitchParameter(String description, String... names) {
		// Switches are Boolean with default false and take no value on the command line.
		return defineParameter(description, false, Boolean.class, false, names);
	}

	public CommandlineParser defineParameter(String description, boolean required, Class type,
			Object defaultValue, String... names) {
		parameterDefinitions.add(new Parameter(description, required, type, defaultValue, names));
		return this;
	}

	/**
	 * Parses command line args and stores the parsed keys and values.
	 * If any key has not been defined before, an
	 * {@link IllegalArgumentException} will be thrown.
	 *
	 * @param args a list of command line arguments
	 * @param out  the output stream for help messages
	 * @param help URL of the help resource file
	 * @return true if the args were successfully parsed, false otherwise
	 */
	public boolean parse(String[] args, PrintStream out, URL help) {
		return parse(args, out, loadHelp(help));
	}

	/**
	 * Parses command line args and stores the parsed keys and values.
	 * If any key has not been defined before, an
	 * {@link IllegalArgumentException} will be thrown.
	 *
	 * @param args  a list of command line arguments
	 * @param out   the output stream for help messages
	 * @param help an array of strings to be printed as multi-line help text before the actual generated help
	 * @return true if the args were successfully parsed, false otherwise
	 */
	public boolean parse(String[] args, PrintStream out, String[] help) {
		// parses valid parameter keys
		values.clear();
		// No arguments at all prints help instead of parsing.
		boolean printHelp = args.length == 0;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			// Any argument that is not a defined name, including a stray value, throws
			// IllegalArgumentException.
			Parameter definition = getParameterDefinition(arg);

			if (!Boolean.class.equals(definition.type)) {
				// A value is required and may not itself be a defined name, so "-a -h" is rejected
				// rather than taking "-h" as the value.
				if (i == args.length - 1 || findParameterDefinition(args[i + 1]) != null) {
					throw new IllegalArgumentException("Expected a value for parameter '"
							+ arg + "' but non was given.");
				}
				Object value = parseInputValue(definition, args[++i]);
				// Repeated options accumulate: "-a x -a y" stores [x, y], and getParameter still
				// returns x.
				Object[] existing = (Object[]) values.put(definition, new Object[] { value });
				if (existing != null) {
					Object[] values = new Object[existing.length + 1];
					System.arraycopy(existing, 0, values, 0, existing.length);
					values[values.length - 1] = value;
					this.values.put(definition, values);
				}
			} else {
				// A repeated switch stays a single true.
				values.put(definition, new Object[] { true });
			}
		}

		// Help returns false before the required check, so help works even when required options
		// are missing.
		printHelp = printHelp || isParameterTrue("-h");

		if (printHelp) {
			for (String s : help) {
				out.println(s);
			}
			printHelp(out);
			out.println();
			return false;
		}

		// # Check if the required parameter keys were set.

		List<String> missingParams = new ArrayList<String>();
		for (Parameter definition : parameterDefinitions) {
			if (definition.required && !values.containsKey(definition)) {
				// Only the first name of each missing option is listed.
				missingParams.add(definition.names.iterator().next());
			}
		}
		if (!missingParams.isEmpty()) {
			throw new IllegalArgumentException("The parameters "
					+ missingParams
					+ " were not set.\n"
					+ "See command line help for more info.");
		}

		return true;
	}

	private Object parseInputValue(Parameter definition, String rawValue) {
		// Other types go through a static valueOf(String), then a String constructor; Integer, for
		// example, uses Integer.valueOf. A failed conversion becomes IllegalStateException naming
		// the raw value.
		if (String.class.equals(definition.type)) {
			return rawValue;
		}
		try {
			Method method = definition.type.getMethod("valueOf", String.class);
			return method.invoke(null, rawValue);
		} catch (Exception e) {
			try {
				Constructor constructor = definition.type.getConstructor(String.class);
				return constructor.newInstance(rawValue);
			} catch (Exception e1) {
				throw new IllegalStateException(
						"Failed converting '" + rawValue + "' to target type " + definition.type);
			}
		}
	}

	/** Returns true if there was a parameter with the given name and its value was set to 'true', false otherwise. */
	public boolean isParameterTrue(String name) {
		return Boolean.TRUE.equals(getParameter(name));
	}

	/** Returns the parameter value for a given name. */
	public <T> T getParameter(String name, Class<T> type) {
		return (T) getParameter(name);
	}

	/** Returns the parameter value for a given name. */
	public Object getParameter(String name) {
		Parameter p = getParameterDefinition(name);
		Object[] value = (Object[]) values.get(p);
		// Unset options return the default; repeated ones return the first value.
		return value == null ? p.defaultValue : value[0];
	}

	/** Checks the given name for validity, looks up the corresponding parameter value and returns it
	 * as a list of type T.
	 *
	 * @param name Name of the desired parameter.
	 * @param type Type to cast the parameter value into.
	 * @param <T>  Generic cast type.
	 * @return The parameter value as a list of objects of the desired type T.
	 */
	public <T> List<T> getParameterValues(String name, Class<T> type) {
		Object[] parameterValues = getParameterValues(name);
		return parameterValues == null ? null : Arrays.asList((T[]) parameterValues);
	}

	/** Checks the given name for validity, looks up the corresponding parameter values and returns them
	 * as an array of objects, falling back to the default value if none were given.
	 *
	 * @param name Name of the desired parameter.
	 * @return The parameter values as array of objects, or null if neither values nor a default exist.
	 */
	public Object[] getParameterValues(String name) {
		Parameter p = getParameterDefinition(name);
		Object[] value = (Object[]) values.get(p);
		// Unset options yield the default wrapped in a one-element array, or null when there is no
		// default.
		return value == null ? p.defaultValue == null ? null : new Object[]{ p.defaultValue } : value;
	}

	/** Checks the given name for validity and returns the definition object for that name if found.
	 * @throws IllegalArgumentException if no definition was found
	 */
	private Parameter getParameterDefinition(String name) {
		Parameter p = findParameterDefinition(name);
		if (p == null) {
			throw new IllegalArgumentException("Parameter '" + name + "' is unknown.");
		}
		return p;
	}

	/** Finds the given name in defined parameters and returns the corresponding definition, or null if not found. */
	private Parameter findParameterDefinition(String name) {
		for (Parameter definition : parameterDefinitions) {
			if (definition.names.contains(name)) {
				return definition;
			}
		}
		return null;
	}

	/** Prints a detailed parameter help. */
	public void printHelp(PrintStream out) {
		out.println("Options:");
		final int colWidth;
		{
			// Column width is the longest single name plus two, at least 2.
			int c = 2;
			for (Parameter definition : parameterDefinitions) {
				for (String name : definition.names) {
					c = Math.max(c, name.length() + 2);
				}
			}
			colWidth = c;
		}
		for (Parameter definition : parameterDefinitions) {
			List<String> leftColumn = new ArrayList<String>();
			List<String> rightColumn = new ArrayList<String>();
			for (Iterator<String> nI = definition.names.iterator(); nI.hasNext(); ) {
				String name = nI.next();
				// Names are joined as "a, b, c" and wrapped to the column width.
				if (nI.hasNext()) {
					name += ",";
				}
				if (!leftColumn.isEmpty()) {
					name = " " + name;
				}
				addWord(leftColumn, colWidth, name);
			}

			// Delimiters come back as tokens, so spaces and punctuation survive rewrapping. The
			// description gets the rest of an 80-character line: with "--address" the left column
			// is 11 wide and text wraps below 69.
			StringTokenizer tokenizer = new StringTokenizer(definition.description, ",. -\t\n", true);
			while (tokenizer.hasMoreTokens()) {
				addWord(rightColumn, 80 - colWidth, tokenizer.nextToken());
			}
			// Boolean defaults are not shown.
			if (definition.defaultValue != null && !Boolean.class.equals(definition.type)) {
				rightColumn.add(String.format("Default: '%s'", definition.defaultValue));
			}

			out.println();
			printColumns(out, leftColumn, rightColumn, colWidth);
		}
	}

	private void printColumns(PrintStream out, List<String> leftColumn, List<String> rightColumn, int columnWidth) {
		// output lines
		Iterator<String> lI = leftColumn.iterator();
		Iterator<String> rI = rightColumn.iterator();
		// The left column is right-aligned to columnWidth; the shorter column is padded with empty
		// strings.
		String formatPattern = "%" + columnWidth + "s %s%n";
		while (lI.hasNext() || rI.hasNext()) {
			out.printf(formatPattern, lI.hasNext() ? lI.next() : "", rI.hasNext() ? rI.next() : "");
		}
	}

	private void addWord(List<String> lines, int maxWidth, String word) {
		int idx = lines.size() - 1;
		String currentLine = idx == -1 ? null : lines.get(idx);
		if (currentLine != null) {
			// A word joins the last line only if the total stays under maxWidth. Otherwise it
			// starts a new line, even when it is longer than maxWidth. A fitting newline token
			// starts an empty line.
			if (currentLine.length() + word.length() < maxWidth) {
				if (word.equals("\n")) {
					lines.add("");
				} else {
					currentLine += word;
					lines.set(idx, currentLine);
				}
				return;
			}
		}

		lines.add(word);

	}
}
