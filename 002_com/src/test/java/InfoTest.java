/*
 * Checks the usage text of Info and one parameter error. The first test captures what Info.main
 * prints through run, which swaps System.out for a buffer and restores it afterwards. It keeps the
 * indented "java -cp" lines and runs each one as a child process on the running JVM, expecting
 * exit code 0 and that tool's title in the output. The second test expects FileQuery to name its
 * missing -q option.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Info prints the usage line of each tool, and each line runs as shown. */
public class InfoTest {

	/**
	 * Titles in the order the usage lines are printed, so usage line i must produce TITLES[i].
	 */
	static final String[] TITLES = { "GRID File Query", "GRID Symmetric Data Generator", "GRID Directory Sender",
			"GRID Reprocess Initiator", "GRID - Trivial File Checker" };

	@Test
	public void eachPrintedUsageLineRunsItsTool() throws Exception {
		List<String> lines = new ArrayList<>();
		for (String line : run(Info::main).split("\n")) {
			if (line.startsWith("  java -cp ")) {
				lines.add(line.trim());
			}
		}
		// Checking the count first keeps lines.get(i) in range for every i in the loop.
		assertEquals(TITLES.length, lines.size());
		for (int i = 0; i < TITLES.length; i++) {
			// Splitting on single spaces means no printed argument may contain a space.
			List<String> command = new ArrayList<>(Arrays.asList(lines.get(i).split(" ")));
			// The leading "java" is replaced with the current JVM's binary, so the test does not
			// depend on PATH.
			command.set(0, System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
			// Error output is merged into standard output, so the assertion messages show both.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			// All output is read before waitFor, so the child cannot block on a full pipe while
			// the test waits.
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(output, 0, process.waitFor());
			assertTrue(output, output.contains(TITLES[i]));
		}
	}

	@Test
	public void aMissingRequiredOptionIsNamed() throws Exception {
		try {
			// Only -a is given, so -q is the one required option left unset.
			FileQuery.main(new String[] { "-a", "127.0.0.1:1" });
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("The parameters [-q] were not set."));
			return;
		}
		// Reached only when main returns without throwing.
		throw new AssertionError("no error for the missing query");
	}

	/** Runs a main and returns what it printed. */
	static String run(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			main.run(new String[0]);
		} finally {
			// Restored in finally so a throwing main does not leave System.out pointing at the
			// buffer.
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	interface Main {
		void run(String[] args) throws Exception;
	}
}
