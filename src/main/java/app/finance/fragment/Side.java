package app.finance.fragment;

/**
 * Left or right side
 */
public enum Side {
    /**
     * Rigth is the constant name callers must use for the right side.
     */
    Left, Rigth}
