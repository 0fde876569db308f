package fr.dalnonex.coronsys.postproc.filterrules;

import fr.dalnonex.coronsys.postproc.filterrules.helper.C;
import fr.dalnonex.coronsys.postproc.filterrules.helper.Convert;
import fr.dalnonex.coronsys.postproc.filterrules.helper.Error;
import fr.dalnonex.coronsys.postproc.filterrules.helper.Global;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.BitSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains an implementation of a (post-)filtering algorithm to filtering RARs computed with the -full option. Just specify the quality measure to do the filtering
 * @see Filter
 */
public class FilterFull {

	private Pattern pattern;
	private BitSet extra = Global.getExtra();
	private int count;
	private String measureName;
	private double threshold;

	/**
	 * The constructor prepare regexps.
	 */
	FilterFull() {
		// regexps are dedicated to matches quality measures (in RARs containing full information)
		if (extra.get(C.X_CHI2)) {
			measureName = "chi2";
			// 3.841 is the threshold compared against chi2; lift rules are kept only above 1.0.
			threshold = 3.841;
		} else if (extra.get(C.X_LIFT)) {
			measureName = "lift";
			threshold = 1.0;
		} else {
			System.err.println("FilterFull/error : what happened?? Neither -chi2 nor -lift??");
		}
		// Group 2 takes the value after "chi2=" or "lift=", which must have exactly three decimals
		// or be NOT_DEF.
		pattern = Pattern.compile("([\\{].+" + measureName + "=)([0-9]+\\.[0-9][0-9][0-9]|NOT\\_DEF)(.+)");
	}

	public void start() {
		String line;
		boolean isProperRuleWrittenOut = false;
		System.out.println();
		try {
			@SuppressWarnings("resource")
			BufferedReader input = new BufferedReader(new FileReader(Global.getInputFile()));
			while ((line = input.readLine()) != null) {
				line = line.trim();
				//one line eligible for being a rule
				if (!line.startsWith("#") && line.length() != 0) {
					Matcher ruleMatcher = pattern.matcher(line);
					if (ruleMatcher.find()) {
						String measure = ruleMatcher.group(2);
						// we got the measure we're looking for
						double measureD;
						boolean rule2Kept = false;
						if (measure.equals("NOT_DEF")) {
							// NOT_DEF counts as 0.0, so such rules never pass either threshold.
							measureD = 0.0d;
						} else {
							measureD = Double.parseDouble(measure);
						}
						// now we can see whether the rule should be kept or deleted
						if (measureD > threshold) {
							rule2Kept = true;
						}
						// OK, we now know wether the rule should be written out
						if (rule2Kept) {
							System.out.println(line);
							count++;
						}
						// Set even when the rule is dropped, so a blank line is printed for every
						// rule that carries the measure.
						isProperRuleWrittenOut = true;
					} else {
						isProperRuleWrittenOut = false;
					}
					if (isProperRuleWrittenOut) {
						if (!extra.get(C.X_NO_NEWLINE)) {
							System.out.println();
						}
					} else {
						System.err.println("Error: No quality measure found. You may not have extracted these rules with the option -full.\n       Please try a new extraction using -full.\n");
						// One data line without the measure aborts the whole run, after earlier
						// output has already been written.
						System.exit(-1);
					}
				}

			}
			input.close();
		} catch (FileNotFoundException e) {
			Error.die(C.ERR_FILE_NOT_FOUND);
		} catch (IOException e) {
			Error.die(C.ERR_IO);
		}
		System.out.println();
		System.out.println("# Number of filtered rules: " + Convert.byteToPrettyString(count));
	}

}
