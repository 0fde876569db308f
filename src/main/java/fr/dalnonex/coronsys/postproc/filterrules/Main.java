package fr.dalnonex.coronsys.postproc.filterrules;

import fr.dalnonex.coronsys.postproc.filterrules.helper.Arguments;
import fr.dalnonex.coronsys.postproc.filterrules.helper.C;

/**
 * This class provide entry point of the Filterrules tool. It is the interface between arguments provided and the {@link fr.dalnonex.coronsys.postproc.filterrules.Filter Filter} implementation.
 */
public class Main {

    /**
         * The main calls Arguments processing to prepare intern use of
         * arguments, then starts the matching filter
         * @param args of filterrules
         */
    public static void main(String[] args) {
	// Initialising and processing arguments
	new Main();
	// Parsing may exit the process and also redirects stdout, so it must run before either filter
	// prints.
	Arguments.processArguments(args);
	Filter filter;
	FilterFull filtf;

	// -chi2 or -lift selects threshold filtering; otherwise the regex filter is used.
	if (Arguments.extra.get(C.X_CHI2) || Arguments.extra.get(C.X_LIFT)) {
	    filtf = new FilterFull();
	    filtf.start();
	} else {
	    filter = new Filter();
	    filter.start();
	}
    }

}
