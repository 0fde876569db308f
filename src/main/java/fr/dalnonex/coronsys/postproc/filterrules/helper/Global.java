package fr.dalnonex.coronsys.postproc.filterrules.helper;

import java.util.BitSet;

/**
 * <code>Global</code> provides static access to informations which might be
 * shared between many classes of the program. Warning ! So be carefull with 
 * this class because it should not takes the form of a crappy tip box !
 * It only centralize object construction to allow easy modifications.
 */

public class Global {
	/**
	 * Global state set during argument parsing and read by the filters.
	 */
	private static BitSet verbosity = new BitSet();
	/**
	 * Replaced by Arguments.setExtra, so a BitSet fetched earlier is not the one used later.
	 */
	private static BitSet extra = new BitSet();		
	private static String inputFile;
	private static String attr;
	public static boolean isRedirected = false;
	public static String outputFileName;

	/**
	 * Get verbosity informations
	 * @return verbosity BitSet
	 */
	public static BitSet getVerbosity() {
		return verbosity;
	}

	/**
	 * Set verbosity informations
	 * @param verbosity BitSet
	 */
	public static void setVerbosity(BitSet verbosity) {
		Global.verbosity = verbosity;
	}

	/**
	 * Get access to BitSet of filterrules options
	 * @return BitSet with option set or not
	 */
	public static BitSet getExtra() {
		return extra;
	}

	/**
	 * Sets extra information about filterrules options
	 * @param extra BitSet 
	 */
	public static void setExtra(BitSet extra) {
		Global.extra = extra;
	}
	
	/**
	 * Sets extra's value to true to the BitSet option
	 * @param i is the value to set to true
	 */
	public static void setExtraValue(int i) {
		// Changes whichever BitSet is current at the time of the call.
		Global.extra.set(i);
	}

	/**
	 * Get the filename of input file
	 * @return A String which represent input file
	 */
	public static String getInputFile() {
		return inputFile;
	}

	/**
	 * set the filename of input file
	 * @param inputFile: A String
	 */
	public static void setInputFile(String inputFile) {
		Global.inputFile = inputFile;
	}

	/**
	 * accessor on attr option
	 * @return a String which represent attr
	 */
	public static String getAttr() {
		return attr;
	}

	/**
	 * set attr option
	 * @param attr: a String
	 */
	public static void setAttr(String attr) {
		Global.attr = attr;
	}
	
	public static void setOutputFileName(String s){
	    // Read by Error.die when output is redirected; it is null otherwise.
	    Global.outputFileName = s;
	}
	
	public static String getOutputFileName(){
	    return Global.outputFileName;
	}
}
