/*
 * Turns the command line into shared settings for the filter tools. Switches (arguments starting
 * with '-') set bits in the extra BitSet, and the remaining positional arguments become the input
 * file and, in regex mode, the pattern. Both are stored in Global. The combination of switches is
 * then checked, and any invalid case ends in Error.die. An -of/-out switch sends System.out to a
 * file. processArguments must run before Filter or FilterFull is built, because those classes read
 * Global when they are constructed.
 */
package fr.dalnonex.coronsys.postproc.filterrules.helper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>Arguments</code> provides methods to process command line arguments
 * given to this filter. Two methods are provided : one to deal with intern
 * filterrules options, the second to redirect stdout.
 * Filterrules- is a Java tool that select rules according to a regular expression
 * on either left or right or any side of rules.
 * @see Global
 */
public class Arguments {

	/**
	 * Holds the first positional argument that is left once every switch has been removed.
	 */
	private static String inputFile = new String("");
	/**
	 * No switch sets any bit here, so Global always receives an empty BitSet.
	 */
	private static BitSet verbosity = new BitSet();
	/**
	 * Public because the filterrules Main reads it directly. Global.setExtra stores this same
	 * object, so bits changed after that call are still seen through Global.getExtra.
	 */
	public static BitSet extra = new BitSet();

	/**
	 * Process the arguments
	 * 
	 * @param args
	 *            an array with the arguments
	 */
	public static void processArguments(String[] args) {
		// The arguments are copied into a Vector so that contains and removeAll can be used on
		// them.
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < args.length; i++) {
			v.add(args[i]);
		}
		// With no arguments, or when --help appears anywhere, the usage text is printed and the
		// program exits with -1 before any other argument is looked at.
		if (v.size() == 0 || (v.contains("--help"))) {
			StringBuilder s = new StringBuilder();
			s
					.append(
							"Coron Filter-Rules, (c) copyright Alex Morgan, 2004--2010 (alex.morgan@mail.example)")
					.append("\n");
			s.append("\n");
			s
					.append(
							"Usage: ./postXX_filterRules.sh  <rules_file>  <reg_exp>  <option_1>  <option_2> [additionnal_option]")
					.append("\n");
			s.append("where").append("\n");
			s.append("   <rules_file>  is a text file with the rules").append(
					"\n");
			s.append("   <reg_exp>     is a Java regular expression").append(
					"\n");
			s.append("   <option_1>    is either '-delete' or '-keep'").append(
					"\n");
			s
					.append(
							"   <option_2>    is either '-left', '-right', or '-any'")
					.append("\n");
			s.append("\n");
			s.append("Additional options:").append("\n");
			s.append("   -ls1 and -rs1").append("\n");
			s
					.append(
							"       filter rules with only one element on the left/right side")
					.append("\n");
			s.append("   -nonl").append("\n");
			s.append("       don't print newline characters between rules")
					.append("\n");
			s.append("   -of:<output_file>").append("\n");
			s
					.append(
							"       redirect the output to the given file")
					.append("\n\n");

			s.append("---Or-----------------").append("\n\n");
			s.append(
					"Usage: ./postXX_filterRules.sh  <option> [additionnal_option]")
					.append("\n");
			s.append("where").append("\n");
			s.append("   <rules_file>  is a text file with the rules, extracted with the -full option").append("\n");			
			s.append("   <option>      can be:").append("\n");
			s.append("   -chi2").append("\n");
			s.append("       filter only statistically significant rules")
					.append("\n");
			s.append("   -lift").append("\n");
			s
					.append("       filter only rules for which lift>1")
					.append("\n");
			
			s.append("\n");
			s.append("Additional options (both usages):").append("\n");
			s.append("   -nonl").append("\n");
			s.append("       don't print newline characters between rules")
					.append("\n");
			s.append("   -of:<output_file>").append("\n");
			s
					.append(
							"       redirect the output to the given file")
					.append("\n");
						
			System.out.println(s);
			System.exit(-1);
		}
		if ((v.contains("--version") || (v.contains("-V")))) {
			System.out.println("Filterrules " + C.VERSION);
			System.exit(-1);
		}

		// toDelete collects the raw switch strings so they can be removed from v after the loop.
		Vector<String> toDelete = new Vector<String>();
		extra.set(C.X_LEFT_SIDE_ONE, false);
		extra.set(C.X_RIGHT_SIDE_ONE, false);
		extra.set(C.X_DEL, false);
		extra.set(C.X_KEEP, false);
		Enumeration<String> e = v.elements();
		while (e.hasMoreElements()) {
			String curr = e.nextElement();
			if (curr.startsWith("-")) {
				String currWithoutDash = curr.substring(1);
				// Output-file switches keep their case and punctuation, because a file name
				// follows them.
				boolean convertToLowercase = true;
				// if it starts with "of" or "out"
				if ((currWithoutDash.startsWith("of:"))
						|| (currWithoutDash.startsWith("of="))
						|| (currWithoutDash.startsWith("out:"))
						|| (currWithoutDash.startsWith("out="))) {
					convertToLowercase = false;
				}
				if (convertToLowercase) {
					// Other switches are lowercased, and all '-' and '_' characters are removed.
					// For example, "--Delete" becomes "delete", and "-L_S-1" becomes "ls1".
					currWithoutDash = currWithoutDash.toLowerCase()
							.replaceAll("-", "_").replaceAll("_", "");
				}
				// Only the first ':' becomes '=', and the split limit of 2 keeps any later '='
				// inside the value. For example, "of:a=b.txt" becomes "of=a=b.txt" and splits into
				// "of" and "a=b.txt".
				currWithoutDash = currWithoutDash.replaceFirst(":", "=");
				String[] currWithoutDashSplitted = currWithoutDash.split("=", 2);
				String currWithoutDashLeft = currWithoutDashSplitted[0];
				String currWithoutDashRight;
				if (currWithoutDash.indexOf("=") != -1) {
					// use the option like: -of=<output_file>
					if (currWithoutDashSplitted.length == 2) {
						// An empty key or value, as in "-of=", ends the run with ERR_BAD_SWITCH.
						if (currWithoutDashSplitted[0].length() > 0
								&& currWithoutDashSplitted[1].length() > 0) {
							currWithoutDashRight = currWithoutDashSplitted[1];
						} else {
							Error.die(C.ERR_BAD_SWITCH);
							// we never get here!
							currWithoutDashRight = currWithoutDashSplitted[1];
						}
					} else {
						Error.die(C.ERR_BAD_SWITCH);
						// we never get here!
						currWithoutDashRight = currWithoutDashSplitted[1];
					}
					// setOutputFile must run before the flag is set here, because it checks
					// isRedirected to detect a second output switch.
					if ((currWithoutDashLeft.equals("out")
							|| (currWithoutDashLeft.equals("of")))) {
						setOutputFile(currWithoutDashRight);
						Global.isRedirected = true;
					} else {
						System.err.println("Error: unknown option: -"
								+ currWithoutDashLeft);
						Error.die(C.ERR_JUST_EXIT);
					}
				} else {
					// other options
					if (currWithoutDash.equals("del")
							|| (currWithoutDash.equals("delete"))) {
						extra.set(C.X_DEL, true);
					} else if (currWithoutDash.equals("keep")) {
						extra.set(C.X_KEEP, true);
					} else if (currWithoutDash.equals("left")) {
						// -left and -right clear each other and -any, so the last of them wins.
						// -any sets only its own bit, so "-left -any" leaves both the left and any
						// bits set.
						extra.set(C.X_LEFT, true);
						extra.set(C.X_RIGHT, false);
						extra.set(C.X_ANY, false);
					} else if (currWithoutDash.equals("right")) {
						extra.set(C.X_LEFT, false);
						extra.set(C.X_RIGHT, true);
						extra.set(C.X_ANY, false);
					} else if (currWithoutDash.equals("any")) {
						extra.set(C.X_ANY, true);
					} else if (currWithoutDash.equals("ls1")) {
						extra.set(C.X_LEFT_SIDE_ONE, true);
					} else if (currWithoutDash.equals("rs1")) {
						extra.set(C.X_RIGHT_SIDE_ONE, true);
					} else if (currWithoutDash.equals("nonl")) {
						// These three bits are only ever set here, never cleared.
						extra.set(C.X_NO_NEWLINE);
					} else if (currWithoutDash.equals("chi2")) {
						extra.set(C.X_CHI2);
					} else if (currWithoutDash.equals("lift")) {
						extra.set(C.X_LIFT);
					} else {
						// ERR_JUST_EXIT prints nothing more, so this line is the only message the
						// user sees.
						System.err.println("Error: unknown option: -"
								+ currWithoutDash);
						Error.die(C.ERR_JUST_EXIT);
					}
				}
				// removeAll later drops every argument equal to this string, including repeats.
				toDelete.add(curr);
			}
		}

		// getting rid of the switches (that is, the arguments starting with -)
		v.removeAll(toDelete);

		// In -chi2/-lift mode, exactly one positional argument (the rules file) is required.
		// Error.die exits, so v.get(0) is only reached when that argument exists.
		if (extra.get(C.X_CHI2) || extra.get(C.X_LIFT)) {
			if (v.size() > 0) {
				if (v.size() > 1) {
					Error.die(C.ERR_MANY_ARGS_AT_END);
				}
			} else {
				Error.die(C.ERR_LESS_ARGS_AT_END);
			}
			inputFile = v.get(0);
			Global.setInputFile(inputFile);
			// Note: If -chi2 or -lift then there is no 'attr' specified!
		} else {
			// Without -chi2 or -lift, exactly two positional arguments are required: the rules
			// file and the regular expression used by Filter.
			if (v.size() < 2) {
				Error.die(C.ERR_LESS_ARGS_AT_END);
			}
			if (v.size() > 2) {
				Error.die(C.ERR_MANY_ARGS_AT_END);
			}
			// the remaining args are the input file and the regular expression
			inputFile = v.get(0);
			Global.setInputFile(inputFile);
			Global.setAttr(v.get(1));
		}

		// Global is given these objects before validation and normalisation. Because the objects
		// are shared, later changes to extra still reach the filters.
		Global.setVerbosity(verbosity);
		Global.setExtra(extra);

		// These combination checks run after the positional count, so a wrong argument count is
		// reported first.
		if (extra.get(C.X_CHI2) || extra.get(C.X_LIFT)) {
			// Both -chi2 and -lift together stop here, before the checks for each one alone.
			if (extra.get(C.X_CHI2) && extra.get(C.X_LIFT)) {
				Error.die(C.X_ERR_CHI2_LIFT);
			} else if (extra.get(C.X_CHI2) 
					&& (extra.get(C.X_DEL) || extra.get(C.X_KEEP) 
							|| extra.get(C.X_LEFT) || extra.get(C.X_RIGHT) || extra
							.get(C.X_ANY))) {
				Error.die(C.X_ERR_CHI2_NOT_ALONE);
			} else if (extra.get(C.X_LIFT)
					&& (extra.get(C.X_DEL) || extra.get(C.X_KEEP) 
							|| extra.get(C.X_LEFT) || extra.get(C.X_RIGHT) || extra
							.get(C.X_ANY))) {
				Error.die(C.X_ERR_LIFT_NOT_ALONE);
			}

		} else {
			// Regex mode needs exactly one of -delete and -keep, and at least one of -left, -right
			// and -any. The -ls1, -rs1 and -nonl switches are not checked in either mode.
			if (extra.get(C.X_DEL) && extra.get(C.X_KEEP)) {
				Error.die(C.X_ERR_DEL_KEEP);
			}
			if ((!extra.get(C.X_DEL)) && (!extra.get(C.X_KEEP))) {
				Error.die(C.X_ERR_DEL_KEEP_CHOOSE);
			}
			if ((!extra.get(C.X_LEFT)) && (!extra.get(C.X_RIGHT))
					&& (!extra.get(C.X_ANY))) {
				Error.die(C.X_ERR_LEFT_RIGHT_ANY_CHOOSE);
			}
			// normalisation:
			if (extra.get(C.X_ANY)) {
				extra.clear(C.X_ANY);
				extra.set(C.X_LEFT);
				extra.set(C.X_RIGHT);
			}
		}
	}

	/**
	 * Set up output file according to command line arguments
	 * 
	 * @param outputFile
	 *            : the file to store results
	 */
	private static void setOutputFile(String outputFile) {
		// A second -of/-out ends the run with ERR_REDIRECTED.
		if (Global.isRedirected) {
			Error.die(C.ERR_REDIRECTED);
		} else {
			Global.isRedirected = true;
		}
		File outputFileF = new File(outputFile);
		// The absolute path is stored before the file is opened, so Error.die can find the file
		// and delete it if it is still empty.
		Global.setOutputFileName(outputFileF.getAbsolutePath());
		PrintStream o;
		o = null;
		// A name that points to an existing directory is rejected before the PrintStream is
		// opened.
		if (outputFileF.isDirectory()) {
			System.err
					.println("Filterrules: error: the specified output file '"
							+ outputFile + "' cannot be created!");
			System.err.println("Reason: there is already a directory with "
					+ "this name.");
			System.err.println("Tip: choose a "
					+ "different filename.");
			Error.die(C.ERR_JUST_EXIT);
		}
		try {
			o = new PrintStream(outputFileF);
		} catch (FileNotFoundException e1) {
			System.err
					.println("Filterrules: error: the stdout redirection was not "
							+ "successful!");
			e1.printStackTrace();
			Error.die(C.ERR_JUST_EXIT);
		}
		// Every later System.out call, including the rule output of Filter and FilterFull, goes to
		// the file. Both failure paths above exit, so o is not null here.
		System.setOut(o);
	}

}
