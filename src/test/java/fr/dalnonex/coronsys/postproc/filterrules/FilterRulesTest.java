/*
 * Runs the rule filter and the module list as users do, each in a child JVM started from the
 * compiled classes under target/classes, and checks exit code, stdout, stderr and written files.
 * Before each test, two rule files are written into a fresh temporary directory, which is also the
 * child's working directory. The expected outputs trace each option against the four sample rules.
 */
package fr.dalnonex.coronsys.postproc.filterrules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.dalnonex.coronsys.postproc.filterrules.helper.Convert;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the programs as users do, each in a child JVM, since they end through System.exit and
 * redirect System.out.
 */
class FilterRulesTest {

    /**
     * R2 has an undefined chi2, and R3 sits at chi2=3.841; the -chi2 test expects both to be
     * dropped.
     */
    static final String R1 = "{a, b} => {c} (supp=2; conf=0.667; lift=1.250; chi2=4.000)";
    static final String R2 = "{b} => {a} (supp=3; conf=0.750; lift=0.900; chi2=NOT_DEF)";
    static final String R3 = "{c} => {a, d} (supp=1; conf=0.500; lift=1.100; chi2=3.841)";
    static final String R4 = "{d} => {e} (supp=1; conf=0.500; lift=1.000; chi2=9.000)";

    @TempDir
    Path dir;
    String rules;
    String full;

    record Result(int exit, String out, String err) {
    }

    @BeforeEach
    void writeRules() throws Exception {
	// Only the rules file holds the "not a rule" line, which makes -lift fail on it while full
	// succeeds.
	full = Files.writeString(dir.resolve("full.txt"),
		String.join("\n", "# {a} => {a}", R1, R2, "", R3, R4)).toString();
	rules = Files.writeString(dir.resolve("rules.txt"),
		String.join("\n", "# {a} => {a}", "not a rule", R1, R2, "", R3, R4)).toString();
    }

    /**
     * Stdout is read to its end before stderr, then waitFor supplies the exit code, so the streams
     * are already closed when the process is awaited.
     */
    Result run(String mainClass, String... args) throws Exception {
	List<String> cmd = new ArrayList<>(List.of(
		Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
		Path.of("target", "classes").toAbsolutePath().toString(), mainClass));
	cmd.addAll(List.of(args));
	Process p = new ProcessBuilder(cmd).directory(dir.toFile()).start();
	String out = new String(p.getInputStream().readAllBytes());
	String err = new String(p.getErrorStream().readAllBytes());
	return new Result(p.waitFor(), out, err);
    }

    Result filter(String... args) throws Exception {
	return run("fr.dalnonex.coronsys.postproc.filterrules.Main", args);
    }

    /**
     * Only lines starting with "{" count as rules, so comment, blank and count lines are ignored
     * in the list check; the count must still be the last line.
     */
    static void assertKept(Result r, String... kept) {
	assertEquals(0, r.exit(), r.err());
	assertEquals(List.of(kept), r.out().lines().filter(l -> l.startsWith("{"))
		.collect(Collectors.toList()));
	assertTrue(r.out().endsWith("\n# Number of filtered rules: " + kept.length + "\n"), r.out());
    }

    @Test
    void moduleListNamesTheFilter() throws Exception {
	Result r = run("fr.dalnonex.coronsys.postproc.Main");
	assertEquals(0, r.exit());
	assertTrue(r.out().contains("* fr.dalnonex.coronsys.postproc.filterrules.Main"), r.out());
    }

    @Test
    void regexFilterKeepsOrDeletesBySide() throws Exception {
	// Keeping "a" on the left matches only R1's {a, b}, and the exact string fixes the blank lines
	// around it.
	assertEquals("\n" + R1 + "\n\n\n# Number of filtered rules: 1\n",
		filter(rules, "a", "-keep", "-left").out());
	// R2 and R3 have "a" on the right and are deleted, leaving R1 and R4.
	assertKept(filter(rules, "a", "-delete", "-right"), R1, R4);
	assertKept(filter(rules, "a", "-keep", "-any"), R1, R2, R3);
	// A right side in square brackets must still be found.
	String brackets = Files.writeString(dir.resolve("brackets.txt"), "{b} => [a] (supp=3)").toString();
	assertKept(filter(brackets, "a", "-keep", "-right"), "{b} => [a] (supp=3)");
    }

    @Test
    void measureFilterKeepsAboveThreshold() throws Exception {
	assertKept(filter(full, "-chi2"), R1, R4);
	assertKept(filter(full, "-lift"), R1, R3);
	Result r = filter(rules, "-lift");
	// An exit of -1 is seen by the parent as 255.
	assertEquals(255, r.exit());
	assertTrue(r.err().contains("Error: No quality measure found."), r.err());
    }

    @Test
    void outputSwitchRedirectsEverything() throws Exception {
	Result r = filter(rules, "a", "-keep", "-left", "-of:kept.txt");
	assertEquals("", r.out());
	assertEquals("\n" + R1 + "\n\n\n# Number of filtered rules: 1\n",
		Files.readString(dir.resolve("kept.txt")));
	assertEquals("", filter(full, "-chi2", "-out=chi2.txt").out());
	assertTrue(Files.readString(dir.resolve("chi2.txt")).endsWith("rules: 2\n"));
	r = filter(full, "-lift", "-of:first.txt", "-out=second.txt");
	assertEquals(255, r.exit());
	assertTrue(r.err().contains("Too much output files"), r.err());
	// The clash is detected before any output file is created.
	assertFalse(Files.exists(dir.resolve("first.txt")));
    }

    @Test
    void usageVersionAndArgumentErrorsExitWithMinusOne() throws Exception {
	String[][] cases = {
		{ "Usage: ./postXX_filterRules.sh" },
		{ "Usage: ./postXX_filterRules.sh", "--help" },
		{ "Filterrules 0.0.1", "--version" },
		{ "Filterrules 0.0.1", "-V" },
		{ "delete or keep? Choose one!", rules, "a", "-left" },
		{ "delete or keep? Make up your mind!", rules, "a", "-keep", "-del", "-left" },
		{ "left, right, or any? Choose!", rules, "a", "-keep" },
		{ "-chi2 must be used alone.", rules, "-chi2", "-keep" },
		{ "-chi2 must be used alone. So for -lift.", rules, "-chi2", "-lift" },
		{ "unknown option: -foo", rules, "a", "-keep", "-left", "-foo" },
		{ "not enough arguments", rules, "-keep", "-left" },
		{ "too many arguments", rules, "a", "b", "-keep", "-left" },
		{ "input file was not found", "missing.txt", "a", "-keep", "-left" } };
	for (String[] c : cases) {
	    // Element 0 is the expected message and the rest are the arguments; it may appear on
	    // either stream.
	    Result r = filter(Arrays.copyOfRange(c, 1, c.length));
	    assertEquals(255, r.exit(), c[0]);
	    assertTrue((r.out() + r.err()).contains(c[0]), c[0] + ": " + r.out() + r.err());
	}
    }

    @Test
    void oneElementSideOptions() throws Exception {
	// With -ls1, R1 is excluded since its left side has two items, leaving R2 and R3; with -rs1,
	// R3 is excluded for {a, d}.
	assertKept(filter(rules, "a", "-keep", "-any", "-ls1"), R2, R3);
	assertKept(filter(rules, "a", "-keep", "-any", "-rs1"), R1, R2);
	assertKept(filter(rules, "a", "-keep", "-any", "-ls1", "-rs1"), R2);
	// Delete removes the rules the same conditions would keep, here R2 and R3.
	assertKept(filter(rules, "a", "-delete", "-any", "-ls1"), R1, R4);
	assertKept(filter(rules, "a", "-delete", "-any", "-rs1"), R3, R4);
	assertKept(filter(rules, "a", "-delete", "-any", "-ls1", "-rs1"), R1, R3, R4);
    }

    @Test
    void noNewlineInAnySpelling() throws Exception {
	String expected = "\n" + R1 + "\n" + R4 + "\n\n# Number of filtered rules: 2\n";
	assertEquals(expected, filter(rules, "a", "-delete", "-right", "-nonl").out());
	// Option names are matched regardless of case, and "-No-NL" is accepted as a spelling of
	// -nonl.
	assertEquals(expected, filter(rules, "a", "-DELETE", "-Right", "-No-NL").out());
    }

    @Test
    void countIsGroupedByThousandsInAnyLocale() {
	Locale before = Locale.getDefault();
	// Germany groups with dots, so passing here shows the format ignores the default locale; the
	// finally block restores it for other tests.
	Locale.setDefault(Locale.GERMANY);
	try {
	    assertEquals("0", Convert.byteToPrettyString(0));
	    assertEquals("999", Convert.byteToPrettyString(999));
	    assertEquals("1,234", Convert.byteToPrettyString(1234));
	    assertEquals("1,234,567", Convert.byteToPrettyString(1234567));
	} finally {
	    Locale.setDefault(before);
	}
    }
}
