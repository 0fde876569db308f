/*
 * Holds the integer constants shared by the filterrules tools. Error codes 151–159 and the X_ERR_*
 * values are passed to Error.die. The other X_ values are bit positions in the extra BitSet.
 */
package fr.dalnonex.coronsys.postproc.filterrules.helper;

/**
 * <code>C</code> contains all constant values used throughout the project, as
 * error codes and tags definitions.
 */
public class C {

    /**
     * Printed by the --version and -V switches.
     */
    public static final String VERSION = "0.0.1";

    /**
     * Errors codes
     */
    public final static int ERR_JUST_EXIT = 151;
    /**
     * These values are case labels in Error.die's switch, so each one must stay distinct from
     * every other code used there.
     */
    public final static int ERR_SECOND_ARG = 152;
    public final static int ERR_FILE_NOT_FOUND = 153;
    public final static int ERR_IO = 154;
    public final static int ERR_WRONG_NUMBER_FORMAT_IN_INPUT_FILE = 155;
    public final static int ERR_BAD_SWITCH = 156;
    public final static int ERR_MANY_ARGS_AT_END = 157;
    public final static int ERR_LESS_ARGS_AT_END = 158;
    public final static int ERR_REDIRECTED = 159;
    

    /*
     * Tags definition for BitSets
     */
    
    /* extra = */
    public final static int X_DEL = 201;
    /**
     * X_ERR_DEL_KEEP, X_ERR_DEL_KEEP_CHOOSE, X_ERR_LEFT_RIGHT_ANY_CHOOSE and X_ERR_CHI2_LIFT
     * through X_ERR_LIFT_NOT_ALONE share this numbering, but they are only passed to Error.die and
     * are never set as bits.
     */
    public final static int X_KEEP = 202;
    public final static int X_LEFT = 203;
    public final static int X_RIGHT = 204;
    public final static int X_ANY = 205;
    public final static int X_ERR_DEL_KEEP = 206;
    public final static int X_ERR_DEL_KEEP_CHOOSE = 207;
    public final static int X_ERR_LEFT_RIGHT_ANY_CHOOSE = 208;
    public final static int X_LEFT_SIDE_ONE = 209;
    public final static int X_RIGHT_SIDE_ONE = 210;
    public final static int X_NO_NEWLINE = 211;
    public static final int X_LIFT = 212;
    public static final int X_CHI2 = 213;
    public final static int X_ERR_CHI2_LIFT = 214;
    public final static int X_ERR_CHI2_NOT_ALONE = 215;
    public final static int X_ERR_LIFT_NOT_ALONE = 216;
     
    
}
