/*
 * Builds the function table that configuration expressions call by bare name: resolveFunction
 * ignores the prefix and looks the name up in a static map that is filled once when the class
 * loads. The map first receives the double-typed Math max, min, ceil, floor and round, then the
 * public static methods of this class, then the remaining public static Math methods. Because
 * register keeps the first method stored under each name, those double overloads and this class's
 * helpers win over other Math methods of the same name. The helpers convert units to milliseconds
 * or bytes, coerce values to numbers, files and URIs, query runtime resources and the current
 * configuration, and pick free TCP ports.
 */
package internal.net.sf.tinyjee.config;

import internal.net.sf.tinyjee.util.Assert;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.el.FunctionMapper;

/**
 * Extension functions of the configuration module.
 *
 * @exclude
 */
public class ELConfigurationFunctions extends FunctionMapper {

    /**
     * Keyed by method name alone, so each name maps to one method and any further overloads are
     * unreachable from expressions.
     */
    private static final Map<String, Method> functions = new HashMap<String, Method>();

    static {
        try {
            // Registered one by one before registerAll so these names hold the double-parameter
            // overloads, whatever order getMethods returns.
            register(Math.class.getMethod("max", double.class, double.class));
            register(Math.class.getMethod("min", double.class, double.class));
            register(Math.class.getMethod("ceil", double.class));
            register(Math.class.getMethod("floor", double.class));
            register(Math.class.getMethod("round", double.class));
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }

        registerAll(ELConfigurationFunctions.class, Math.class);
    }


    /**
     * Returns a unless it is null, else b; b itself must be non-null, e.g. notNull(null, 8080)
     * gives 8080.
     */
    public static Object notNull(Object a, Object b) {
        if (b == null) {
            throw new IllegalArgumentException("The second argument (b) of the notNull(a, b) method may not be 'null'.");
        }

        return a == null ? b : a;
    }

    /**
     * Environment variables take precedence over system properties with the same key; a null key
     * becomes the text "null".
     */
    public static String env(Object keyObj) {
        String key = String.valueOf(keyObj);
        String value = System.getenv(key);

        if (value == null) {
            value = System.getProperty(key);
        }

        return value;
    }

    /**
     * Picks a port for a named use and stores it in the system property
     * tinyjee.autoselect.port.<name>, so repeated calls, or a value preset with -D, return that
     * number without probing.
     */
    public static Integer selectPort(String portName, String portExpression) {
        Assert.assertNotEmpty("selectPort(portName, ..)", portName);

        String portKey = "tinyjee.autoselect.port.".concat(portName);
        Integer port = Integer.getInteger(portKey);

        if (port == null) {
            Assert.assertNotEmpty("selectPort(.., portExpression)", portExpression);

            // Entries are separated by commas or semicolons, and each entry is a single port or a
            // from-to (or from:to) range. Entries are tried left to right until one yields a
            // bindable port, e.g. "8080, 9000-9100".
            String[] parts = portExpression.split("\\s*[,;]+\\s*");
            for (String part : parts) {
                Collection<Integer> portsToTry = null;
                String[] portStrings = part.split("[\\-:]+");

                if (portStrings.length == 1) {
                    portsToTry = Collections.singleton(Integer.parseInt(portStrings[0]));
                } else if (portStrings.length == 2) {
                    Random random = new Random();
                    int from = Integer.parseInt(portStrings[0]);
                    int to = Integer.parseInt(portStrings[1]);

                    // A range must span at least one port, so 9000-9000 and reversed ranges are
                    // rejected.
                    if ((to - from) < 1) {
                        throw new IllegalArgumentException("Invalid port range, 'to' (" + to + ") must at least be one above 'from' (" + from + ")");
                    }

                    // Up to 100 distinct random ports in [from, to), since nextInt excludes the
                    // bound. 9000-9100 yields all of 9000..9099 in hash-set order, while 9000-9001
                    // yields only 9000.
                    int len = Math.min(100, to - from);
                    portsToTry = new HashSet<Integer>(len);
                    while (portsToTry.size() < len) {
                        portsToTry.add(from + random.nextInt(to - from));
                    }
                } else {
                    throw new IllegalArgumentException("Invalid port expression '" + part + "'");
                }

                // Each candidate is bound and immediately closed; the loop does not stop at a
                // success, so port ends as the last bindable candidate in iteration order.
                for (Integer portNumber : portsToTry) {
                    ServerSocket socket = null;
                    try {
                        socket = new ServerSocket(portNumber);
                        port = portNumber;
                    } catch (IOException e) {
                        // ignore
                    } finally {
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }

                // Stop at the first entry that produced a port and persist it for later calls; if
                // no entry works, null is returned and nothing is stored.
                if (port != null) {
                    System.setProperty(portKey, port.toString());
                    break;
                }
            }
        }

        return port;
    }

    /**
     * Only active connections are searched, by exact name; a null name becomes "null" and matches
     * only a connection with that name.
     */
    public static boolean connectionEnabled(String connectionName) {
        connectionName = String.valueOf(connectionName);

        Configuration c = ConfigurationContext.getInstance().getConfiguration();
        for (Connection connection : c.getActiveConnections()) {
            if (connectionName.equals(connection.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean sectionEnabled(String sectionName) {
        Configuration c = ConfigurationContext.getInstance().getConfiguration();
        PropertySection propertySection = c.getPropertySection(sectionName);
        // False both when the section is absent and when it is not applicable.
        return propertySection != null && propertySection.isApplicable();
    }

    public static long availableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long freeSpace(Object file) {
        // Accepts anything file() accepts; File.getUsableSpace reports 0 for a path that does not
        // exist.
        File f = (File) file(file);
        return f.getUsableSpace();
    }

    public static long maxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static long freeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public static long totalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * Based on the current heap size (totalMemory), not maxMemory, and rounded up: 25 with a 512
     * MB heap gives 536870912 * 0.25 = 134217728 bytes.
     */
    public static long memoryPercent(double percent) {
        double p = (percent / 100d);
        return (long) Math.ceil(totalMemory() * p);
    }

    public static boolean contains(Object value, Object needle) {
        // Substring test on the toString forms; false when either side is null.
        return needle != null && value != null && value.toString().contains(needle.toString());
    }

    public static String replaceAll(Object input, String from, String to) {
        // from is a regular expression and to a replacement pattern, as in String.replaceAll; a
        // null input becomes the text "null".
        return String.valueOf(input).replaceAll(from, to);
    }

    /**
     * A null side is dropped instead of becoming "null", e.g. concat("a", null) is "a".
     */
    public static String concat(Object a, Object b) {
        if (a == null) {
            return (b == null ? "" : b.toString());
        } else if (b == null) {
            return a.toString();
        } else {
            return a.toString().concat(b.toString());
        }
    }

    /**
     * URLs and file: URIs become a File checked on disk; any other value exists when it is
     * non-null with non-blank length text, so an http URI is true without any network access.
     */
    public static boolean exists(Object input) {
        if (input instanceof URL) {
            try {
                input = ((URL) input).toURI();
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        if (input instanceof URI) {
            if ("file".equalsIgnoreCase(((URI) input).getScheme())) {
                input = new File((URI) input);
            }
        }

        if (input instanceof File) {
            return ((File) input).exists();
        }

        return (input != null && !String.valueOf(input).isEmpty());
    }

    public static Object uri(Object input) {
        if (input == null) {
            return null;
        }

        if (input instanceof File) {
            return (((File) input).toURI());
        }

        // Any non-File input is parsed from its text, and URI.create throws
        // IllegalArgumentException on invalid syntax.
        return URI.create(String.valueOf(input));
    }

    public static Object file(Object input) {
        if (input == null) {
            return null;
        }

        if (input instanceof URL) {
            try {
                input = ((URL) input).toURI();
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        if (input instanceof URI) {
            // Every URI is handed to File, which accepts only absolute, hierarchical file: URIs
            // and throws IllegalArgumentException for others.
            input = new File((URI) input);
        }

        // Plain text is taken as a path, relative to the working directory unless absolute.
        return (input instanceof File) ? input : new File(String.valueOf(input));
    }

    public static Object directory(Object input) {
        File f = (File) file(input);
        // file() returns null only for null input.
        if (f == null) {
            throw new NullPointerException("The provided input was not a file path.");
        }
        if (!f.exists()) {
            // The mkdirs result is not checked here; the isDirectory test below catches a failed
            // creation or an existing regular file.
            f.mkdirs();
        }

        if (!f.isDirectory()) {
            throw new RuntimeException("The path '" + f + "' is not a directory, check permissions.");
        }

        return f;
    }

    public static Long seconds(Object seconds) {
        // Time helpers return milliseconds rounded to the nearest whole one, e.g. seconds("1.5")
        // is 1500 and minutes(2) is 120000.
        return Math.round(decimal(seconds) * 1000);
    }

    public static Long minutes(Object minutes) {
        return Math.round(decimal(minutes) * 1000 * 60);
    }

    public static Long hours(Object hours) {
        return Math.round(decimal(hours) * 1000 * 60 * 60);
    }

    public static Long kb(Object kbytes) {
        // Size helpers accept whole numbers only, because integer() parses with Long.parseLong;
        // gb(8) is 8589934592, and very large inputs wrap around in long arithmetic.
        return integer(kbytes) * 1024;
    }

    public static Long mb(Object mbytes) {
        return integer(mbytes) * 1024 * 1024;
    }

    public static Long gb(Object gbytes) {
        return integer(gbytes) * 1024 * 1024 * 1024;
    }

    public static Double percent(Object input) {
        // A decimal text such as "12.5" fails in Long.parseLong; percent(25) gives 0.25.
        return integer(input) / 100.0;
    }

    public static Long integer(Object input) {
        // Numbers are narrowed with longValue, so 3.9 becomes 3; anything else is parsed from its
        // text, so null throws NumberFormatException.
        return input instanceof Number ? (input instanceof Long ? (Long) input : ((Number) input).longValue()) : Long.parseLong(String.valueOf(input));
    }

    public static Double decimal(Object input) {
        // Same conversion for doubles: numbers go through doubleValue and other input through
        // Double.parseDouble of its text.
        return input instanceof Number ? (input instanceof Double ? (Double) input : ((Number) input).doubleValue()) : Double.parseDouble(String.valueOf(input));
    }


    /**
     * True when at least one method was newly added; on name clashes, methods from earlier classes
     * win.
     */
    public static boolean registerAll(Class<?>... classes) {
        List<Method> methods = new ArrayList<Method>();
        for (Class<?> cls : classes) {
            methods.addAll(Arrays.asList(cls.getMethods()));
        }

        boolean modified = false;
        for (Method method : methods) {
            if (register(method))
                modified = true;
        }

        return modified;
    }

    public static boolean register(Method method) {
        String key = method.getName();
        int modifiers = method.getModifiers();

        // Instance and non-public methods are skipped, since EL functions are called without a
        // target object.
        if (!(Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers))) {
            return false;
        }

        // The first registration for a name wins; a later method with that name is refused and
        // false is returned.
        if (!functions.containsKey(key)) {
            functions.put(key, method);
            return true;
        }

        return false;
    }

    public Method resolveFunction(String prefix, String functionName) {
        // The prefix is ignored, so any prefix or none reaches the same table; unknown names yield
        // null.
        return functions.get(functionName);
    }
}
