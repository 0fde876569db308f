/*
 * Prints a fixed help text that names the two post-processing modules and their launcher scripts.
 * It does not read its arguments or call into either module.
 */
package fr.dalnonex.coronsys.postproc;

/**
 * Apply several post-processes on output file
 *
 */
public class Main {

	/**
	 * No args required. Only information are provided
	 * @param args
	 */
	public static void main(String[] args) {
	    // The instance is discarded; Main has no state, so this call has no effect on the output.
	    new Main();
	    StringBuilder help = new StringBuilder();
	    help.append("Coron Post-Proc, (c) copyright Alex Morgan, 2007--2010 (alex.morgan@mail.example)\n");
	    help.append("                               Sam Taylor, 2007--2010 (sam.taylor@mail.example)\n");
	    help.append("                               Chris Baker,    2007--2010 (chris.baker@mail.example)\n");
	    help.append("Usage: specify which post-processing module you want to use.\n");
	    help.append("\n");
	    help.append("Available modules:\n");
	    help.append("   * fr.dalnonex.coronsys.postproc.filterrules.Main\n");
	    help.append("        select rules using regular expressions\n");
	    help.append("        Usage: ./postXX_filterRules.sh\n");
	    help.append("   * fr.dalnonex.coronsys.postproc.rulecoloring.Main\n");
	    help.append("        color attributes in rules\n");
	    help.append("        Usage: ./postXX_ruleColoring.sh\n");
	    // After the text is printed, main returns normally, so the exit status is zero.
	    System.out.println(help);
	}

}
