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
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Line filter for rules of the form {a,b} => {c}, keeping or deleting a rule depending on whether
 * any item on the chosen side matches the user regex.
 */
public class Filter {

    /**
     * Both sides accept either braces or brackets; group 1 is the left itemset text and group 2
     * the right one, taken greedily.
     */
    private Pattern rulePattern = Pattern.compile("[\\{\\[](.*)"
	    + "[\\}\\]]\\s*=>\\s*[\\{\\[](.*)[\\}\\]]");
    /**
     * Compiled once when the filter is built, so Global.setAttr must have run before construction.
     */
    private Pattern attrPattern = Pattern.compile(Global.getAttr());
    private BitSet extra = Global.getExtra();
    private int count;

    Filter() {
    }

    /**
         * the extracting takes places when the java.util.regex.Pattern's found
         */
    public void start() {
	String line;
	boolean isProperRuleWrittenOut = false;
	boolean leftOK = false;
	boolean rightOK = false;
	System.out.println();
	try {
	    BufferedReader input = new BufferedReader(new FileReader(Global
		    .getInputFile()));
	    while ((line = input.readLine()) != null) {

		// Comment lines starting with # and blank lines are skipped after trimming and are never
		// echoed.
		line = line.trim();
		// this line is OK
		if (!line.startsWith("#") && line.length() != 0) {

		    // trim everything after the last } or ]
		    String rule = line.substring(0,
			    Math.max(line.lastIndexOf('}'), line.lastIndexOf(']')) + 1);
		    // check for the validity of the format {...} => {...}
		    Matcher ruleMatcher = rulePattern.matcher(rule);
		    // Lines that do not match the rule shape are silently dropped.
		    if (ruleMatcher.find()) {

			// these are the parts of the rule
			String itemset1 = ruleMatcher.group(1);
			String itemset2 = ruleMatcher.group(2);

			// delete whitespace:
			itemset1 = itemset1.replaceAll("\\s*", "");
			// Whitespace is removed before splitting, so "{a, b}" yields items "a" and "b".
			itemset2 = itemset2.replaceAll("\\s*", "");

			// parse the parts
			Vector<String> itemset1Vector = splitList(itemset1);
			Vector<String> itemset2Vector = splitList(itemset2);

			// X_DEL is never read here; without -keep the filter deletes matching rules.
			boolean k = Global.getExtra().get(C.X_KEEP);
			boolean l = Global.getExtra().get(C.X_LEFT);
			boolean r = Global.getExtra().get(C.X_RIGHT);
			boolean lis1 = extra.get(C.X_LEFT_SIDE_ONE);
			boolean ris1 = extra.get(C.X_RIGHT_SIDE_ONE);
			// to print or not?
			//
			// assertion:
			// - matchesAny = existence of at least one item matching the
			// regex.
			//
			if (l) {
			    // leftOK and rightOK are only refreshed when their side is enabled; -any has
			    // already set both sides.
			    leftOK = matchesAny(itemset1Vector);
			}
			if (r) {
			    rightOK = matchesAny(itemset2Vector);
			}
			boolean rule2Kept = false;
			boolean regexFoundAndOK = false;
			if (l) {
			    // condition for keeping: -left
			    if (leftOK) {
				regexFoundAndOK = true;
			    }
			}
			if (r) {
			    // condition for keeping: -right
			    if (rightOK) {
				regexFoundAndOK = true;
			    }
			}
			// condition for keeping:
			if (k) {
			    rule2Kept = false;
			    // keeping rules for which
			    // the regex was found:
			    if (regexFoundAndOK) {
				// in that case of, I need options to be sure looking for one-element lhs/rhs rules
				if (!lis1 && !ris1) {
				    rule2Kept = true;
				} else if (lis1 && ris1) {
				    if ((itemset1Vector.size() == 1)
					    && (itemset2Vector.size() == 1)) {
					rule2Kept = true;
				    }
				} else {
				    if (lis1 && itemset1Vector.size() == 1) {
					rule2Kept = true;
				    }
				    if (ris1 && itemset2Vector.size() == 1) {
					rule2Kept = true;
				    }
				}
			    }
			} else {
			    // condition for deleting:
			    rule2Kept = true;
			    // deleting rules for which
			    // the regex was found:
			    if (regexFoundAndOK) {
				// in that case of, I need options to be sure looking for one-element lhs/rhs rules
				if (!lis1 && !ris1) {
				    rule2Kept = false;
				} else if (lis1 && ris1) {
				    if ((itemset1Vector.size() == 1)
					    && (itemset2Vector.size() == 1)) {
					rule2Kept = false;
				    }
				} else {
				    if (lis1 && itemset1Vector.size() == 1) {
					rule2Kept = false;
				    }
				    if (ris1 && itemset2Vector.size() == 1) {
					rule2Kept = false;
				    }
				}
			    }
			}
			// end of rule matching

			if (rule2Kept) {
			    System.out.println(line);
			    count++;
			}
			// Only a printed rule is followed by the separating blank line.
			isProperRuleWrittenOut = rule2Kept;

		    } else {
			isProperRuleWrittenOut = false;
		    }

		    if (isProperRuleWrittenOut) {
			if (!extra.get(C.X_NO_NEWLINE)) {
			    System.out.println();
			}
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
	// The count is formatted through Convert.byteToPrettyString.
	System.out.println("# Number of filtered rules: "
		+ Convert.byteToPrettyString(count));
    }

    /**
     * True as soon as one item contains a match; find() matches a substring, so the regex need not
     * cover the whole item.
     */
    private boolean matchesAny(Vector<String> v) {
	Enumeration<String> e = v.elements();
	while (e.hasMoreElements()) {
	    String item = e.nextElement();
	    if (attrPattern.matcher(item).find()) {
		return true;
	    }
	}
	return false;
    }

    /**
         * split a comma-separated list of items
         * 
         * @param s
         *                the String containing the list of items
         * @return the splitted vector
         */
    private static Vector<String> splitList(String s) {
	Vector<String> vv = new Vector<String>();
	String[] split = s.split(",");
	for (int i = 0; i < split.length; i++) {
	    vv.add(split[i]);
	}
	return vv;
    }
}
