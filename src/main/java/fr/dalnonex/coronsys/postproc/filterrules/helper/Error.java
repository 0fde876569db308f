/*
 * Ends the program on an error code. It prints the matching message to stderr, then removes an
 * empty redirected output file, and always exits with status -1. Because die never returns,
 * callers can treat any code after it as unreachable.
 */
package fr.dalnonex.coronsys.postproc.filterrules.helper;

import java.io.File;
import java.io.IOException;

/**
 * The class <code>Error</code> contains only a die 
 * method that allow to print an error message on stderr
 * and to quit the program.
 * @see C
 */
public class Error {

	/**
	 * Print a corresponding error message and exit the program
	 * @param err which is the error code
	 */
	public static void die(int err) {
	    // ERR_JUST_EXIT prints nothing. An unlisted code also prints nothing and still exits.
	    switch (err) {
	    case C.ERR_JUST_EXIT:
		break;
	    case C.ERR_SECOND_ARG:
		System.err.println("Error: the second argument "
			+ "specifying the attribute to be filtered should be an " 
			+ "integer!");
		break;
	    case C.ERR_FILE_NOT_FOUND:
		System.err.println("Error: the input file was not found!");
		break;
	    case C.ERR_IO:
		System.err.println("Error: I/O problem while reading "
			+ "the input file!");
		break;
	    case C.ERR_WRONG_NUMBER_FORMAT_IN_INPUT_FILE:
		System.err.println("Error: wrong number format "
			+ "in the input file! Use just integers!");
		break;
	    case C.ERR_BAD_SWITCH:
		System.err.println("Error: wrong switch format "
			+ "(its correct form is like -v:f for instance)!");
		break;
	    case C.ERR_MANY_ARGS_AT_END:
		System.err.println("Error: too many arguments " 
			+ "at the end (allowed: <rules_file>  <reg_exp>)!");
		break;
	    case C.ERR_LESS_ARGS_AT_END:
		System.err.println("Error: not enough arguments " 
			+ "at the end (needed: <rules_file>  <reg_exp>)!");
		break;
	    case C.ERR_REDIRECTED:
		System.err.println("Error: Too much output files." +
			" Use -of|out=<output> option only once.");
		break;
	    case C.X_ERR_DEL_KEEP:    
		System.err.println("Error: delete or keep? Make up your mind!");
		break;
	    case C.X_ERR_DEL_KEEP_CHOOSE:
		System.err.println("Error: delete or keep? Choose one!");
		break;
	    case C.X_ERR_LEFT_RIGHT_ANY_CHOOSE:
		System.err.println("Error: left, right, or any? Choose!");
		break;
	    case C.X_ERR_CHI2_LIFT:
		System.err.println("Error: The option -chi2 must be used alone. So for -lift.");
		break;
	    case C.X_ERR_CHI2_NOT_ALONE:
		System.err.println("Error: The option -chi2 must be used alone.");
		break;
	    case C.X_ERR_LIFT_NOT_ALONE:
		System.err.println("Error: The option -lift must be used alone.");
		break;
	    }
	    // When -of/-out was used, the file that setOutputFile created is deleted if nothing was
	    // written to it. A file with content is kept, and a warning shows its canonical path.
	    try {
		if (Global.isRedirected) {
		    File outF = new File(Global.getOutputFileName());
		    if (outF.exists()) {
			if (outF.length() == 0) {
			    outF.delete();
			} else {
			    System.err.println(
				    "Warning: " 
				    + outF.getCanonicalPath()
				    + " is not an empty file!");
			}
		    }
		}
	    } catch (IOException e1) {
		// This message goes to System.out, which may already be the redirected output file.
		System.out.println("Error: "
			+ e1);
	    }
	    // Every path through die reaches this line.
	    System.exit(-1);
	}
    }
